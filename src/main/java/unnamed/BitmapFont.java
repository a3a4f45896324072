/*
 * Draws text from one strip bitmap whose glyphs sit side by side: a character's index in chars
 * selects its offset in the strip and its pen advance. The strip keeps only coverage in alpha.
 * Before each draw, applyColor fills its RGB with the context colour, caching recoloured strips
 * per colour through weak references. drawChars clips to each glyph's advance, shifts the strip so
 * the glyph lands at the pen, and restores the caller's clip.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

final class BitmapFont extends Font2 {
    /**
     * Maps an Integer colour to a WeakReference to a strip recoloured in it; trimmed when it
     * exceeds 20 entries by dropping whichever key the enumeration yields first.
     */
    private Hashtable cache;
    private String chars;
    private int tintColor;
    private Bitmap tintedBitmap;
    private int[] offsets;
    private int[] advances;
    private int width;
    private int height;
    /**
     * Weakly holds the strip's pixel array so recolouring can reuse it until the collector clears
     * it, after which loadPixels fetches it again from tintedBitmap.
     */
    private WeakReference pixelCache;

    private int[] loadPixels() {
        if (pixelCache != null) {
            int[] pixels = (int[]) pixelCache.get();

            if (pixels != null) {
                return pixels;
            }
        }

        int[] pixels = tintedBitmap.getPixels();

        pixelCache = new WeakReference(pixels);

        return pixels;
    }

    public BitmapFont(Bitmap bitmap, int[] offsets, int[] advances,
        String chars) {
        this.cache = new Hashtable();
        this.offsets = offsets;
        this.advances = advances;
        this.chars = chars;

        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();

        int[] pixels = new int[this.width * this.height];

        bitmap.copyPixels(pixels, 0, 0, 0, width, height);

        for (int j = 0; j < pixels.length; j++) {
            // Moves the red channel into alpha and zeroes RGB, so red becomes coverage: 0xFFC08040
            // becomes 0xC0000000. tintColor starts at 0, matching this black strip.
            pixels[j] = (pixels[j] & 0xff0000) << 8;
        }

        tintedBitmap = Bitmap.fromPixels(pixels, width, height);
        pixelCache = new WeakReference(pixels);
    }

    /**
     * The index in chars picks the advance; characters not in the font measure 0, and if chars
     * holds duplicates the first one is used.
     */
    public final int charWidth(char ch) {
        int idx;

        if ((idx = chars.indexOf(ch)) < 0) {
            return 0;
        }

        return advances[idx];
    }

    public final int getHeight() {
        return height;
    }

    /**
     * Sums advances for len characters starting at offset, so text must hold offset+len
     * characters.
     */
    public final int measureChars(char[] text, int offset, int len) {
        int w = 0;

        for (int i = 0; i < len; i++) {
            w += charWidth(text[i + offset]);
        }

        return w;
    }

    public final int measureString(String str, int offset, int len) {
        return measureChars(str.toCharArray(), offset, len);
    }

    public final int stringWidth(String str) {
        return (str != null) && (str.length() != 0)
            ? measureString(str, 0, str.length()) : 0;
    }

    public final int getAscent() {
        return 0;
    }

    public final int getDescent() {
        return 0;
    }

    public final int getLeading() {
        return 0;
    }

    /**
     * Raises each non-zero alpha by 30, capped at 255 (100 becomes 130, 240 becomes 255), and sets
     * its RGB to tintColor; zero alpha stays transparent. Repeated calls on the same array keep
     * adding.
     */
    public final void boostAlpha(byte byte0) {
        int[] pixels = loadPixels();

        for (int j = 0; j < pixels.length; j++) {
            int alpha = pixels[j] >>> 24;

            if (alpha != 0) {
                pixels[j] =
                    ((255 < (alpha + 30) ? 255 : (alpha + 30)) << 24 &
                    0xff000000) | tintColor;
            }
        }
    }

    /**
     * Returns at once when the colour is unchanged. Otherwise the current strip is filed under the
     * old colour, and the new colour's strip is reused if still alive or else built by rewriting
     * every pixel's RGB while keeping alpha. A freshly built strip enters the cache only at the
     * next colour change.
     */
    private void applyColor(PaintContext paintcontext) {
        int color = paintcontext.getColor();

        if (color == tintColor) {
            return;
        }

        int old = tintColor;
        int fresh = color;

        Integer keyOld = new Integer(old);
        Integer keyNew = new Integer(fresh);

        if (cache.get(keyOld) == null) {
            cache.put(keyOld, new WeakReference(tintedBitmap));
        }

        tintColor = fresh;

        boolean reused = false;

        WeakReference ref = (WeakReference) cache.get(keyNew);

        if (ref != null) {
            Bitmap b = (Bitmap) ref.get();

            if (b != null) {
                reused = true;
                tintedBitmap = b;

                if (cache.size() > 20) {
                    cache.remove(cache.keys().nextElement());
                }
            } else {
                cache.remove(keyNew);
            }
        }

        if (!reused) {
            if (cache.size() > 20) {
                cache.remove(cache.keys().nextElement());
            }

            // Only the low 24 bits serve as RGB; alpha comes from each pixel.
            tintColor = color & 0xffffff;

            int[] pixels = loadPixels();

            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = tintColor | (pixels[i] & 0xff000000);
            }

            tintedBitmap = Bitmap.fromPixels(pixels, width, height);
        }
    }

    /**
     * length is the number of chars drawn, and x and y are those of the first glyph's top-left
     * corner.
     */
    final void drawChars(PaintContext paintcontext, char[] text, int offset, int length,
        int x, int y) {

        char[] cbuf = text;
        int clen = length;

        // When any character needs it, the Localizer replaces the text with its transformed form,
        // whose length may differ; clen follows the new length.
        if (Localizer.getInstance().isEnabled()) {
            for (int c = 0; c < clen; c++) {
                if (Localizer.getInstance().needsTransform(cbuf[c])) {
                    String t = Localizer.getInstance().transform(new String(cbuf,
                                0, length));

                    cbuf = t.toCharArray();
                    clen = t.length();

                    break;
                }
            }
        }

        // Recolouring happens before drawing so the strip drawn below carries the context's
        // colour.
        applyColor(paintcontext);

        int clipx = paintcontext.getClipX();
        int clipy = paintcontext.getClipY();
        int clipwidth = paintcontext.getClipWidth();
        int clipheight = paintcontext.getClipHeight();

        // Skips the whole string when the band from y to y+height is outside the vertical clip.
        if ((clipy <= y + height) && (clipy + clipheight >= y)) {
            for (int ind = 0; ind < clen; ind++) {
                char ch = cbuf[ind];
                int chIndex = 0;

                // Characters missing from chars are skipped without moving the pen.
                if ((chIndex = chars.indexOf(ch)) >= 0) {
                    // Clipping to the glyph's advance keeps neighbouring glyphs in the strip from
                    // showing. The strip is shifted left by the offset so the glyph lands at x.
                    paintcontext.clipRect(x, y, advances[chIndex], height);

                    // A glyph wholly outside the caller's clip leaves an empty clip and is not
                    // drawn, yet the pen still advances.
                    if ((paintcontext.getClipWidth() > 0) &&
                            (paintcontext.getClipHeight() > 0)) {
                        paintcontext.drawBitmap(tintedBitmap,
                            x - offsets[chIndex], y);
                    }

                    x += advances[chIndex];
                    // Restores the caller's clip after each glyph, because clipRect above narrowed
                    // it.
                    paintcontext.setClip(clipx, clipy, clipwidth, clipheight);
                }
            }
        }
    }

    /**
     * Fonts match when chars and every offset match; advances and colour are not compared.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj != null && obj.getClass() == getClass()) {
            BitmapFont f = (BitmapFont) obj;

            if (chars.equals(f.chars) && offsets.length == f.offsets.length) {
                for (int i = 0; i < offsets.length; i++) {
                    if (offsets[i] != f.offsets[i]) {
                        return false;
                    }
                }

                return true;
            }
        }

        return false;
    }
}
