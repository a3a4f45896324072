package unnamed;

/**
 * An icon placed on a level. group is the destination it belongs to, or -1.
 */
public final class Sprite {
    public final short x;
    public final short y;
    public final short imageIndex;
    public final short group;

    public Sprite(short x, short y, short imageIndex, short group) {
        this.x = x;
        this.y = y;
        this.imageIndex = imageIndex;
        this.group = group;
    }
}
