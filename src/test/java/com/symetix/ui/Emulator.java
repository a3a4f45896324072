package com.symetix.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import unnamed.Box;
import unnamed.Camera;
import unnamed.Drawable;
import unnamed.ListView;
import unnamed.Localizer;
import unnamed.MapView;
import unnamed.Screen;
import unnamed.TextArea;
import unnamed.TextInput;
import unnamed.Tooltip;

/**
 * Test helper: starts the MIDlet in MicroEmulator in this JVM (headless, the 240x320 touch device
 * of stubs/device, the MIDlet on the system class loader so the test sees its objects), then
 * drives it with pointer and key events on the current canvas and reads back what the screen holds.
 * One MIDlet a JVM: surefire forks a JVM for each test class.
 */
final class Emulator {
	static Main main;

	/** Starts the program with the given device and waits for the main menu. */
	static Main start(String device) throws Exception {
		File home = new File("target/home-" + System.nanoTime());
		home.mkdirs();
		System.setProperty("user.home", home.getAbsolutePath());
		final String[] args = { "--device", device, "--rms", "file", "--appclassloader", "system",
				"--impl", "org.microemu.cldc.file.FileSystem", "com.symetix.ui.Main" };
		Thread starter = new Thread(() -> org.microemu.app.Headless.main(args));
		starter.setDaemon(true);
		starter.start();
		waitFor("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof Main);
		main = (Main) MIDletBridge.getCurrentMIDlet();
		return main;
	}

	static Main start() throws Exception {
		start("device/touch240x320.xml");
		waitFor("the main menu", () -> texts().contains("Главное меню"));
		return main;
	}

	/** Ends the MIDlet and starts it again in this JVM, as a user would; waits for the main menu. */
	static void restart() throws Exception {
		final Main old = main;
		main.exitMIDlet();
		waitFor("the exit", () -> MIDletBridge.getCurrentMIDlet() != old);
		Method common = Common.class.getDeclaredMethod("getInstance");
		common.setAccessible(true);
		((Common) common.invoke(null)).initMIDlet(true);
		waitFor("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof Main && MIDletBridge.getCurrentMIDlet() != old);
		main = (Main) MIDletBridge.getCurrentMIDlet();
		waitFor("the main menu", () -> texts().contains("Главное меню"));
	}

	/** A proxy, set for the program, that takes the request and never answers until it is closed. */
	static java.net.ServerSocket holdingProxy() throws Exception {
		java.net.ServerSocket proxy = new java.net.ServerSocket(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + proxy.getLocalPort());
		return proxy;
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(main).getDisplayAccess();
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			try {
				if (condition.call()) {
					Thread.sleep(300);
					return;
				}
			} catch (RuntimeException notYet) {
			}
			Thread.sleep(50);
		}
		fail("timed out waiting for " + what);
	}

	static void tap(int x, int y) throws Exception {
		display().pointerPressed(x, y);
		Thread.sleep(50);
		display().pointerReleased(x, y);
		Thread.sleep(400);
	}

	static void drag(int x, int y, int toX, int toY) throws Exception {
		display().pointerPressed(x, y);
		for (int i = 1; i <= 5; i++) {
			display().pointerDragged(x + (toX - x) * i / 5, y + (toY - y) * i / 5);
			Thread.sleep(30);
		}
		display().pointerReleased(toX, toY);
		Thread.sleep(400);
	}

	static void key(int keyCode) throws Exception {
		display().keyPressed(keyCode);
		Thread.sleep(150);
		display().keyReleased(keyCode);
		Thread.sleep(300);
	}

	static void tap(Drawable d) throws Exception {
		tap(d.getX() + d.getWidth() / 2, d.getY() + d.getHeight() / 2);
	}

	/** The toolkit screen painted now, or null while another Displayable is current. */
	static Screen screen() throws Exception {
		if (!(display().getCurrent() instanceof javax.microedition.lcdui.game.GameCanvas)) {
			return null;
		}
		Method m = Localizer.class.getDeclaredMethod("getCurrent");
		m.setAccessible(true);
		return (Screen) m.invoke(Localizer.getInstance());
	}

	/** Every component on the current screen, depth first. */
	static List<Drawable> components() throws Exception {
		List<Drawable> all = new ArrayList<Drawable>();
		collect(screen(), all);
		return all;
	}

	private static void collect(Drawable d, List<Drawable> all) {
		if (d == null) {
			return;
		}
		all.add(d);
		if (d instanceof Box) {
			for (int i = 0; i < ((Box) d).getComponentCount(); i++) {
				collect(((Box) d).getComponentAt(i), all);
			}
		}
	}

	static String text(Drawable d) {
		return d instanceof Tooltip ? ((Tooltip) d).getText() : d instanceof TextArea ? ((TextArea) d).getText() : null;
	}

	/** All texts on the current screen, list rows included. */
	static List<String> texts() throws Exception {
		List<String> texts = new ArrayList<String>();
		for (Drawable d : components()) {
			if (text(d) != null) {
				texts.add(text(d));
			}
			if (d instanceof ListView) {
				texts.addAll(rows((ListView) d));
			}
		}
		return texts;
	}

	static String title() throws Exception {
		return text(screen().getComponentAt(0));
	}

	static Drawable find(String text) throws Exception {
		for (Drawable d : components()) {
			if (text.equals(text(d))) {
				return d;
			}
		}
		return null;
	}

	static void tap(String text) throws Exception {
		Drawable d = find(text);
		assertNotNull("no \"" + text + "\" on the screen: " + texts(), d);
		tap(d);
	}

	static ListView list() throws Exception {
		for (Drawable d : components()) {
			if (d instanceof ListView) {
				return (ListView) d;
			}
		}
		return null;
	}

	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getModel().size(); i++) {
			rows.add(String.valueOf(list.getModel().getElement(i)));
		}
		return rows;
	}

	static List<String> rows() throws Exception {
		return rows(list());
	}

	/** Taps the list row with this text (rows are of one height), dragging the list up while it is below. */
	static void tapRow(String row) throws Exception {
		ListView list = list();
		int i = rows(list).indexOf(row);
		if (i < 0) {
			fail("no row \"" + row + "\" in " + rows(list));
		}
		int rowHeight = list.getPreferredSize(list.getWidth()).getHeight() / list.getModel().size();
		for (int k = 0; k < 9 && list.getY() + rowHeight * i > 250; k++) {
			drag(120, 250, 120, 130);
		}
		tap(list.getX() + list.getWidth() / 2, list.getY() + rowHeight * i + rowHeight / 2);
	}

	/** Taps the main menu's icon above this caption. */
	static void menu(String caption) throws Exception {
		tap(find(caption).getBox());
	}

	/** The first field one can type in, or null. */
	static TextInput field() throws Exception {
		for (Drawable d : components()) {
			if (d instanceof TextInput && ((TextInput) d).isEditable()) {
				return (TextInput) d;
			}
		}
		return null;
	}

	/** On the route screen: taps the value under the header ("Маршрут от"/"Маршрут до"), then the picker's row. */
	static void pick(String header, String row) throws Exception {
		List<Drawable> all = components();
		tap(all.get(all.indexOf(find(header)) + 1));
		tapRow(row);
	}

	/** Whether the map screen (the lcdui canvas, not a toolkit screen) is shown. */
	static boolean onMap() {
		return display().getCurrent() instanceof ScreenCanvas;
	}

	/** A private field: the map's route, selection and view have no getters. */
	static Object get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static Camera camera() throws Exception {
		return ((MapView) get(main.logic, "mapView")).getViewport();
	}

	/** The colours (RGB) of the map screen, painted now. */
	static Set<Integer> colours() {
		Image image = Image.createImage(240, 320);
		main.logic.paint(image.getGraphics());
		int[] rgb = new int[240 * 320];
		image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
		Set<Integer> colours = new HashSet<Integer>();
		for (int c : rgb) {
			colours.add(c & 0xFFFFFF);
		}
		return colours;
	}

	/** The program's record store, record by record. */
	static List<String> records() throws Exception {
		RecordStore store = RecordStore.openRecordStore("NNavRMS", true);
		List<String> records = new ArrayList<String>();
		for (int i = 1; i <= store.getNumRecords(); i++) {
			byte[] record = store.getRecord(i);
			records.add(record == null ? "" : new String(record, "UTF-8"));
		}
		store.closeRecordStore();
		return records;
	}

	/** Types into the field: a tap opens the phone's text box, OK hands the text back. */
	static void type(Drawable field, String text) throws Exception {
		tap(field);
		waitFor("the text box", () -> display().getCurrent() instanceof TextBox);
		TextBox box = (TextBox) display().getCurrent();
		box.setString(text);
		Field ok = Class.forName("unnamed.GameMidlet").getDeclaredField("okCommand");
		ok.setAccessible(true);
		display().commandAction((Command) ok.get(null), (Displayable) box);
		waitFor("the text back", () -> screen() != null);
	}
}
