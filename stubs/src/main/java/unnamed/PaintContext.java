// Stand-in for the UI toolkit: what components paint with, over a MIDP Graphics.
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PaintContext {
	private final Graphics g;
	private Font2 font;
	private int alpha = 255;

	public PaintContext(Graphics g) {
		this.g = g;
	}

	public Graphics getGraphics() {
		return g;
	}

	public void setColor(int rgb) {
		g.setColor(rgb & 0xffffff);
	}

	public int getColor() {
		return g.getColor();
	}

	public void setFont(Font2 font) {
		this.font = font;
	}

	public Font2 getFont() {
		return font != null ? font : Font2.getDefaultFont();
	}

	public void fillRect(int x, int y, int w, int h) {
		g.fillRect(x, y, w, h);
	}

	/** Fills with the current colour blended at alpha (0..255) over what is already drawn. */
	public void fillRect(int x, int y, int w, int h, int alpha) {
		if (alpha >= 255) {
			g.fillRect(x, y, w, h);
		} else if (alpha > 0 && w > 0 && h > 0) {
			int[] argb = new int[w * h];
			int c = (alpha << 24) | (g.getColor() & 0xffffff);
			for (int i = 0; i < argb.length; i++) {
				argb[i] = c;
			}
			g.drawImage(Image.createRGBImage(argb, w, h, true), x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	public void drawRect(int x, int y, int w, int h) {
		g.drawRect(x, y, w, h);
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		g.fillRoundRect(x, y, w, h, arcW, arcH);
	}

	public void drawRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		g.drawRoundRect(x, y, w, h, arcW, arcH);
	}

	/** Draws the text with its top-left corner at x, y in the current font and colour. */
	public void drawString(String text, int x, int y) {
		char[] chars = text.toCharArray();
		getFont().drawChars(this, chars, 0, chars.length, x, y);
	}

	public void drawBitmap(Bitmap bitmap, int x, int y) {
		if (alpha < 255) {
			int[] p = bitmap.getPixels();
			for (int i = 0; i < p.length; i++) {
				p[i] = ((p[i] >>> 24) * alpha / 255) << 24 | (p[i] & 0xffffff);
			}
			g.drawRGB(p, 0, bitmap.getWidth(), x, y, bitmap.getWidth(), bitmap.getHeight(), true);
		} else {
			bitmap.apply(this, g, x, y);
		}
	}

	/** Opacity (0..255) of the bitmaps drawn after this. */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	/** Draws the pixels with their own alpha. */
	public void drawSnapshot(Snapshot s, int x, int y) {
		g.drawRGB(s.getPixels(), 0, s.getWidth(), x, y, s.getWidth(), s.getHeight(), true);
	}

	public void translate(int x, int y) {
		g.translate(x, y);
	}

	public void setClip(int x, int y, int w, int h) {
		g.setClip(x, y, w, h);
	}

	public void clipRect(int x, int y, int w, int h) {
		g.clipRect(x, y, w, h);
	}

	public int getClipX() {
		return g.getClipX();
	}

	public int getClipY() {
		return g.getClipY();
	}

	public int getClipWidth() {
		return g.getClipWidth();
	}

	public int getClipHeight() {
		return g.getClipHeight();
	}
}
