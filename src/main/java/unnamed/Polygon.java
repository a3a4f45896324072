package unnamed;

public final class Polygon {
    public final byte kind;
    public final short x;
    public final short y;
    public final short extra;
    public final Point[] points;

    private Polygon(byte kind, short x, short y, short extra, int count) {
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.extra = extra;
        this.points = new Point[count];
    }

    public static Polygon read(DataReader reader) {
        byte kind = reader.readByte();
        short x = reader.readShort();
        short y = reader.readShort();
        short extra = -1;
        // A negative y means the stream has no extra field, and extra stays -1.
        if (y > -1) {
            extra = reader.readShort();
        }
        // Read after the optional extra field. A negative count makes the array allocation throw
        // NegativeArraySizeException.
        short count = reader.readShort();
        Polygon polygon = new Polygon(kind, x, y, extra, count);
        for (int i = 0; i < count; i++) {
            short px = reader.readShort();
            short py = reader.readShort();
            polygon.points[i] = new Point(px, py);
        }
        return polygon;
    }
}
