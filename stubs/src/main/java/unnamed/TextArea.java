// Stand-in for the UI toolkit: text wrapped at word boundaries over as many lines as it needs.
// An editable one is edited in the phone's own text box when tapped.
package unnamed;

import java.util.Vector;

public class TextArea extends Drawable {
	private String text;
	private boolean editable = true;

	public TextArea(String text) {
		this(text, "TextArea");
	}

	protected TextArea(String text, String styleId) {
		super(styleId);
		this.text = text;
		this.focusable = true;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isEditable() {
		return editable;
	}

	/** Opens the native editor for this text; subclasses pass their own title and limits. */
	protected void edit() {
		Localizer.editText(this, "", text, 1000, 0);
	}

	protected void pointerReleased(int x, int y) {
		if (editable && containsPoint(x, y)) {
			edit();
		}
	}

	/** Lines of the text that fit in width, broken after spaces where possible; "\n" starts a new line. */
	static Vector wrap(String text, Font2 font, int width) {
		Vector lines = new Vector();
		int start = 0;
		int space = -1;
		int w = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n') {
				lines.addElement(text.substring(start, i));
				start = i + 1;
				space = -1;
				w = 0;
				continue;
			}
			w += font.charWidth(c);
			if (w > width && i > start) {
				int cut = space > start ? space + 1 : i;
				lines.addElement(text.substring(start, cut).trim());
				start = cut;
				space = -1;
				w = font.stringWidth(text.substring(start, i + 1));
			}
			if (c == ' ') {
				space = i;
			}
		}
		lines.addElement(text.substring(start));
		return lines;
	}

	protected Size calcPreferredSize(int width) {
		Font2 f = getStyle().getFont();
		Vector lines = wrap(text, f, width);
		int w = 0;
		for (int i = 0; i < lines.size(); i++) {
			w = Math.max(w, f.stringWidth((String) lines.elementAt(i)));
		}
		return new Size(w, lines.size() * f.getHeight());
	}

	protected void paint(PaintContext pc) {
		Vector lines = wrap(text, pc.getFont(), contentWidth());
		int top = contentY();
		for (int i = 0; i < lines.size(); i++) {
			drawLine(pc, (String) lines.elementAt(i), top);
			top += pc.getFont().getHeight();
		}
	}
}
