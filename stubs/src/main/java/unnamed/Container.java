// Stand-in for the UI toolkit: a dialog: a screen drawn as a box over the screen below it, which it
// returns to when disposed.
package unnamed;

public class Container extends Screen {
	private Screen below;
	private boolean modal;
	private boolean loaded;
	private int dialogAlignment = 4;

	public Container(String title) {
		super(title, "Dialog");
		setScrollable(true);
	}

	/** Shown over the current screen, which is dimmed. */
	public void show() {
		modal = true;
		open();
	}

	/** Shown over the current screen, which stays undimmed. */
	public void showModeless() {
		modal = false;
		open();
	}

	private void open() {
		Screen current = Localizer.getInstance().getCurrent();
		if (current != this) {
			below = current;
		}
		Localizer.getInstance().setCurrent(this);
	}

	/** Closes the dialog; when it is showing, the screen below is shown again. */
	public void dispose() {
		loaded = false;
		if (Localizer.getInstance().getCurrent() == this) {
			Localizer.getInstance().setCurrent(below);
		}
	}

	/** 4 centres the dialog on the screen, 0 puts it at the top, any other value at the bottom. */
	public void setDialogAlignment(int alignment) {
		dialogAlignment = alignment;
	}

	/** Works out the dialog's size and place on the display now. */
	public void prepareDialog() {
		setBounds(0, 0, Localizer.getInstance().getDisplayWidth(), Localizer.getInstance().getDisplayHeight());
		doLayout();
	}

	/** The title bar above the content. */
	public Drawable getBorder() {
		return getComponentAt(0);
	}

	/** The style of the command bar, or the dialog's own when it has none. */
	public Style getFooter() {
		return (getComponentCount() > 2 ? getComponentAt(2) : this).getStyle();
	}

	/** True once the dialog has been painted, until it is disposed. */
	public boolean isLoaded() {
		return loaded;
	}

	/** Called with the display's bounds; the dialog takes its preferred height inside a 10 px margin. */
	void doLayout() {
		int dw = Localizer.getInstance().getDisplayWidth();
		int dh = Localizer.getInstance().getDisplayHeight();
		int w = dw - 20;
		int h = Math.min(dh - 20, getPreferredSize(w).getHeight());
		int top = dialogAlignment == 4 ? (dh - h) / 2 : dialogAlignment == 0 ? 10 : dh - 10 - h;
		setBounds(10, top, w, h);
		super.doLayout();
	}

	public void paintComponent(PaintContext pc) {
		if (below != null) {
			below.setBounds(0, 0, Localizer.getInstance().getDisplayWidth(), Localizer.getInstance().getDisplayHeight());
			below.doLayout();
			below.paintComponent(pc);
		}
		if (modal) {
			pc.setColor(0);
			pc.fillRect(0, 0, Localizer.getInstance().getDisplayWidth(), Localizer.getInstance().getDisplayHeight(), 128);
		}
		super.paintComponent(pc);
		loaded = true;
	}

	void press(int px, int py) {
		if (containsPoint(px, py)) {
			super.press(px, py);
		}
	}
}
