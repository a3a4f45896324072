// Stand-in for the UI toolkit: a table filled row by row; a child spans the columns its
// CellConstraint gives and is as wide as its percentage (or its share of columns); each row is as
// high as its tallest child.
package unnamed;

public class TableGridLayout extends Layout {
	private final int columns;

	public TableGridLayout(int rows, int columns) {
		this.columns = columns;
	}

	public static CellConstraint createConstraint() {
		return new CellConstraint();
	}

	private int span(Box box, int i) {
		Object c = box.constraints.elementAt(i);
		return c instanceof CellConstraint ? Math.min(columns, ((CellConstraint) c).horizontalSpan) : 1;
	}

	private int cellWidth(Box box, int i, int w) {
		Object c = box.constraints.elementAt(i);
		if (c instanceof CellConstraint && ((CellConstraint) c).widthPercentage >= 0) {
			return w * ((CellConstraint) c).widthPercentage / 100;
		}
		return w * span(box, i) / columns;
	}

	/** Places the children when set is true, else only measures; returns the total height. */
	private int place(Box box, int x, int y, int w, boolean set) {
		int n = box.getComponentCount();
		int top = y;
		int i = 0;
		while (i < n) {
			int end = i;
			int used = 0;
			int rowH = 0;
			while (end < n && (end == i || used + span(box, end) <= columns)) {
				used += span(box, end);
				rowH = Math.max(rowH, box.getComponentAt(end).getPreferredSize(cellWidth(box, end, w)).getHeight());
				end++;
			}
			int cx = x;
			for (; i < end; i++) {
				int cw = cellWidth(box, i, w);
				if (set) {
					box.getComponentAt(i).setBounds(cx, top, cw, rowH);
				}
				cx += cw;
			}
			top += rowH;
		}
		return top - y;
	}

	void layout(Box box, int x, int y, int w, int h) {
		place(box, x, y, w, true);
	}

	Size preferredSize(Box box, int w) {
		return new Size(w, place(box, 0, 0, w, false));
	}
}
