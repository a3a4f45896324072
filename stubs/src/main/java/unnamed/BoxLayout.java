// Stand-in for the UI toolkit: children one under the other (axis 2) or side by side (axis 1),
// each at its preferred size across the box.
package unnamed;

public class BoxLayout extends Layout {
	private final int axis;

	public BoxLayout(int axis) {
		this.axis = axis;
	}

	void layout(Box box, int x, int y, int w, int h) {
		for (int i = 0; i < box.getComponentCount(); i++) {
			Drawable c = box.getComponentAt(i);
			Size s = c.getPreferredSize(w);
			if (axis == 2) {
				c.setBounds(x, y, w, s.getHeight());
				y += s.getHeight();
			} else {
				c.setBounds(x, y, s.getWidth(), h);
				x += s.getWidth();
			}
		}
	}

	Size preferredSize(Box box, int w) {
		int pw = 0;
		int ph = 0;
		for (int i = 0; i < box.getComponentCount(); i++) {
			Size s = box.getComponentAt(i).getPreferredSize(w);
			if (axis == 2) {
				pw = Math.max(pw, s.getWidth());
				ph += s.getHeight();
			} else {
				pw += s.getWidth();
				ph = Math.max(ph, s.getHeight());
			}
		}
		return new Size(pw, ph);
	}
}
