// Stand-in for the UI toolkit: a component's border: none, a line, or a rounded outline.
package unnamed;

public final class FrameBorder {
	private static final int EMPTY = 0;
	private static final int LINE = 1;
	private static final int ROUNDED = 2;
	private final int type;
	private final int thickness;
	private final int color;
	private final int arcW;
	private final int arcH;

	private FrameBorder(int type, int thickness, int color, int arcW, int arcH) {
		this.type = type;
		this.thickness = thickness;
		this.color = color;
		this.arcW = arcW;
		this.arcH = arcH;
	}

	public static FrameBorder createLine(int thickness, int color) {
		return new FrameBorder(LINE, thickness, color, 0, 0);
	}

	public static FrameBorder createEmpty() {
		return new FrameBorder(EMPTY, 0, 0, 0, 0);
	}

	/** A 1 px outline with round corners, in the component's text colour. */
	public static FrameBorder createRounded(int arcW, int arcH) {
		return new FrameBorder(ROUNDED, 1, -1, arcW, arcH);
	}

	int getThickness() {
		return thickness;
	}

	void paintBackground(PaintContext pc, int x, int y, int w, int h, int alpha) {
		if (type == ROUNDED && alpha > 0) {
			pc.fillRoundRect(x, y, w, h, arcW, arcH);
		} else {
			pc.fillRect(x, y, w, h, alpha);
		}
	}

	void paint(PaintContext pc, int x, int y, int w, int h, int textColor) {
		if (type == LINE) {
			pc.setColor(color);
			for (int i = 0; i < thickness; i++) {
				pc.drawRect(x + i, y + i, w - 1 - 2 * i, h - 1 - 2 * i);
			}
		} else if (type == ROUNDED) {
			pc.setColor(textColor);
			pc.drawRoundRect(x, y, w - 1, h - 1, arcW, arcH);
		}
	}
}
