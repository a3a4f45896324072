/*
 * Moves a single tooltip styled VKBtooltip above an element, repainting its old and new areas with
 * a two-pixel margin. paint draws it only while dirty, and hide clears dirty and refreshes.
 */
package unnamed;

final class TooltipController implements RegionListener {
    private Tooltip tooltip;
    private boolean dirty;
    private final Repainter repainter;

    public TooltipController(Repainter repainter) {
        this.repainter = repainter;

        this.tooltip = new Tooltip();
        this.dirty = true;

        this.tooltip = new Tooltip();
        this.tooltip.setStyleId("VKBtooltip");

    }

    /**
     * Same text means no change at all, even if the element moved.
     */
    public final void positionAt(Element el) {
        if (this.tooltip.getText().equals(el.getText())) {
            return;
        } else {
            this.dirty = true;
        }

        // The old area is repainted before the move so the previous position is cleared.
        this.repainter.repaintRegion(
            this.tooltip.getX() - 2,
            this.tooltip.getY() - 2,
            this.tooltip.getWidth() + 4,
            this.tooltip.getHeight() + 4);

        this.tooltip.setText(el.getText());
        this.tooltip.setSize(this.tooltip.getSize());
        this.tooltip.setX(el.getX()
            + (el.getWidth() - this.tooltip.getWidth()) / 2);
        // Sits four thirds of its height above the element's top: an 18-pixel tooltip goes 24
        // pixels up.
        this.tooltip.setY(el.getY()
            - (this.tooltip.getSize().getHeight() << 2) / 3);

        this.repainter.repaintRegion(
            this.tooltip.getX() - 2,
            this.tooltip.getY() - 2,
            this.tooltip.getSize().getWidth() + 4,
            this.tooltip.getSize().getHeight() + 4);
    }

    public final void paint(PaintContext ctx, Region repaintRegion) {
        if (this.dirty == true) {
            this.tooltip.paintComponent(ctx);
        }
    }

    static void hide(TooltipController controller) {
        controller.dirty = false;
        controller.repainter.refresh();
    }
}
