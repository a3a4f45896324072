// Stand-in for the UI toolkit: a container whose layout places its children. With vertical
// scrolling on, content taller than the box is moved by dragging.
package unnamed;

import java.util.Vector;

public class Box extends Drawable {
	final Vector children = new Vector();
	final Vector constraints = new Vector();
	Layout layout;
	boolean scrollableY;
	int scrollY;
	/** How far the content can scroll; 0 when it fits. */
	int maxScroll;
	/** The child that scrolls (RegionLayout's centre), or null when all children do. */
	Drawable scrolled;
	int viewX, viewY, viewW, viewH;

	public Box() {
		this(new BoxLayout(2));
	}

	public Box(Layout layout) {
		super("Container");
		this.layout = layout;
	}

	public void setLayout(Layout layout) {
		this.layout = layout;
	}

	/** constraint is what the layout reads: a RegionLayout place name or a CellConstraint. */
	public void addComponent(Object constraint, Drawable component) {
		if (component.parent != null) {
			component.parent.detach(component);
		}
		component.parent = this;
		children.addElement(component);
		constraints.addElement(constraint == null ? "" : constraint);
	}

	public void addChild(Drawable component) {
		addComponent(null, component);
	}

	public int getComponentCount() {
		return children.size();
	}

	public Drawable getComponentAt(int index) {
		return (Drawable) children.elementAt(index);
	}

	public void removeComponent(Drawable component) {
		detach(component);
	}

	void detach(Drawable component) {
		int i = children.indexOf(component);
		if (i >= 0) {
			children.removeElementAt(i);
			constraints.removeElementAt(i);
			component.parent = null;
			component.focused = false;
		}
	}

	/** True when the component is inside this box, at any depth. */
	public boolean contains(Drawable component) {
		for (Drawable d = component; d != null; d = d.parent) {
			if (d.parent == this) {
				return true;
			}
		}
		return false;
	}

	/** Layout is redone before every paint, so this only asks for one. */
	public void revalidate() {
		repaint();
	}

	public void setScrollableY(boolean scrollable) {
		scrollableY = scrollable;
	}

	protected Size calcPreferredSize(int width) {
		return layout.preferredSize(this, width);
	}

	/** Marks child as the scrolled one, shown through the given view; returns the clamped offset. */
	int scrollView(Drawable child, int vx, int vy, int vw, int vh, int range) {
		scrolled = child;
		viewX = vx;
		viewY = vy;
		viewW = vw;
		viewH = vh;
		maxScroll = range;
		if (scrollY > range) {
			scrollY = range;
		}
		if (scrollY < 0) {
			scrollY = 0;
		}
		return scrollY;
	}

	void doLayout() {
		int cx = contentX();
		int cy = contentY();
		int cw = contentWidth();
		int ch = contentHeight();
		maxScroll = 0;
		scrolled = null;
		int ph;
		if (scrollableY && !(layout instanceof RegionLayout) && (ph = layout.preferredSize(this, cw).getHeight()) > ch) {
			layout.layout(this, cx, cy - scrollView(null, cx, cy, cw, ch, ph - ch), cw, ph);
		} else {
			layout.layout(this, cx, cy, cw, ch);
		}
		if (maxScroll == 0) {
			scrollY = 0;
		}
		for (int i = 0; i < children.size(); i++) {
			getComponentAt(i).doLayout();
		}
	}

	private boolean isScrolled(Drawable child) {
		return maxScroll > 0 && (scrolled == null || scrolled == child);
	}

	/** Children are clipped to the box, and scrolled ones to their view. */
	protected void paint(PaintContext pc) {
		int clipX = pc.getClipX();
		int clipY = pc.getClipY();
		int clipW = pc.getClipWidth();
		int clipH = pc.getClipHeight();
		for (int i = 0; i < children.size(); i++) {
			Drawable c = getComponentAt(i);
			pc.setClip(clipX, clipY, clipW, clipH);
			pc.clipRect(x, y, width, height);
			if (isScrolled(c)) {
				pc.clipRect(viewX, viewY, viewW, viewH);
			}
			pc.clipRect(c.x, c.y, c.width, c.height);
			if (pc.getClipWidth() > 0 && pc.getClipHeight() > 0) {
				c.paintComponent(pc);
			}
		}
		pc.setClip(clipX, clipY, clipW, clipH);
	}

	/** The innermost component under the point, or this box when no child is there. */
	Drawable componentAt(int px, int py) {
		for (int i = children.size() - 1; i >= 0; i--) {
			Drawable c = getComponentAt(i);
			if (!c.containsPoint(px, py)) {
				continue;
			}
			if (isScrolled(c) && !(px >= viewX && py >= viewY && px < viewX + viewW && py < viewY + viewH)) {
				continue;
			}
			return c instanceof Box ? ((Box) c).componentAt(px, py) : c;
		}
		return this;
	}

	/** The nearest box around child that can scroll it, or null. */
	static Box scrollerOf(Drawable child) {
		for (Drawable c = child; c != null && c.parent != null; c = c.parent) {
			if (c.parent.isScrolled(c)) {
				return c.parent;
			}
		}
		return null;
	}

	/** Adds the focusable components, in order, to the vector. */
	void collectFocusable(Vector out) {
		for (int i = 0; i < children.size(); i++) {
			Drawable c = getComponentAt(i);
			if (c.focusable) {
				out.addElement(c);
			}
			if (c instanceof Box) {
				((Box) c).collectFocusable(out);
			}
		}
	}
}
