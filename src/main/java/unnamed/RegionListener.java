/*
 * Callback that paints into a context given the region needing repaint.
 */
package unnamed;

public interface RegionListener {
    public void paint(PaintContext ctx, Region repaintRegion);
}
