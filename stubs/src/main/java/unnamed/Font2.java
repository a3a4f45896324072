// Stand-in for the UI toolkit: a font; this class wraps a MIDP system font, subclasses draw their own glyphs.
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Font2 {
	private static Font2 defaultFont;
	private final Font font;

	Font2() {
		this.font = null;
	}

	private Font2(Font font) {
		this.font = font;
	}

	/** face, style and size as in javax.microedition.lcdui.Font.getFont. */
	public static Font2 createSystemFont(int face, int style, int size) {
		return new Font2(Font.getFont(face, style, size));
	}

	public static void setDefaultFont(Font2 font) {
		defaultFont = font;
	}

	public static Font2 getDefaultFont() {
		if (defaultFont == null) {
			defaultFont = createSystemFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		}
		return defaultFont;
	}

	public int charWidth(char ch) {
		return font.charWidth(ch);
	}

	public int getHeight() {
		return font.getHeight();
	}

	public int stringWidth(String text) {
		return font.stringWidth(text);
	}

	/** Draws len chars from off with the top-left corner at x, y in the context's colour. */
	void drawChars(PaintContext pc, char[] text, int off, int len, int x, int y) {
		Graphics g = pc.getGraphics();
		g.setFont(font);
		g.drawChars(text, off, len, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
