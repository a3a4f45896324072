package unnamed;

/**
 * A point of the map in world units.
 */
public final class Point {
    public final short x;
    public final short y;

    public Point(short x, short y) {
        this.x = x;
        this.y = y;
    }
}
