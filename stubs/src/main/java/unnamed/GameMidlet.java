// Stand-in for the UI toolkit: owns the toolkit's canvas (GameScreen) and the phone's text box used
// for native text editing; the canvas hands its input here, and it goes on to Localizer's event thread.
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

final class GameMidlet {
	static Display display;
	static final javax.microedition.lcdui.Command okCommand = new javax.microedition.lcdui.Command("OK", javax.microedition.lcdui.Command.OK, 1);
	private static final javax.microedition.lcdui.Command cancelCommand = new javax.microedition.lcdui.Command("Отмена", javax.microedition.lcdui.Command.CANCEL, 1);
	private static final Object monitor = new Object();
	final GameScreen canvas;
	TextBox textBox;
	Drawable inputTarget;

	GameMidlet(MIDlet midlet) {
		display = Display.getDisplay(midlet);
		canvas = new GameScreen(this);
		canvas.setFullScreenMode(true);
	}

	/** What GameScreen.run waits on until the text box is closed. */
	static Object monitor() {
		return monitor;
	}

	static Displayable currentScreen(GameMidlet owner) {
		return owner.canvas;
	}

	/** Shows the phone's text box for target; GameScreen.commandAction takes the result. */
	void openTextBox(Drawable target, String title, String text, int maxSize, int constraints) {
		inputTarget = target;
		textBox = new TextBox(title, text, Math.max(maxSize, text.length()), constraints);
		textBox.addCommand(okCommand);
		textBox.addCommand(cancelCommand);
		textBox.setCommandListener(canvas);
		canvas.setReady(false);
		display.setCurrent(textBox);
	}

	static void handleKeyPress(GameMidlet owner, int keyCode) {
		int action = 0;
		try {
			action = owner.canvas.getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
		}
		Localizer.getInstance().post(new int[] {Localizer.KEY, keyCode, action});
	}

	/** Releases change nothing on toolkit screens. */
	static void handleKeyRelease(GameMidlet owner, int keyCode) {
	}

	static void handlePointerPress(GameMidlet owner, int x, int y) {
		Localizer.getInstance().post(new int[] {Localizer.PRESS, x, y});
	}

	static void handlePointerDrag(GameMidlet owner, int x, int y) {
		Localizer.getInstance().post(new int[] {Localizer.DRAG, x, y});
	}

	static void handlePointerRelease(GameMidlet owner, int x, int y) {
		Localizer.getInstance().post(new int[] {Localizer.RELEASE, x, y});
	}

	/** Layout is redone on every paint, so a new size needs only a repaint. */
	static void handleSizeChange(GameMidlet owner, int width, int height) {
		Localizer.getInstance().repaint();
	}

	static void onHide(GameMidlet owner) {
	}

	static void onShow(GameMidlet owner) {
		Localizer.getInstance().repaint();
	}
}
