// Stand-in for the UI toolkit: the keypad input of a text field (the phone's keys as a keyboard):
// a key types the characters of the field's current mode, pressed again within a second it steps
// to the next one; '#' steps through the modes when cycling, '*' offers them, the clear key deletes.
// The program edits natively, so this serves only fields edited from the keypad.
package unnamed;

public class DefaultHandler implements Renderer {
	private int lastKey;
	private long lastTime;
	private int index;

	/** The field's keys go through the handler. */
	public static void bind(TextInput field, DefaultHandler handler) {
		field.handler = handler;
	}

	boolean keyPressed(TextInput field, int keyCode) {
		field.prepareKeypad();
		if (keyCode == -8) {
			field.deleteChar();
		} else if (keyCode == '*') {
			field.showModes();
		} else if (keyCode == '#') {
			field.nextMode();
		} else {
			String text = field.getText();
			long now = System.currentTimeMillis();
			boolean again = keyCode == lastKey && now - lastTime < 1000 && text.length() > 0;
			if (again) {
				text = text.substring(0, text.length() - 1);
			}
			String chars = field.charsFor(keyCode, text);
			if (chars == null) {
				return false;
			}
			index = again ? (index + 1) % chars.length() : 0;
			lastKey = keyCode;
			lastTime = now;
			field.setText(text + chars.charAt(index));
		}
		return true;
	}
}
