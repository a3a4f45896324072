/*
 * Ties a NavigationMap, loaded from a data path, to a Camera sized to the map's floor. The
 * constructor loads the map, shrinks the camera grid to 3x3 when free memory is low, then builds
 * the camera; configure can later rebuild it with new settings. render clips to the view, advances
 * the camera by the elapsed time and draws it. It then draws the map's overlay, marker, route ends
 * and route labels on top and restores the caller's clip. pickTile maps a screen point to world
 * space and asks the map what lies there.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapView {
    private Camera viewport;
    public NavigationMap map;
    /**
     * These settings are kept only to pass into the Camera whenever it is rebuilt.
     */
    private int viewWidth;
    private int viewHeight;
    private int maxPanX;
    private int maxPanY;
    private int accelFactor;
    private float dragFactor;
    private int initialZoomIdx;
    private int gridCols;
    private int gridRows;
    private int gridStepX;
    private int gridStepY;

    public MapView(int viewWidth, int viewHeight, int maxPanX, int maxPanY,
        int accelFactor, float dragFactor, int initialZoomIdx, int gridCols, int gridRows,
        int gridStepX, int gridStepY, String dataPath, MapCanvas canvas)
        throws IOException {

        // Only the view size comes from the arguments here; the other settings start from fixed
        // values. The map is still null at this point, so this leaves viewport null until the
        // camera is built below.
        configure(viewWidth, viewHeight, 100, 100, 100, 2.0F, 5, 5, 5, 1, 1);

        this.map = new NavigationMap(dataPath, canvas);

        // Collecting first keeps garbage left by loading the map out of the free-memory reading
        // below.
        System.gc();

        // For a 240x320 view the threshold is 80*106*3*25 + 20000 = 656000 bytes. Below it the
        // grid becomes 3x3 with step 1; otherwise it stays 5x5.
        if (Runtime.getRuntime().freeMemory() < ((this.viewWidth / 3) *
            (this.viewHeight / 3)) * 3 * 25 + 20000) {
            this.gridCols = 3;
            this.gridRows = 3;
            this.gridStepX = 1;
            this.gridStepY = 1;
        }

        if (this.map != null) {
            // The camera covers the floor's width and height.
            this.viewport = new Camera(this.map.getFloorWidth(),
                this.map.getFloorHeight(),
                this.viewWidth, this.viewHeight,
                this.maxPanX, this.maxPanY, this.accelFactor,
                this.dragFactor, this.initialZoomIdx, this.gridCols, this.gridRows,
                this.gridStepX, this.gridStepY, this.map);
        } else {
            this.viewport = null;
        }
    }

    /**
     * Replaces the camera entirely, so any camera state is lost. With no map the viewport
     * becomes null.
     */
    public final void configure(int viewWidth, int viewHeight, int maxPanX,
        int maxPanY, int accelFactor, float dragFactor, int initialZoomIdx,
        int gridCols, int gridRows, int gridStepX, int gridStepY) {

        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.maxPanX = maxPanX;
        this.maxPanY = maxPanY;
        this.accelFactor = accelFactor;
        this.dragFactor = dragFactor;
        this.initialZoomIdx = initialZoomIdx;
        this.gridCols = gridCols;
        this.gridRows = gridRows;
        this.gridStepX = gridStepX;
        this.gridStepY = gridStepY;

        if (map != null) {
            viewport = new Camera(
                map.getFloorWidth(),
                map.getFloorHeight(),
                this.viewWidth, this.viewHeight,
                this.maxPanX, this.maxPanY,
                this.accelFactor, this.dragFactor,
                this.initialZoomIdx,
                this.gridCols, this.gridRows,
                this.gridStepX, this.gridStepY,
                this.map);
        } else {
            viewport = null;
        }
    }

    /**
     * The viewport must be non-null and its scale non-zero, because the scale divides the view
     * size below.
     */
    public final void render(Graphics gfx, long delta, int offsetY,
        Image[] labels, int labelOriginX, int labelOriginY, int labelStride,
        Image[] node, int destOriginX, int destOriginY, int destW, int destH) {

        int clipX = gfx.getClipX();
        int clipY = gfx.getClipY();
        int clipW = gfx.getClipWidth();
        int clipH = gfx.getClipHeight();

        // Replaces the caller's clip with the view rectangle shifted down by offsetY, without
        // intersecting the two.
        gfx.setClip(0, offsetY, viewport.getViewWidth(),
            viewport.getViewHeight());

        // The camera is advanced before drawing so everything below uses this frame's position.
        viewport.update(map, delta);
        viewport.draw(offsetY, gfx);

        // Division happens before multiplying by 100, so remainders are dropped: a 240-wide view
        // at scale 3 gives 80*100 = 8000, and drawMarker then gets a window starting 4000 left of
        // the centre, 8000 wide.
        int halfC = (viewport.getViewWidth() / viewport.getScale()) *
            100;

        int halfR = (viewport.getViewHeight() / viewport.getScale()) *
            100;

        // Overlay, marker, route ends and labels are drawn in this order after the camera, so
        // later ones paint over earlier ones.
        map.drawOverlay(viewport.getCenterX(),
            viewport.getCenterY(),
            viewport.getScale(), viewport.getViewWidth() / 2,
            viewport.getViewHeight() / 2, offsetY, gfx);

        map.drawMarker(viewport.getScale(),
            viewport.getCenterX() - halfC / 2,
            viewport.getCenterY() - halfR / 2, halfC, halfR,
            viewport.getScreenX(), viewport.getScreenY(), offsetY, gfx);

        map.drawRouteEnds(viewport.getCenterX(), viewport.getCenterY(),
            viewport.getScale(), viewport.getViewWidth() / 2,
            viewport.getViewHeight() / 2, offsetY, gfx, node, destOriginX,
            destOriginY, destW, destH);

        map.drawRouteLabels(viewport.getCenterX(), viewport.getCenterY(),
            viewport.getScale(), viewport.getViewWidth() / 2,
            viewport.getViewHeight() / 2, offsetY, gfx, labels, labelOriginX,
            labelOriginY, labelStride);

        gfx.setClip(clipX, clipY, clipW, clipH);
    }

    /**
     * Converts the screen point through the camera, then asks the map at the current scale.
     */
    public final LevelInfo pickTile(int screenX, int screenY, short pickRadius) {
        Point worldPt = viewport.toWorld(screenX, screenY);

        return map.pickDestination(viewport.getScale(),
            worldPt.x, worldPt.y, 0, pickRadius);
    }

    /**
     * Returns the live camera; configure swaps in a new one, so a caller keeping this reference
     * then holds the old camera.
     */
    public final Camera getViewport() {
        return viewport;
    }
}
