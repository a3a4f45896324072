package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The camera's view buffer: the floor drawn once into an image of the view's size, whose top-left
 * lies at (originX, originY) in zoomed pixels. The buffer is split into a grid of cells; a scroll
 * moves the drawn part and marks the uncovered cells, and update redraws one marked cell per step.
 */
public final class MapRenderer {
    private final int columns;
    private final int rows;
    private final int width;
    private final int height;
    private final int cellWidth;
    private final int cellHeight;
    private final boolean[] dirty;
    private Image buffer;
    private Image spare;
    private int originX;
    private int originY;

    public MapRenderer(int columns, int rows, int stepX, int stepY, Camera camera, NavigationMap map) {
        this.columns = columns;
        this.rows = rows;
        this.width = camera.getViewWidth();
        this.height = camera.getViewHeight();
        this.cellWidth = (this.width + columns - 1) / columns;
        this.cellHeight = (this.height + rows - 1) / rows;
        this.dirty = new boolean[columns * rows];
        this.buffer = Image.createImage(this.width, this.height);
        this.spare = Image.createImage(this.width, this.height);
        setOrigin(0, 0);
    }

    public final void setOrigin(int x, int y) {
        this.originX = x;
        this.originY = y;
        for (int i = 0; i < this.dirty.length; i++) {
            this.dirty[i] = true;
        }
    }

    public final void scrollX(int dx) {
        scroll(dx, 0);
    }

    public final void scrollY(int dy) {
        scroll(0, dy);
    }

    private void scroll(int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return;
        }
        if (Math.abs(dx) >= this.width || Math.abs(dy) >= this.height) {
            setOrigin(this.originX + dx, this.originY + dy);
            return;
        }
        this.originX += dx;
        this.originY += dy;
        Graphics g = this.spare.getGraphics();
        g.drawImage(this.buffer, -dx, -dy, Graphics.TOP | Graphics.LEFT);
        Image drawn = this.spare;
        this.spare = this.buffer;
        this.buffer = drawn;
        // the uncovered strip: columns [left, right) or rows [top, bottom) of the buffer
        int left = dx > 0 ? this.width - dx : 0;
        int right = dx > 0 ? this.width : -dx;
        int top = dy > 0 ? this.height - dy : 0;
        int bottom = dy > 0 ? this.height : -dy;
        for (int i = 0; i < this.dirty.length; i++) {
            int x = i % this.columns * this.cellWidth;
            int y = i / this.columns * this.cellHeight;
            if ((dx != 0 && x < right && x + this.cellWidth > left) || (dy != 0 && y < bottom && y + this.cellHeight > top)) {
                this.dirty[i] = true;
            }
        }
    }

    /**
     * Redraws the first marked cell. Returns true when no marked cell is left.
     */
    public final boolean update(Camera camera, NavigationMap map) {
        int cell = 0;
        while (cell < this.dirty.length && !this.dirty[cell]) {
            cell++;
        }
        if (cell == this.dirty.length) {
            return true;
        }
        this.dirty[cell] = false;
        int x = cell % this.columns * this.cellWidth;
        int y = cell / this.columns * this.cellHeight;
        int zoom = camera.getScale();
        Graphics g = this.buffer.getGraphics();
        g.setClip(x, y, this.cellWidth, this.cellHeight);
        g.setColor(map.getFloorColor());
        g.fillRect(x, y, this.cellWidth, this.cellHeight);
        map.drawFloorLayer(zoom, (this.originX + x) * 100 / zoom - 1, (this.originY + y) * 100 / zoom - 1,
                this.cellWidth * 100 / zoom + 3, this.cellHeight * 100 / zoom + 3, this.originX, this.originY, g);
        return cell == this.dirty.length - 1;
    }

    /**
     * Copies the buffer to the view, top pixels down.
     */
    public final void draw(Graphics g, int viewWidth, int viewHeight, int top) {
        g.drawImage(this.buffer, 0, top, Graphics.TOP | Graphics.LEFT);
    }
}
