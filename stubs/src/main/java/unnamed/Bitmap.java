// Stand-in for the UI toolkit: an image, from a resource or from ARGB pixels.
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Bitmap {
	private final Image image;
	/** The point of the bitmap placed at the drawing position (see setPosition). */
	private int posX, posY;

	Bitmap(Image image) {
		this.image = image;
	}

	/** Throws IOException when the resource is missing or not an image. */
	public static Bitmap fromResource(String name) throws IOException {
		return new Bitmap(Image.createImage(name));
	}

	public static Bitmap fromPixels(int[] argb, int width, int height) {
		return new Bitmap(Image.createRGBImage(argb, width, height, true));
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	/** Draws the image with its top-left corner at x, y; graphics is the context's MIDP Graphics. */
	protected void apply(PaintContext pc, Object graphics, int x, int y) {
		((Graphics) graphics).drawImage(image, x - posX, y - posY, Graphics.TOP | Graphics.LEFT);
	}

	/** Decodes image file bytes (PNG). */
	public static Bitmap wrap(byte[] data, int offset, int length) {
		return new Bitmap(Image.createImage(data, offset, length));
	}

	/** A new bitmap of the size, filled with the colour, to paint into through getContext. */
	public static Bitmap create(int width, int height, int color) {
		Image image = Image.createImage(width, height);
		Graphics g = image.getGraphics();
		g.setColor(color & 0xffffff);
		g.fillRect(0, 0, width, height);
		return new Bitmap(image);
	}

	/** Paints into a bitmap made by create. */
	public PaintContext getContext() {
		return new PaintContext(image.getGraphics());
	}

	/** A copy of the ARGB pixels, row by row. */
	public int[] getPixels() {
		int[] pixels = new int[getWidth() * getHeight()];
		copyPixels(pixels, 0, 0, 0, getWidth(), getHeight());
		return pixels;
	}

	/** Copies the area x, y, w, h into pixels from offset, w per row. */
	public void copyPixels(int[] pixels, int offset, int x, int y, int w, int h) {
		image.getRGB(pixels, offset, w, x, y, w, h);
	}

	/** Copies w pixels of row y from x into pixels at offset. */
	void fill(int[] pixels, int offset, int scanline, int x, int y, int w) {
		image.getRGB(pixels, offset, scanline, x, y, w, 1);
	}

	/** The area as a bitmap of its own, mirrored left to right when mirror is set. */
	public Bitmap view(int x, int y, int w, int h, boolean mirror) {
		return new Bitmap(Image.createImage(image, x, y, w, h, mirror ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE));
	}

	/** The bitmap as a strip of square frames (side = height): frame index. */
	public Bitmap view(int index) {
		return view(index * getOffset(), 0, getOffset(), getOffset(), false);
	}

	/** The number of frames in the strip. */
	public int getSize() {
		return getWidth() / Math.max(1, getOffset());
	}

	/** The distance from one frame to the next. */
	public int getOffset() {
		return getHeight();
	}

	/** The first width pixels across. */
	public Bitmap slice(int width) {
		return view(0, 0, width, getHeight(), false);
	}

	/** Pixel row index. */
	public Bitmap row(int index) {
		return view(0, index, getWidth(), 1, false);
	}

	/** The columns from start up to end. */
	public Bitmap column(int start, int end) {
		return view(start, 0, end - start, getHeight(), false);
	}

	/** The point of the bitmap that drawing places at the given position. */
	public void setPosition(int x, int y) {
		posX = x;
		posY = y;
	}

	/** True when the image is decoded and ready to draw. */
	public boolean load() {
		return image != null;
	}
}
