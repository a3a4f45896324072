/*
 * Tracks a map viewport: the center in world units, kept both as an integer and as thousandths for
 * sub-unit panning, and a zoom percentage from ZOOM_LEVELS that maps world to screen as
 * world*scale/100. The screen top-left is the scaled center minus half the view size. Pan methods
 * move the center, clamp it to the map and pass the resulting screen shift to the MapRenderer,
 * while setCenter and the zoom methods set the renderer origin outright. update spends a time
 * budget on renderer work.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Camera {
    public static final int[] ZOOM_LEVELS = {100, 75, 50, 40, 30, 20, 10};
    private int scale;                  // percentage from ZOOM_LEVELS
    private int zoomIndex;              // current index into ZOOM_LEVELS
    private int worldX;                 // integer center x
    private int worldY;                 // integer center y
    private int screenX;                // top-left screen x
    private int screenY;                // top-left screen y
    private long worldXFixed;           // center x * 1000 (fixed point)
    private long worldYFixed;           // center y * 1000
    private int panX;                   // horizontal pan velocity
    private int panY;                   // vertical pan velocity
    private long panAccumX;             // pan acceleration accumulator x
    private long panAccumY;             // pan acceleration accumulator y
    /**
     * Speed caps for panX and panY; the accumulators keep growing past them, but the derived speed
     * is clamped.
     */
    private int maxPanX;
    private int maxPanY;
    private int accelFactor;
    private final int viewWidth;
    private final int viewHeight;
    private int mapWidth;
    private int mapHeight;
    private MapRenderer renderer;

    public Camera(int mapW, int mapH, int viewW, int viewH, int maxPanX, int maxPanY, int accelFactor, float dragFactor, int initialZoomIdx, int gridCols, int gridRows, int gridStepX, int gridStepY, NavigationMap map) {
        this.viewWidth = viewW;
        this.viewHeight = viewH;
        this.setZoomIndex(initialZoomIdx);
        this.maxPanX = maxPanX;
        this.maxPanY = maxPanY;
        this.accelFactor = accelFactor;
        this.panX = 0;
        this.panY = 0;
        this.panAccumX = 0L;
        this.worldYFixed = 0L;
        this.renderer = new MapRenderer(gridCols, gridRows, gridStepX, gridStepY, this, map);
        // Runs last because centering reads the scale chosen by setZoomIndex and calls setOrigin
        // on the renderer created above.
        this.setBounds(mapW, mapH, true);
    }

    public final void setBounds(int mapW, int mapH, boolean centerOnSet) {
        this.mapWidth = mapW;
        this.mapHeight = mapH;
        if (centerOnSet) {
            this.setCenter(mapW / 2, mapH / 2);
        } else {
            // Without centering, the existing center is clamped into 0..mapW*1000 thousandths;
            // e.g. mapW 500 caps worldXFixed at 500000, giving worldX 500. The screen offset and
            // renderer are left untouched.
            if (this.worldXFixed < 0L) {
                this.worldXFixed = 0L;
            }
            if (this.worldXFixed > (long) (mapW * 1000)) {
                this.worldXFixed = (long) (mapW * 1000);
            }
            this.worldX = (int) (this.worldXFixed / 1000L);
            if (this.worldYFixed < 0L) {
                this.worldYFixed = 0L;
            }
            if (this.worldYFixed > (long) (mapH * 1000)) {
                this.worldYFixed = (long) (mapH * 1000);
            }
            this.worldY = (int) (this.worldYFixed / 1000L);
        }
    }

    public final void setZoomIndex(int index) {
        // Out-of-range indexes clamp: -3 gives index 0 and scale 100, 9 gives index 6 and scale
        // 10. Only zoomIndex and scale change; the screen offset is not recomputed here.
        if (index < 0) {
            index = 0;
        }
        if (index >= ZOOM_LEVELS.length) {
            index = ZOOM_LEVELS.length - 1;
        }
        this.zoomIndex = index;
        this.scale = ZOOM_LEVELS[index];
    }

    public final int getScale() {
        return this.scale;
    }

    public final int getZoomIndex() {
        return this.zoomIndex;
    }

    /**
     * Zeroing the accumulator restarts acceleration, so the next horizontal pan begins again from
     * low speed.
     */
    public final void resetPanX() {
        this.panX = 0;
        this.panAccumX = 0L;
    }

    public final void resetPanY() {
        this.panY = 0;
        this.panAccumY = 0L;
    }

    public final void setCenter(int x, int y) {
        this.worldX = x;
        this.worldY = y;
        this.worldXFixed = (long) x * 1000L;
        this.worldYFixed = (long) y * 1000L;
        // Example: x 200 at scale 50 in a 240-wide view gives screenX 100 - 120 = -20.
        this.screenX = this.worldX * this.scale / 100 - this.viewWidth / 2;
        this.screenY = this.worldY * this.scale / 100 - this.viewHeight / 2;
        this.renderer.setOrigin(this.screenX, this.screenY);
    }

    /**
     * Recomputes the offset without telling the renderer; applyOffset pushes it separately.
     */
    public final void updateScreen() {
        this.screenX = this.worldX * this.scale / 100 - this.viewWidth / 2;
        this.screenY = this.worldY * this.scale / 100 - this.viewHeight / 2;
    }

    public final void applyOffset() {
        this.renderer.setOrigin(this.screenX, this.screenY);
    }

    public final void pan(int dx, int dy) {
        // dx is in screen pixels; multiplying by 100000/scale turns it into world thousandths,
        // e.g. dx 3 at scale 50 adds 6000, six world units.
        this.worldXFixed += (long) (dx * 100000 / this.scale);
        this.worldYFixed += (long) (dy * 100000 / this.scale);
        if (this.worldXFixed < 0L) {
            this.worldXFixed = 0L;
        }
        if (this.worldXFixed > (long) (this.mapWidth * 1000)) {
            this.worldXFixed = (long) (this.mapWidth * 1000);
        }
        this.worldX = (int) (this.worldXFixed / 1000L);
        if (this.worldYFixed < 0L) {
            this.worldYFixed = 0L;
        }
        if (this.worldYFixed > (long) (this.mapHeight * 1000)) {
            this.worldYFixed = (long) (this.mapHeight * 1000);
        }
        this.worldY = (int) (this.worldYFixed / 1000L);
        int newScreenX = this.worldX * this.scale / 100 - this.viewWidth / 2;
        // The scroll delta is taken against the old screenX, so the renderer is told before
        // screenX is overwritten.
        this.renderer.scrollX(newScreenX - this.screenX);
        this.screenX = this.worldX * this.scale / 100 - this.viewWidth / 2;
        int newScreenY = this.worldY * this.scale / 100 - this.viewHeight / 2;
        this.renderer.scrollY(newScreenY - this.screenY);
        this.screenY = newScreenY;
    }

    public final void panLeft(long deltaMs) {
        // The accumulator grows by accelFactor per ms and speed is its thousandth, capped at
        // maxPanX. E.g. accelFactor 50 over 40 ms adds 2000, speed 2, moving 40*2*100/50 = 160
        // thousandths at scale 50. Left and right share panAccumX, so speed keeps building across
        // both until resetPanX.
        this.panAccumX += this.accelFactor * deltaMs;
        this.panX = (int) (this.panAccumX / 1000L);
        if (this.panX > this.maxPanX) {
            this.panX = this.maxPanX;
        }
        this.worldXFixed -= deltaMs * this.panX * 100L / this.scale;
        // Moving left can only lower the value, so only the lower bound is checked.
        if (this.worldXFixed < 0L) {
            this.worldXFixed = 0L;
        }
        this.worldX = (int) (this.worldXFixed / 1000L);
        int newScreenX = this.worldX * this.scale / 100 - this.viewWidth / 2;
        this.renderer.scrollX(newScreenX - this.screenX);
        this.screenX = this.worldX * this.scale / 100 - this.viewWidth / 2;
    }

    public final void panRight(long deltaMs) {
        this.panAccumX += this.accelFactor * deltaMs;
        this.panX = (int) (this.panAccumX / 1000L);
        if (this.panX > this.maxPanX) {
            this.panX = this.maxPanX;
        }
        this.worldXFixed += deltaMs * this.panX * 100L / this.scale;
        if (this.worldXFixed > (long) (this.mapWidth * 1000)) {
            this.worldXFixed = (long) (this.mapWidth * 1000);
        }
        this.worldX = (int) (this.worldXFixed / 1000L);
        int newScreenX = this.worldX * this.scale / 100 - this.viewWidth / 2;
        this.renderer.scrollX(newScreenX - this.screenX);
        this.screenX = newScreenX;
    }

    public final void panUp(long deltaMs) {
        // Same acceleration as the horizontal case, on panAccumY shared by up and down.
        this.panAccumY += this.accelFactor * deltaMs;
        this.panY = (int) (this.panAccumY / 1000L);
        if (this.panY > this.maxPanY) {
            this.panY = this.maxPanY;
        }
        this.worldYFixed -= deltaMs * this.panY * 100L / this.scale;
        if (this.worldYFixed < 0L) {
            this.worldYFixed = 0L;
        }
        this.worldY = (int) (this.worldYFixed / 1000L);
        int newScreenY = this.worldY * this.scale / 100 - this.viewHeight / 2;
        this.renderer.scrollY(newScreenY - this.screenY);
        this.screenY = newScreenY;
    }

    public final void panDown(long deltaMs) {
        this.panAccumY += this.accelFactor * deltaMs;
        this.panY = (int) (this.panAccumY / 1000L);
        if (this.panY > this.maxPanY) {
            this.panY = this.maxPanY;
        }
        this.worldYFixed += deltaMs * this.panY * 100L / this.scale;
        if (this.worldYFixed > (long) (this.mapHeight * 1000)) {
            this.worldYFixed = (long) (this.mapHeight * 1000);
        }
        this.worldY = (int) (this.worldYFixed / 1000L);
        int newScreenY = this.worldY * this.scale / 100 - this.viewHeight / 2;
        this.renderer.scrollY(newScreenY - this.screenY);
        this.screenY = newScreenY;
    }

    public final Point toWorld(int screenPx, int screenPy) {
        // Offset from the view center divided by the zoom: pixel 200 in a 240-wide view at scale
        // 50 gives (200-120)*100/50 = 160 world units right of center. The sum is cast to short,
        // so values outside the short range wrap.
        int worldOffX = (screenPx - this.viewWidth / 2) * 100 / this.scale;
        int worldOffY = (screenPy - this.viewHeight / 2) * 100 / this.scale;
        return new Point((short) (this.worldX + worldOffX), (short) (this.worldY + worldOffY));
    }

    public final void zoomOut() {
        // Lower indexes hold larger percentages, so this step raises scale; at index 0 nothing
        // else changes and the renderer is not touched.
        this.zoomIndex--;
        if (this.zoomIndex < 0) {
            this.zoomIndex = 0;
        } else {
            this.scale = ZOOM_LEVELS[this.zoomIndex];
            this.screenX = this.worldX * this.scale / 100 - this.viewWidth / 2;
            this.screenY = this.worldY * this.scale / 100 - this.viewHeight / 2;
            this.renderer.setOrigin(this.screenX, this.screenY);
        }
    }

    public final void zoomIn() {
        // Steps toward smaller percentages; past the last index it clamps and leaves scale and
        // renderer as they were.
        this.zoomIndex++;
        if (this.zoomIndex >= ZOOM_LEVELS.length) {
            this.zoomIndex = ZOOM_LEVELS.length - 1;
        } else {
            this.scale = ZOOM_LEVELS[this.zoomIndex];
            // The center stays fixed and the top-left is recomputed for the new scale, then set
            // absolutely on the renderer instead of scrolled.
            this.screenX = this.worldX * this.scale / 100 - this.viewWidth / 2;
            this.screenY = this.worldY * this.scale / 100 - this.viewHeight / 2;
            this.renderer.setOrigin(this.screenX, this.screenY);
        }
    }

    public final int getViewWidth() {
        return this.viewWidth;
    }

    public final int getViewHeight() {
        return this.viewHeight;
    }

    public final int getCenterX() {
        return this.worldX;
    }

    public final int getCenterY() {
        return this.worldY;
    }

    public final int getScreenX() {
        return this.screenX;
    }

    public final int getScreenY() {
        return this.screenY;
    }

    public final void draw(int layerFlags, Graphics g) {
        this.renderer.draw(g, this.viewWidth, this.viewHeight, layerFlags);
    }

    // Runs renderer update steps while the elapsed time plus three times the last step stays within budget.
    public final void update(NavigationMap map, long budgetMs) {
        long elapsed = 0L;
        long lastDuration = 0L;
        // Example: budget 30 ms with 8 ms steps: the second check is 0 + 24 < 30, so a second step
        // runs; then elapsed is 8 and 8 + 24 = 32 stops the loop. elapsed trails by one step,
        // since each duration is added only on the next pass. A budget of zero or less runs no
        // step.
        while (elapsed + 3L * lastDuration < budgetMs) {
            elapsed += lastDuration;
            long startTime = System.currentTimeMillis();
            // A true result ends the loop at once, before its duration is measured.
            boolean done = this.renderer.update(this, map);
            if (done) {
                break;
            }
            lastDuration = System.currentTimeMillis() - startTime;
        }
    }
}
