/*
 * A GameCanvas that passes input and visibility callbacks to GameMidlet's static handlers, keeps a
 * ready flag that run() polls on the shared GameMidlet monitor, and on a text box command returns
 * to the current screen, hands OK text to Localizer and marks that screen ready.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Game rendering screen that forwards touch, keyboard and lifecycle events
 * to GameMidlet's static handlers and handles text input dialog results.
 */
final class GameScreen extends GameCanvas implements Runnable, CommandListener {
	// Cached Graphics instance, lazily obtained from the parent GameCanvas.
	private Graphics cachedGraphics;
	// The owning MIDlet, passed to its static handlers.
	private final GameMidlet owner;
	// Set by setReady(); run() waits until it becomes true.
	private boolean running;

	public final void run() {
		// Each 50 ms timeout rechecks running, so a notify that arrives before the wait only
		// delays the exit instead of blocking it.
		while (!running) {
			synchronized (GameMidlet.monitor()) {
				try {
					GameMidlet.monitor().wait(50L);
				} catch (InterruptedException interruptedException) {
					interruptedException.printStackTrace();
				}
			}
		}
	}

	/**
	 * The flag is set before notifying so the woken run() sees it on its next check.
	 */
	public final void setReady(boolean ready) {
		this.running = ready;
		synchronized (GameMidlet.monitor()) {
			GameMidlet.monitor().notify();
		}
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (displayable == owner.textBox) {
			// The display switches back before the text is read; owner.textBox still holds the box
			// at this point.
			GameMidlet.display.setCurrent(GameMidlet.currentScreen(owner));
			if (command == GameMidlet.okCommand) {
				String text = owner.textBox.getString();
				Localizer.handleInput(owner.inputTarget, text);
			}
			// Cleared only after its text has been read; any command other than OK discards the
			// text.
			owner.textBox = null;
			((GameScreen) GameMidlet.currentScreen(owner)).setReady(true);
		}
	}

	GameScreen(GameMidlet owner) {
		super(false);
		this.owner = owner;
	}

	public final Graphics getGraphics() {
		// Fetched once, so every later call returns the same Graphics instance.
		if (this.cachedGraphics == null) {
			this.cachedGraphics = super.getGraphics();
		}
		return this.cachedGraphics;
	}

	protected final void keyPressed(int keyCode) {
		GameMidlet.handleKeyPress(owner, keyCode);
	}

	protected final void keyReleased(int keyCode) {
		GameMidlet.handleKeyRelease(owner, keyCode);
	}

	protected final void pointerDragged(int x, int y) {
		GameMidlet.handlePointerDrag(owner, x, y);
	}

	protected final void pointerPressed(int x, int y) {
		GameMidlet.handlePointerPress(owner, x, y);
	}

	protected final void pointerReleased(int x, int y) {
		GameMidlet.handlePointerRelease(owner, x, y);
	}

	protected final void sizeChanged(int width, int height) {
		GameMidlet.handleSizeChange(owner, width, height);
	}

	protected final void hideNotify() {
		GameMidlet.onHide(owner);
	}

	protected final void showNotify() {
		GameMidlet.onShow(owner);
	}
}
