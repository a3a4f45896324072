// Stand-in for the UI toolkit: a text field. With native editing a tap (or the select key) opens the
// phone's text box; otherwise the keys typed while it has focus go through its bound DefaultHandler
// and the mapping of the current input mode. Its mode listeners are told after every text change.
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class TextInput extends TextArea {
	private static boolean nativeEditing;
	private static String inputTitle = "";
	private static String deleteLabel = "Delete";
	/** mode name -> Hashtable of key code (Integer) -> the characters that key cycles through */
	private static final Hashtable mappings = new Hashtable();
	private final Vector listeners = new Vector();
	private String[] modes = {"abc", "ABC", "123"};
	private String mode = "abc";
	private boolean cycling;
	private boolean showIndicator;
	DefaultHandler handler;
	private Command deleteCommand;

	static {
		String[] keys = {" ", null, "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"};
		Hashtable lower = new Hashtable();
		Hashtable upper = new Hashtable();
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] != null) {
				lower.put(new Integer('0' + i), keys[i]);
				upper.put(new Integer('0' + i), keys[i].toUpperCase());
			}
		}
		addMapping("abc", lower, false);
		addMapping("ABC", upper, false);
	}

	public TextInput() {
		this("");
	}

	public TextInput(String text) {
		super(text, "TextField");
	}

	/** On: fields are edited in the phone's own text box. */
	public static void setNativeEditing(boolean on) {
		nativeEditing = on;
	}

	/** Title of the phone's text box. */
	public static void setInputTitle(String title) {
		inputTitle = title;
	}

	/** Label of the soft button that deletes the last character in keypad editing. */
	public static void setDeleteLabel(String label) {
		deleteLabel = label;
	}

	/** Registers the characters each key types in the named mode; flag is kept for the caller's sake and unused. */
	public static void addMapping(String name, Hashtable map, boolean flag) {
		mappings.put(name, map);
	}

	public void setText(String text) {
		super.setText(text);
		for (int i = 0; i < listeners.size(); i++) {
			((ListListener) listeners.elementAt(i)).onSelectionChanged(2, -1);
		}
		repaint();
	}

	/** Told after every change of the text. */
	public void addModeListener(ListListener listener) {
		listeners.addElement(listener);
	}

	/** The modes '#' steps through. */
	public void setModes(String[] modes) {
		this.modes = modes;
	}

	public String getInputMode() {
		return mode;
	}

	public void setInputMode(String mode) {
		this.mode = mode;
		repaint();
	}

	/** On: '#' steps to the next mode. */
	public void setCycling(boolean cycling) {
		this.cycling = cycling;
	}

	/** On: the mode's name is drawn at the right end of the field while it is keypad-edited. */
	public void setShowIndicator(boolean show) {
		showIndicator = show;
	}

	/** The characters the key types after text in the current mode, or null; "Abc" is upper case only for the first letter. */
	String charsFor(int keyCode, String text) {
		if ("123".equals(mode)) {
			return keyCode >= '0' && keyCode <= '9' ? String.valueOf((char) keyCode) : null;
		}
		String name = "Abc".equals(mode) ? text.length() == 0 ? "ABC" : "abc" : mode;
		Hashtable map = (Hashtable) mappings.get(name);
		return map == null ? null : (String) map.get(new Integer(keyCode));
	}

	void nextMode() {
		if (!cycling) {
			return;
		}
		int i = 0;
		while (i < modes.length && !modes[i].equals(mode)) {
			i++;
		}
		setInputMode(modes[(i + 1) % modes.length]);
	}

	void deleteChar() {
		String text = getText();
		if (text.length() > 0) {
			setText(text.substring(0, text.length() - 1));
		}
	}

	/** On the first key typed: the delete command, answered by this field on its screen. */
	void prepareKeypad() {
		if (deleteCommand != null || getForm() == null) {
			return;
		}
		deleteCommand = createCommand(new Command(deleteLabel), null);
		getForm().addCommandListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (event.getCommand() == deleteCommand) {
					deleteChar();
				}
			}
		});
	}

	/** Gives the command the field uses for command, in place of otherCommand (null the first time). */
	protected Command createCommand(Command command, Command otherCommand) {
		return command;
	}

	/** The buttons for choosing a mode, one per mode; '*' shows them in a dialog. */
	protected Box buildLayout() {
		final Box box = new Box();
		for (int i = 0; i < modes.length; i++) {
			final Element button = new Element(modes[i]);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					setInputMode(button.getText());
					((Container) box.getScreen()).dispose();
				}
			});
			box.addChild(button);
		}
		return box;
	}

	void showModes() {
		Container dialog = new Container(inputTitle);
		dialog.addComponent(null, buildLayout());
		dialog.show();
	}

	/** The screen the field is on. */
	protected Screen getForm() {
		return getScreen();
	}

	protected void edit() {
		if (nativeEditing) {
			// 0: javax.microedition.lcdui.TextField.ANY
			Localizer.editText(this, inputTitle, getText(), 100, 0);
		}
	}

	protected boolean keyPressed(int keyCode, int gameAction) {
		if (!isEditable()) {
			return false;
		}
		if (nativeEditing && gameAction == javax.microedition.lcdui.Canvas.FIRE) {
			edit();
			return true;
		}
		return !nativeEditing && handler != null && handler.keyPressed(this, keyCode);
	}

	protected void paint(PaintContext pc) {
		super.paint(pc);
		if (showIndicator && !nativeEditing && focused && isEditable()) {
			pc.drawString(mode, contentX() + contentWidth() - pc.getFont().stringWidth(mode), contentY());
		}
	}
}
