package unnamed;

/**
 * Style of the route line: colour and width in pixels.
 */
public final class Background {
    public final int color;
    public final int width;

    public Background(short id, byte r, byte g, byte b, byte width) {
        this.color = Palette.rgb(r, g, b);
        this.width = width < 1 ? 1 : width;
    }
}
