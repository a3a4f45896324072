// Stand-in for the UI toolkit: a label showing an icon and/or one line of text.
package unnamed;

public class Tooltip extends Drawable {
	String text;
	Bitmap icon;

	public Tooltip() {
		this("");
	}

	public Tooltip(String text) {
		this(text, "Label");
	}

	Tooltip(String text, String styleId) {
		super(styleId);
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	protected Size calcPreferredSize(int width) {
		Font2 f = getStyle().getFont();
		boolean hasText = text != null && text.length() > 0;
		int tw = hasText ? f.stringWidth(text) : 0;
		int iw = icon != null ? icon.getWidth() : 0;
		int ih = icon != null ? icon.getHeight() : 0;
		return new Size(tw + iw + (hasText && icon != null ? 2 : 0), Math.max(hasText ? f.getHeight() : 0, ih));
	}

	/** Icon, then text, as one group; centred across when the alignment is 4, always centred down. */
	protected void paint(PaintContext pc) {
		boolean hasText = text != null && text.length() > 0;
		int gap = hasText && icon != null ? 2 : 0;
		int total = (icon != null ? icon.getWidth() : 0) + gap + (hasText ? pc.getFont().stringWidth(text) : 0);
		int px = contentX() + (alignment == 4 ? (contentWidth() - total) / 2 : 0);
		if (icon != null) {
			pc.drawBitmap(icon, px, contentY() + (contentHeight() - icon.getHeight()) / 2);
			px += icon.getWidth() + gap;
		}
		if (hasText) {
			pc.drawString(text, px, contentY() + (contentHeight() - pc.getFont().getHeight()) / 2);
		}
	}
}
