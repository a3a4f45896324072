// Stand-in for the UI toolkit: a full-screen form. Its own components are the title (index 0), the
// content pane (index 1) and, once it has commands, the command bar; addComponent, setLayout and
// removeComponent work on the content. Being shown makes it the screen painted and tapped.
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public class Screen extends Box {
	private Drawable title;
	private final Box content;
	private Box bar;
	private final Vector commands = new Vector();
	private final Vector commandListeners = new Vector();
	private RegionListener painter;
	private Bitmap backgroundImage;
	private final PainterChain listeners = new PainterChain();
	private Drawable focusedComponent;
	private Drawable pressedComponent;
	private Box dragBox;
	private boolean dragging;
	private int pressX;
	private int pressY;
	private int lastY;

	public Screen() {
		this("", "Form");
	}

	Screen(String titleText, String styleId) {
		super(null);
		this.styleId = styleId;
		title = new Tooltip(titleText, "Title");
		title.alignment = 4;
		content = new Box(new BoxLayout(2));
		content.scrollableY = true;
		super.addComponent(null, title);
		super.addComponent(null, content);
	}

	/** Replaces the title with the given component. */
	public void setTitleComponent(Drawable component) {
		detach(title);
		title = component;
		super.addComponent(null, component);
		children.removeElement(component);
		children.insertElementAt(component, 0);
	}

	public Box getContentPane() {
		return content;
	}

	public void setLayout(Layout layout) {
		content.setLayout(layout);
	}

	public void addComponent(Object constraint, Drawable component) {
		content.addComponent(constraint, component);
	}

	/** Removes the component from wherever it sits on this screen. */
	public void removeComponent(Drawable component) {
		if (contains(component)) {
			if (focusedComponent == component) {
				focusedComponent = null;
			}
			component.parent.detach(component);
		}
	}

	/** Scrolling in both directions; this stand-in scrolls only vertically. */
	public void setScrollable(boolean scrollable) {
		content.scrollableY = scrollable;
	}

	public void setScrollableY(boolean scrollable) {
		content.scrollableY = scrollable;
	}

	/** The painter draws the background, across the whole screen. */
	public void setPainter(RegionListener painter) {
		this.painter = painter;
	}

	public void setBackgroundImage(Bitmap image) {
		backgroundImage = image;
	}

	/** Painters drawn over the screen after its components. */
	public PainterChain getListeners() {
		return listeners;
	}

	/** Adds a soft button at index; soft key left fires the first, right the second. */
	public void addCommand(Command command, int index) {
		commands.insertElementAt(command, Math.min(index, commands.size()));
		if (bar == null) {
			bar = new Box();
			super.addComponent(null, bar);
		}
		bar.children.removeAllElements();
		bar.constraints.removeAllElements();
		bar.setLayout(new CellGridLayout(1, commands.size()));
		for (int i = 0; i < commands.size(); i++) {
			Element button = new Element((Command) commands.elementAt(i));
			button.alignment = 4;
			bar.addChild(button);
		}
	}

	/** Listeners told of every command fired on this screen, by soft button, soft key or button. */
	public void addCommandListener(ActionListener listener) {
		commandListeners.addElement(listener);
	}

	void fireCommand(ActionEvent event) {
		ActionListener[] all = new ActionListener[commandListeners.size()];
		commandListeners.copyInto(all);
		for (int i = 0; i < all.length; i++) {
			all[i].actionPerformed(event);
		}
	}

	public void show() {
		Localizer.getInstance().setCurrent(this);
	}

	/** Title on top, command bar at the bottom, content between. */
	void doLayout() {
		int th = title.getPreferredSize(width).getHeight();
		int bh = bar == null ? 0 : bar.getPreferredSize(width).getHeight();
		title.setBounds(x, y, width, th);
		content.setBounds(x, y + th, width, height - th - bh);
		if (bar != null) {
			bar.setBounds(x, y + height - bh, width, bh);
		}
		for (int i = 0; i < children.size(); i++) {
			getComponentAt(i).doLayout();
		}
	}

	protected Size calcPreferredSize(int width) {
		int h = 0;
		for (int i = 0; i < children.size(); i++) {
			h += getComponentAt(i).getPreferredSize(width).getHeight();
		}
		return new Size(width, h);
	}

	protected void paint(PaintContext pc) {
		Region region = new Region(x, y, width, height);
		if (painter != null) {
			painter.paint(pc, region);
		}
		if (backgroundImage != null) {
			pc.drawBitmap(backgroundImage, x + (width - backgroundImage.getWidth()) / 2, y + (height - backgroundImage.getHeight()) / 2);
		}
		super.paint(pc);
		listeners.paint(pc, region);
	}

	void setFocusedComponent(Drawable component) {
		if (component == focusedComponent) {
			return;
		}
		Drawable old = focusedComponent;
		focusedComponent = component;
		if (old != null) {
			old.setFocused(false);
		}
		if (component != null) {
			component.setFocused(true);
		}
	}

	/** Pointer events from the event thread, in screen coordinates. */
	void press(int px, int py) {
		pressX = px;
		pressY = py;
		lastY = py;
		dragging = false;
		dragBox = null;
		Drawable target = componentAt(px, py);
		pressedComponent = target;
		if (target.focusable) {
			setFocusedComponent(target);
		}
		target.pointerPressed(px, py);
	}

	void drag(int px, int py) {
		Drawable target = pressedComponent;
		if (target == null) {
			return;
		}
		if (!dragging) {
			if (Math.abs(px - pressX) < 6 && Math.abs(py - pressY) < 6) {
				return;
			}
			dragging = true;
			dragBox = scrollerOf(target);
			if (dragBox != null) {
				target.pressed = false;
			}
		}
		if (dragBox != null) {
			dragBox.scrollY += lastY - py;
		} else {
			target.pointerDragged(px, py);
		}
		lastY = py;
	}

	void release(int px, int py) {
		Drawable target = pressedComponent;
		pressedComponent = null;
		if (target != null && dragBox == null) {
			target.pointerReleased(px, py);
		}
	}

	/** Soft keys fire the commands; other keys go to the focused component, up and down move focus. */
	void key(int keyCode, int gameAction) {
		if ((keyCode == -6 || keyCode == -7) && commands.size() > 0) {
			Command c = (Command) commands.elementAt(keyCode == -6 ? 0 : commands.size() - 1);
			fireCommand(new ActionEvent(this, c));
			return;
		}
		if (focusedComponent != null && focusedComponent.keyPressed(keyCode, gameAction)) {
			return;
		}
		if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
			Vector all = new Vector();
			collectFocusable(all);
			if (all.size() > 0) {
				int i = all.indexOf(focusedComponent) + (gameAction == Canvas.UP ? -1 : 1);
				setFocusedComponent((Drawable) all.elementAt(Math.max(0, Math.min(all.size() - 1, i))));
			}
		}
	}
}
