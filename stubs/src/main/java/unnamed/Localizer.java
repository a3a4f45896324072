// Stand-in for the UI toolkit: the display. One event thread delivers pointer and key input to the
// current screen, runs callSerially tasks, and paints the current screen on the canvas (GameScreen).
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class Localizer implements Runnable {
	static final int PRESS = 0;
	static final int DRAG = 1;
	static final int RELEASE = 2;
	static final int KEY = 3;
	/** Notified when a blocking call's task is done (see TaskRunner). */
	static final Object monitor = new Object();
	private static Localizer instance;
	private GameMidlet owner;
	private Thread eventThread;
	private final Vector events = new Vector();
	private boolean dirty;
	private Screen current;

	private Localizer() {
	}

	/** Creates the canvas, makes it current and starts the event thread. */
	public static void init(MIDlet midlet) {
		instance = new Localizer();
		instance.owner = new GameMidlet(midlet);
		GameMidlet.display.setCurrent(instance.owner.canvas);
		instance.eventThread = new Thread(instance, "EDT");
		instance.eventThread.start();
	}

	public static Localizer getInstance() {
		return instance;
	}

	public boolean isEventThread() {
		return Thread.currentThread() == eventThread;
	}

	/** Runs the task on the event thread, after the events already waiting. */
	public void callSerially(Runnable task) {
		post(task);
	}

	void post(Object event) {
		synchronized (events) {
			events.addElement(event);
			events.notify();
		}
	}

	public void repaint() {
		synchronized (events) {
			dirty = true;
			events.notify();
		}
	}

	public int getDisplayWidth() {
		return owner.canvas.getWidth();
	}

	public int getDisplayHeight() {
		return owner.canvas.getHeight();
	}

	public boolean isTouchScreen() {
		return owner.canvas.hasPointerEvents();
	}

	/** Whether text is typed in some simpler way than the keypad; this stand-in has none. */
	public boolean isSimpleInput() {
		return false;
	}

	/** Whether text is reshaped before drawing; this stand-in reshapes none. */
	public boolean isEnabled() {
		return false;
	}

	public boolean needsTransform(char c) {
		return false;
	}

	public String transform(String text) {
		return text;
	}

	Screen getCurrent() {
		return current;
	}

	/** Makes the screen the one painted and tapped; the toolkit's canvas becomes current again. */
	void setCurrent(Screen screen) {
		current = screen;
		if (owner.textBox == null) {
			GameMidlet.display.setCurrent(owner.canvas);
		}
		repaint();
	}

	/** Shows target on the event thread; with notifyOnDone, blocked callers are woken after. */
	void schedule(final Screen target, final boolean notifyOnDone) {
		callSerially(new Runnable() {
			public void run() {
				target.show();
				if (notifyOnDone) {
					synchronized (monitor) {
						monitor.notifyAll();
					}
				}
			}
		});
	}

	/** Runs the task on a TaskRunner worker thread and waits until it is done. */
	static void invokeAndBlock(Runnable task) {
		TaskRunner runner = new TaskRunner(task, 0);
		TaskRunner.submit(runner);
		synchronized (monitor) {
			while (!runner.isDone()) {
				try {
					monitor.wait(50);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * Native editing: shows the phone's text box for target and blocks until it is closed; on OK the
	 * text comes back through handleInput.
	 */
	public static void editText(Drawable target, String title, String text, int maxSize, int constraints) {
		instance.owner.openTextBox(target, title, text, maxSize, constraints);
		invokeAndBlock(instance.owner.canvas);
	}

	/** The text typed in the native text box, for the field it was opened for. */
	static void handleInput(Drawable target, String text) {
		((TextArea) target).setText(text);
		instance.repaint();
	}

	/** Paints the current screen now. */
	public void flush() {
		Screen screen = current;
		if (screen == null) {
			return;
		}
		synchronized (this) {
			Graphics g = owner.canvas.getGraphics();
			int w = getDisplayWidth();
			int h = getDisplayHeight();
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, w, h);
			g.setColor(0);
			g.fillRect(0, 0, w, h);
			screen.setBounds(0, 0, w, h);
			screen.doLayout();
			screen.paintComponent(new PaintContext(g));
			owner.canvas.flushGraphics();
		}
	}

	public void run() {
		while (true) {
			Object event = null;
			synchronized (events) {
				if (events.isEmpty() && !dirty) {
					try {
						events.wait();
					} catch (InterruptedException e) {
					}
					continue;
				}
				if (!events.isEmpty()) {
					event = events.elementAt(0);
					events.removeElementAt(0);
				}
				dirty = true;
				if (events.isEmpty() && event == null) {
					dirty = false;
				}
			}
			try {
				if (event == null) {
					flush();
				} else if (event instanceof Runnable) {
					((Runnable) event).run();
				} else {
					dispatch((int[]) event);
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	private void dispatch(int[] event) {
		Screen screen = current;
		if (screen == null) {
			return;
		}
		if (event[0] == PRESS) {
			screen.press(event[1], event[2]);
		} else if (event[0] == DRAG) {
			screen.drag(event[1], event[2]);
		} else if (event[0] == RELEASE) {
			screen.release(event[1], event[2]);
		} else {
			screen.key(event[1], event[2]);
		}
	}
}
