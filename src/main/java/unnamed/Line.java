package unnamed;

/**
 * A closed outline of a level, drawn in the colours of the palette colorIndex names.
 */
public final class Line {
    public final short colorIndex;
    public final Point[] points;

    private Line(short colorIndex, int count) {
        this.colorIndex = colorIndex;
        this.points = new Point[count];
    }

    /**
     * Reads the palette index, then the point count, then count x/y pairs.
     */
    public static Line read(byte kind, DataReader reader) {
        short colorIndex = reader.readShort();
        short count = reader.readShort();
        Line line = new Line(colorIndex, count);
        for (int i = 0; i < count; i++) {
            short x = reader.readShort();
            short y = reader.readShort();
            line.points[i] = new Point(x, y);
        }
        return line;
    }
}
