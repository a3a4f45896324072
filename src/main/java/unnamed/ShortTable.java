/*
 * Reads a short kind, a short count, then count shorts into values, in that order; a negative
 * count makes the array allocation throw.
 */
package unnamed;

public final class ShortTable {
    public final short kind;
    public final short[] values;

    private ShortTable(short kind, short count) {
        this.kind = kind;
        this.values = new short[count];
    }

    public static ShortTable read(DataReader reader) {
        short kind = reader.readShort();
        short count = reader.readShort();
        ShortTable table = new ShortTable(kind, count);

        for (int i = 0; i < count; i++) {
            table.values[i] = reader.readShort();
        }

        return table;
    }
}
