// Stand-in for the UI toolkit: a button (a label that takes focus). A tap fires its action listeners
// and, when it carries a command, its screen's command listeners.
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public class Element extends Tooltip {
	private final Command command;
	private final Vector listeners = new Vector();

	public Element(String text) {
		this(text, null, null);
	}

	public Element(String text, Bitmap icon) {
		this(text, icon, null);
	}

	public Element(Command command) {
		this(command.getLabel(), null, command);
	}

	private Element(String text, Bitmap icon, Command command) {
		super(text, "Button");
		this.icon = icon;
		this.command = command;
		this.focusable = true;
	}

	public void addActionListener(ActionListener listener) {
		listeners.addElement(listener);
	}

	protected void pointerPressed(int x, int y) {
		pressed = true;
	}

	protected void pointerReleased(int x, int y) {
		pressed = false;
		if (containsPoint(x, y)) {
			fireAction();
		}
	}

	protected boolean keyPressed(int keyCode, int gameAction) {
		if (gameAction == Canvas.FIRE) {
			fireAction();
			return true;
		}
		return false;
	}

	void fireAction() {
		ActionEvent event = new ActionEvent(this, command);
		ActionListener[] all = new ActionListener[listeners.size()];
		listeners.copyInto(all);
		for (int i = 0; i < all.length; i++) {
			all[i].actionPerformed(event);
		}
		Screen screen = getScreen();
		if (command != null && screen != null) {
			screen.fireCommand(event);
		}
	}
}
