// Stand-in for the UI toolkit: children in equal cells, row by row; extra children add rows.
package unnamed;

public class CellGridLayout extends Layout {
	private final int rows;
	private final int columns;

	public CellGridLayout(int rows, int columns) {
		this.rows = rows;
		this.columns = columns;
	}

	private int rowCount(Box box) {
		return Math.max(rows, (box.getComponentCount() + columns - 1) / columns);
	}

	void layout(Box box, int x, int y, int w, int h) {
		int n = rowCount(box);
		for (int i = 0; i < box.getComponentCount(); i++) {
			int col = i % columns;
			int row = i / columns;
			int cx = x + w * col / columns;
			int cy = y + h * row / n;
			box.getComponentAt(i).setBounds(cx, cy, x + w * (col + 1) / columns - cx, y + h * (row + 1) / n - cy);
		}
	}

	Size preferredSize(Box box, int w) {
		int cw = 0;
		int ch = 0;
		for (int i = 0; i < box.getComponentCount(); i++) {
			Size s = box.getComponentAt(i).getPreferredSize(w / columns);
			cw = Math.max(cw, s.getWidth());
			ch = Math.max(ch, s.getHeight());
		}
		return new Size(cw * columns, ch * rowCount(box));
	}
}
