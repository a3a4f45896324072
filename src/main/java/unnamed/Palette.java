package unnamed;

/**
 * The colours of one map style, each read as three bytes R, G, B. color and borderColor draw the
 * floor, fillColor and lineColor the selected destination, markColor highlighted destinations.
 */
public final class Palette {
    public final int color;
    public final int borderColor;
    public final int fillColor;
    public final int lineColor;
    public final int markColor;

    public Palette(short id, byte r0, byte g0, byte b0, byte r1, byte g1, byte b1, byte r2, byte g2, byte b2,
            byte r3, byte g3, byte b3, byte r4, byte g4, byte b4, byte r5, byte g5, byte b5,
            byte r6, byte g6, byte b6, byte r7, byte g7, byte b7) {
        this.color = rgb(r0, g0, b0);
        this.borderColor = rgb(r1, g1, b1);
        this.fillColor = rgb(r2, g2, b2);
        this.lineColor = rgb(r3, g3, b3);
        this.markColor = rgb(r4, g4, b4);
    }

    static int rgb(byte r, byte g, byte b) {
        return (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
    }
}
