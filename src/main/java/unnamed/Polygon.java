package unnamed;

public final class Polygon {
    public final byte kind;
    public final short colorIndex;
    public final short group;
    public final short lineIndex;
    public final Point[] points;

    private Polygon(byte kind, short colorIndex, short group, short lineIndex, int count) {
        this.kind = kind;
        this.colorIndex = colorIndex;
        this.group = group;
        this.lineIndex = lineIndex;
        this.points = new Point[count];
    }

    public static Polygon read(DataReader reader) {
        byte kind = reader.readByte();
        short colorIndex = reader.readShort();
        short group = reader.readShort();
        short lineIndex = -1;
        // A negative group means the stream has no line index field, and lineIndex stays -1.
        if (group > -1) {
            lineIndex = reader.readShort();
        }
        // Read after the optional line index. A negative count makes the array allocation throw
        // NegativeArraySizeException.
        short count = reader.readShort();
        Polygon polygon = new Polygon(kind, colorIndex, group, lineIndex, count);
        for (int i = 0; i < count; i++) {
            short px = reader.readShort();
            short py = reader.readShort();
            polygon.points[i] = new Point(px, py);
        }
        return polygon;
    }
}
