// Stand-in for the UI toolkit: what every layout does: place a box's children and measure them.
package unnamed;

public abstract class Layout {
	/** Sets the bounds of the box's children inside the area x, y, w, h. */
	abstract void layout(Box box, int x, int y, int w, int h);

	/** Size the children need when the box content is w wide. */
	abstract Size preferredSize(Box box, int w);
}
