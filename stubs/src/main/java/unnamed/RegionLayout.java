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
		Drawable north = at(box, "North");
		Drawable south = at(box, "South");
		Drawable west = at(box, "West");
		Drawable east = at(box, "East");
		Drawable center = at(box, "Center");
		if (north != null) {
			int nh = Math.min(h, north.getPreferredSize(w).getHeight());
			north.setBounds(x, y, w, nh);
			y += nh;
			h -= nh;
		}
		if (south != null) {
			int sh = Math.min(h, south.getPreferredSize(w).getHeight());
			south.setBounds(x, y + h - sh, w, sh);
			h -= sh;
		}
		if (west != null) {
			int ww = Math.min(w, west.getPreferredSize(w).getWidth());
			west.setBounds(x, y, ww, h);
			x += ww;
			w -= ww;
		}
		if (east != null) {
			int ew = Math.min(w, east.getPreferredSize(w).getWidth());
			east.setBounds(x + w - ew, y, ew, h);
			w -= ew;
		}
		if (center != null) {
			int ch = h;
			int off = 0;
			int ph;
			if (box.scrollableY && (ph = center.getPreferredSize(w).getHeight()) > h) {
				off = box.scrollView(center, x, y, w, h, ph - h);
				ch = ph;
			}
			center.setBounds(x, y - off, w, ch);
		}
	}

	Size preferredSize(Box box, int w) {
		Drawable north = at(box, "North");
		Drawable south = at(box, "South");
		Drawable west = at(box, "West");
		Drawable east = at(box, "East");
		Drawable center = at(box, "Center");
		int sideW = (west == null ? 0 : west.getPreferredSize(w).getWidth()) + (east == null ? 0 : east.getPreferredSize(w).getWidth());
		int mh = Math.max(west == null ? 0 : west.getPreferredSize(w).getHeight(), east == null ? 0 : east.getPreferredSize(w).getHeight());
		Size cs = center == null ? new Size() : center.getPreferredSize(w - sideW);
		int ph = Math.max(mh, cs.getHeight()) + (north == null ? 0 : north.getPreferredSize(w).getHeight()) + (south == null ? 0 : south.getPreferredSize(w).getHeight());
		return new Size(Math.min(w, sideW + cs.getWidth()), ph);
	}
}
