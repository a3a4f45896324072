// Stand-in for the UI toolkit: every component. Bounds are absolute screen coordinates, set by the
// parent's layout before each paint.
package unnamed;

import java.util.Vector;

public class Drawable {
	int x;
	int y;
	int width;
	int height;
	Box parent;
	String styleId;
	private Style style;
	private Style selectedStyle;
	private Style pressedStyle;
	int preferredHeight = -1;
	boolean focusable;
	boolean focused;
	boolean pressed;
	int alignment = 1;
	private final Vector focusListeners = new Vector();

	public Drawable() {
		this("Component");
	}

	/** styleId names the theme entries the styles start from. */
	protected Drawable(String styleId) {
		this.styleId = styleId;
	}

	public Style getStyle() {
		if (style == null) {
			style = new Style(styleId, "");
		}
		return style;
	}

	public Style getSelectedStyle() {
		if (selectedStyle == null) {
			selectedStyle = new Style(styleId, "sel.");
		}
		return selectedStyle;
	}

	public Style getPressedStyle() {
		if (pressedStyle == null) {
			pressedStyle = new Style(styleId, "press.");
		}
		return pressedStyle;
	}

	/** Re-reads the colours of all three styles from the theme entries of the given id. */
	public void setStyleId(String id) {
		styleId = id;
		getStyle().load(id, "");
		getSelectedStyle().load(id, "sel.");
		getPressedStyle().load(id, "press.");
	}

	/** The style of the current state: pressed, else focused (selected), else normal. */
	Style currentStyle() {
		return pressed ? getPressedStyle() : focused ? getSelectedStyle() : getStyle();
	}

	/** Height of the content, inside padding, border and margins. */
	public void setPreferredHeight(int height) {
		preferredHeight = height;
	}

	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	/** 4 centres the content; anything else puts it on the left. */
	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public void addFocusListener(ModeListener listener) {
		focusListeners.addElement(listener);
	}

	void setFocused(boolean focused) {
		this.focused = focused;
		for (int i = 0; i < focusListeners.size(); i++) {
			ModeListener l = (ModeListener) focusListeners.elementAt(i);
			if (focused) {
				l.onFocused(this);
			} else {
				l.onUnfocused(this);
			}
		}
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	boolean containsPoint(int px, int py) {
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	/** The screen this component is on, or null. */
	public Screen getScreen() {
		Drawable d = this;
		while (d.parent != null) {
			d = d.parent;
		}
		return d instanceof Screen ? (Screen) d : null;
	}

	/** Whole size for the given width: the content size plus padding, border and margins. */
	public Size getPreferredSize(int width) {
		Style s = getStyle();
		Size content = calcPreferredSize(width - s.insetsX());
		int h = preferredHeight >= 0 ? preferredHeight : content.getHeight();
		return new Size(content.getWidth() + s.insetsX(), h + s.insetsY());
	}

	/** Size of the content alone when it has the given width; subclasses override. */
	protected Size calcPreferredSize(int width) {
		return new Size(0, 0);
	}

	/** Paints background and border of the current style, then the content with paint(). */
	public void paintComponent(PaintContext pc) {
		Style s = currentStyle();
		int bx = x + s.margins[2];
		int by = y + s.margins[0];
		int bw = width - s.margins[2] - s.margins[3];
		int bh = height - s.margins[0] - s.margins[1];
		if (s.backgroundType == 0 && s.backgroundAlpha > 0) {
			pc.setColor(s.backgroundColor);
			if (s.border != null) {
				s.border.paintBackground(pc, bx, by, bw, bh, s.backgroundAlpha);
			} else {
				pc.fillRect(bx, by, bw, bh, s.backgroundAlpha);
			}
		}
		if (s.border != null) {
			s.border.paint(pc, bx, by, bw, bh, s.textColor);
		}
		if (s.regionListener != null) {
			s.regionListener.paint(pc, new Region(bx, by, bw, bh));
		}
		pc.setColor(s.textColor);
		pc.setFont(s.getFont());
		paint(pc);
	}

	/** Paints the content inside contentX/Y/Width/Height; colour and font are already set. */
	protected void paint(PaintContext pc) {
	}

	protected int contentX() {
		Style s = currentStyle();
		return x + s.margins[2] + s.borderWidth() + s.padding[2];
	}

	protected int contentY() {
		Style s = currentStyle();
		return y + s.margins[0] + s.borderWidth() + s.padding[0];
	}

	protected int contentWidth() {
		return width - currentStyle().insetsX();
	}

	protected int contentHeight() {
		return height - currentStyle().insetsY();
	}

	/** Lays out children; only containers have any. */
	void doLayout() {
	}

	/** Pointer events in screen coordinates, sent to the component under the finger. */
	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	/** A key for the focused component; true when it used the key. */
	protected boolean keyPressed(int keyCode, int gameAction) {
		return false;
	}

	/** The box this component sits in, or null. */
	public Box getBox() {
		return parent;
	}

	/** Paints the box this component sits in. */
	public void drawBox(PaintContext pc) {
		parent.paintComponent(pc);
	}

	/** True when laid out right to left; this stand-in lays out left to right. */
	public boolean getDirection() {
		return false;
	}

	/** Bounds already are where the component shows, scrolling included: no further offset. */
	public int getOffsetX() {
		return 0;
	}

	public int getOffsetY() {
		return 0;
	}

	/** The size it asks for at the display's width. */
	public Size getSize() {
		return getPreferredSize(Localizer.getInstance().getDisplayWidth());
	}

	public void setSize(Size size) {
		width = size.getWidth();
		height = size.getHeight();
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	/** Asks for the current screen to be painted again. */
	public void repaint() {
		Localizer.getInstance().repaint();
	}

	/** Draws one line of text in the content box, centred when the alignment is 4. */
	void drawLine(PaintContext pc, String text, int top) {
		int tx = contentX();
		if (alignment == 4) {
			tx += (contentWidth() - pc.getFont().stringWidth(text)) / 2;
		}
		pc.drawString(text, tx, top);
	}
}
