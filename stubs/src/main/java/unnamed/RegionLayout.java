// Stand-in for the UI toolkit: children placed "North", "South", "West", "East" and "Center"; the
// centre takes what is left and, in a vertically scrollable box, scrolls when it is taller.
package unnamed;

public class RegionLayout extends Layout {
	private static Drawable at(Box box, String place) {
		for (int i = 0; i < box.getComponentCount(); i++) {
			if (place.equals(box.constraints.elementAt(i))) {
				return box.getComponentAt(i);
			}
		}
		return null;
	}

	void layout(Box box, int x, int y, int w, int h) {
		Drawable n = at(box, "North");
		Drawable s = at(box, "South");
		Drawable west = at(box, "West");
		Drawable e = at(box, "East");
		Drawable c = at(box, "Center");
		if (n != null) {
			int nh = Math.min(h, n.getPreferredSize(w).getHeight());
			n.setBounds(x, y, w, nh);
			y += nh;
			h -= nh;
		}
		if (s != null) {
			int sh = Math.min(h, s.getPreferredSize(w).getHeight());
			s.setBounds(x, y + h - sh, w, sh);
			h -= sh;
		}
		if (west != null) {
			int ww = Math.min(w, west.getPreferredSize(w).getWidth());
			west.setBounds(x, y, ww, h);
			x += ww;
			w -= ww;
		}
		if (e != null) {
			int ew = Math.min(w, e.getPreferredSize(w).getWidth());
			e.setBounds(x + w - ew, y, ew, h);
			w -= ew;
		}
		if (c != null) {
			int ch = h;
			int off = 0;
			int ph;
			if (box.scrollableY && (ph = c.getPreferredSize(w).getHeight()) > h) {
				off = box.scrollView(c, x, y, w, h, ph - h);
				ch = ph;
			}
			c.setBounds(x, y - off, w, ch);
		}
	}

	Size preferredSize(Box box, int w) {
		Drawable n = at(box, "North");
		Drawable s = at(box, "South");
		Drawable west = at(box, "West");
		Drawable e = at(box, "East");
		Drawable c = at(box, "Center");
		int sideW = (west == null ? 0 : west.getPreferredSize(w).getWidth()) + (e == null ? 0 : e.getPreferredSize(w).getWidth());
		int mh = Math.max(west == null ? 0 : west.getPreferredSize(w).getHeight(), e == null ? 0 : e.getPreferredSize(w).getHeight());
		Size cs = c == null ? new Size() : c.getPreferredSize(w - sideW);
		int ph = Math.max(mh, cs.getHeight()) + (n == null ? 0 : n.getPreferredSize(w).getHeight()) + (s == null ? 0 : s.getPreferredSize(w).getHeight());
		return new Size(Math.min(w, sideW + cs.getWidth()), ph);
	}
}
