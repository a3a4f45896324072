// Stand-in for the UI toolkit: what a TooltipController asks to redraw.
package unnamed;

public interface Repainter {
	void repaintRegion(int x, int y, int width, int height);

	void refresh();
}
