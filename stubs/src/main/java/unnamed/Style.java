// Stand-in for the UI toolkit: how one state (normal, selected, pressed) of a component looks.
package unnamed;

public final class Style {
	int textColor;
	int backgroundColor;
	int backgroundAlpha;
	int backgroundType;
	Font2 font;
	FrameBorder border;
	RegionListener regionListener;
	/** top, bottom, left, right */
	final int[] padding = {1, 1, 2, 2};
	final int[] margins = new int[4];

	Style(String id, String state) {
		load(id, state);
	}

	/** Reads the colours for the style id and state ("", "sel." or "press.") from the theme. */
	void load(String id, String state) {
		Game game = Game.getInstance();
		textColor = game.getInt(id + "." + state + "fgColor", game.getInt(state + "fgColor", 0xffffff));
		backgroundColor = game.getInt(id + "." + state + "bgColor", game.getInt(state + "bgColor", 0x363636));
		backgroundAlpha = game.getInt(id + "." + state + "bgAlpha", game.getInt(state + "bgAlpha", 255));
	}

	public void setPadding(int top, int bottom, int left, int right) {
		padding[0] = top;
		padding[1] = bottom;
		padding[2] = left;
		padding[3] = right;
	}

	public void setMargins(int top, int bottom, int left, int right) {
		margins[0] = top;
		margins[1] = bottom;
		margins[2] = left;
		margins[3] = right;
	}

	/** Painted over the background of components in this style. */
	public RegionListener getRegionListener() {
		return regionListener;
	}

	public void setRegionListener(RegionListener listener) {
		regionListener = listener;
	}

	/** Padding on a side: 0 top, 1 left, 2 bottom, 3 right; rtl swaps left and right. */
	public int measure(boolean rtl, int side) {
		return padding[side == 0 ? 0 : side == 2 ? 1 : (side == 1) != rtl ? 2 : 3];
	}

	public void setBorder(FrameBorder border) {
		this.border = border;
	}

	public void setBackgroundColor(int rgb) {
		backgroundColor = rgb;
	}

	/** 0 fills the background with its colour; any other type leaves it unpainted. */
	public void setBackgroundType(byte type) {
		backgroundType = type;
	}

	/** 0 transparent .. 255 opaque; a byte such as (byte) -94 reads as 162. */
	public void setBackgroundAlpha(int alpha) {
		backgroundAlpha = alpha & 0xff;
	}

	public void setTextColor(int rgb) {
		textColor = rgb;
	}

	public void setFont(Font2 font) {
		this.font = font;
	}

	public Font2 getFont() {
		return font != null ? font : Font2.getDefaultFont();
	}

	int borderWidth() {
		return border == null ? 0 : border.getThickness();
	}

	/** Margins, border and padding above and below the content. */
	int insetsY() {
		return margins[0] + margins[1] + padding[0] + padding[1] + 2 * borderWidth();
	}

	int insetsX() {
		return margins[2] + margins[3] + padding[2] + padding[3] + 2 * borderWidth();
	}
}
