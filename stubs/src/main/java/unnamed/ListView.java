// Stand-in for the UI toolkit: a list of rows over a ListModel, each row drawn by a ListRenderer.
// It is as tall as all its rows; the screen's scrolling content pane moves it when it is longer
// than the screen. A row tap or the select key fires the action listeners with the list as source.
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public class ListView extends Drawable implements ListListener {
	private final ListModel model;
	private ListRenderer renderer;
	private final Vector listeners = new Vector();
	private int selectionMode;
	private boolean wrapAround;
	private int pressedRow = -1;

	public ListView(String[] items) {
		this(new ArrayListModel(items));
	}

	public ListView(ListModel model) {
		super("List");
		this.model = model;
		this.focusable = true;
		model.addListener(this);
	}

	/** 0 draws every row unselected; any other mode shows the selected row while the list has focus. */
	public void setSelectionMode(int mode) {
		selectionMode = mode;
	}

	/** Moving past the last row with the keys goes to the first, and back. */
	public void setWrapAround(boolean wrap) {
		wrapAround = wrap;
	}

	public void setRenderer(ListRenderer renderer) {
		this.renderer = renderer;
	}

	public void addActionListener(ActionListener listener) {
		listeners.addElement(listener);
	}

	public ListModel getModel() {
		return model;
	}

	public int getSelectedIndex() {
		return model.getSelectedIndex();
	}

	public Object getSelectedItem() {
		return model.getElement(model.getSelectedIndex());
	}

	/** The model changed: show its rows from the top. */
	public void onSelectionChanged(int event, int index) {
		Box scroller = Box.scrollerOf(this);
		if (scroller != null && index < 0) {
			scroller.scrollY = 0;
		}
		repaint();
	}

	private Drawable row(int index, int width) {
		Drawable c = renderer.renderItem(model.getElement(index), index,
			selectionMode != 0 && focused && index == model.getSelectedIndex());
		c.setBounds(0, 0, width, c.getPreferredSize(width).getHeight());
		return c;
	}

	protected Size calcPreferredSize(int width) {
		int h = 0;
		for (int i = 0; i < model.size(); i++) {
			h += row(i, width).getHeight();
		}
		return new Size(width, h);
	}

	protected void paint(PaintContext pc) {
		int top = contentY();
		int clipTop = pc.getClipY();
		int clipBottom = clipTop + pc.getClipHeight();
		for (int i = 0; i < model.size() && top < clipBottom; i++) {
			Drawable c = row(i, contentWidth());
			int h = c.getHeight();
			if (top + h > clipTop) {
				Drawable focus = renderer.getFocus();
				if (focus != null && selectionMode != 0 && focused && i == model.getSelectedIndex()) {
					focus.setBounds(contentX(), top, contentWidth(), h);
					focus.paintComponent(pc);
				}
				c.setBounds(contentX(), top, contentWidth(), h);
				c.paintComponent(pc);
			}
			top += h;
		}
	}

	/** The row at screen y, or -1. */
	private int rowAt(int py) {
		int top = contentY();
		for (int i = 0; i < model.size(); i++) {
			top += row(i, contentWidth()).getHeight();
			if (py < top) {
				return py >= contentY() ? i : -1;
			}
		}
		return -1;
	}

	protected void pointerPressed(int px, int py) {
		pressedRow = rowAt(py);
	}

	protected void pointerReleased(int px, int py) {
		int row = pressedRow;
		pressedRow = -1;
		if (row >= 0 && containsPoint(px, py) && rowAt(py) == row) {
			model.setSelectedIndex(row);
			fireAction();
		}
	}

	protected boolean keyPressed(int keyCode, int gameAction) {
		int size = model.size();
		if (gameAction == Canvas.FIRE && size > 0) {
			fireAction();
			return true;
		}
		int step = gameAction == Canvas.UP ? -1 : gameAction == Canvas.DOWN ? 1 : 0;
		int next = model.getSelectedIndex() + step;
		if (step == 0 || size == 0 || (!wrapAround && (next < 0 || next >= size))) {
			return false;
		}
		next = (next + size) % size;
		model.setSelectedIndex(next);
		showRow(next);
		repaint();
		return true;
	}

	/** Scrolls the box around the list so that the row is in its view. */
	private void showRow(int index) {
		Box scroller = Box.scrollerOf(this);
		if (scroller == null) {
			return;
		}
		int top = contentY();
		for (int i = 0; i < index; i++) {
			top += row(i, contentWidth()).getHeight();
		}
		int bottom = top + row(index, contentWidth()).getHeight();
		if (top < scroller.viewY) {
			scroller.scrollY -= scroller.viewY - top;
		} else if (bottom > scroller.viewY + scroller.viewH) {
			scroller.scrollY += bottom - scroller.viewY - scroller.viewH;
		}
	}

	private void fireAction() {
		repaint();
		ActionEvent event = new ActionEvent(this, null);
		for (int i = 0; i < listeners.size(); i++) {
			((ActionListener) listeners.elementAt(i)).actionPerformed(event);
		}
	}
}
