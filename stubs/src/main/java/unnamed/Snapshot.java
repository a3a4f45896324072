// Stand-in for the UI toolkit: ARGB pixels drawn with their alpha by PaintContext.drawSnapshot.
package unnamed;

public final class Snapshot {
	private final int[] pixels;
	private final int width;
	private final int height;

	public Snapshot(int[] pixels, int width, int height) {
		this.pixels = pixels;
		this.width = width;
		this.height = height;
	}

	public int[] getPixels() {
		return pixels;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
