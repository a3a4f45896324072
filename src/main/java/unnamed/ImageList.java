/*
 * Frames are kept in parallel arrays: names, and rects holding x, y, width and height as four
 * consecutive shorts per frame. setCount must size both arrays for the frame count before add
 * fills them in order.
 */
package unnamed;

/**
 * The named frames of one image file, read from its .nmi file.
 */
public final class ImageList {
    private String[] names;
    private short[] rects;
    private int count;

    /**
     * Capacity starts at zero, so add throws until setCount is called.
     */
    public ImageList(NavigationMap map) {
        setCount(0);
    }

    /**
     * Drops any frames added so far and makes room for exactly size frames. One add more throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void setCount(int size) {
        this.names = new String[size];
        this.rects = new short[size * 4];
        this.count = 0;
    }

    public final void add(String name, short x, short y, short width, short height) {
        this.names[this.count] = name;
        this.rects[this.count * 4] = x;
        this.rects[this.count * 4 + 1] = y;
        this.rects[this.count * 4 + 2] = width;
        this.rects[this.count * 4 + 3] = height;
        this.count++;
    }

    public final int size() {
        return this.count;
    }

    public final String getName(int index) {
        return this.names[index];
    }

    public final int getX(int index) {
        // Frame 2's x is rects[8] and its height is rects[11].
        return this.rects[index * 4];
    }

    public final int getY(int index) {
        return this.rects[index * 4 + 1];
    }

    public final int getWidth(int index) {
        return this.rects[index * 4 + 2];
    }

    public final int getHeight(int index) {
        return this.rects[index * 4 + 3];
    }
}
