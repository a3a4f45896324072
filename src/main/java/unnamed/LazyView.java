/*
 * Wraps raw image bytes as a Bitmap that decodes them only when first needed, via resolve(), and
 * forwards drawing and slicing calls to that decoded Bitmap. The decoded Bitmap is weakly held, so
 * once the garbage collector drops it the next call decodes data again; size and offset are kept
 * in fields so they survive that.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class LazyView extends Bitmap {
    private byte[] data;
    private WeakReference viewRef;
    /**
     * -1 marks not yet read; if the decoded bitmap itself reports -1, nothing is cached and it is
     * fetched again each call.
     */
    private int cachedSize = -1;
    private int cachedOffset = -1;
    private boolean dirty = false;
    private boolean ready = false;

    private LazyView(byte[] data) {
        super(null);
        this.data = data;
    }

    public static LazyView wrap(byte[] data) {
        return new LazyView(data);
    }

    // Decodes the bitmap on demand; the decoded instance is only weakly cached.
    private Bitmap resolve() {
        Bitmap cached;

        if (viewRef != null && (cached = (Bitmap) viewRef.get()) != null) {
            return cached;
        }

        // Decodes the whole array every time the weak reference is empty.
        cached = Bitmap.wrap(data, 0, data.length);
        viewRef = new WeakReference(cached);
        return cached;
    }

    public final Bitmap view(int x, int y, int w, int h, boolean mirror) {
        return resolve().view(x, y, w, h, mirror);
    }

    public final Bitmap view(int index) {
        return resolve().view(index);
    }

    public final PaintContext getDescriptor() {
        // Returns null without decoding.
        return null;
    }

    public final int getSize() {
        int result;

        if (cachedSize > -1) {
            result = cachedSize;
        } else {
            cachedSize = resolve().getSize();
            result = cachedSize;
        }

        return result;
    }

    public final int getOffset() {
        int result;

        if (cachedOffset > -1) {
            result = cachedOffset;
        } else {
            cachedOffset = resolve().getOffset();
            result = cachedOffset;
        }

        return result;
    }

    protected final void apply(PaintContext ctx, Object obj, int x, int y) {
        resolve().apply(ctx, obj, x, y);
    }

    final void fill(int[] pixels, int offset, int scanline, int x, int y, int w) {
        resolve().fill(pixels, offset, scanline, x, y, w);
    }

    public final Bitmap slice(int width) {
        return resolve().slice(width);
    }

    public final Bitmap row(int index) {
        return resolve().row(index);
    }

    public final Bitmap column(int start, int end) {
        return resolve().column(start, end);
    }

    public final void setPosition(int x, int y) {
        resolve().setPosition(x, y);
    }

    public final boolean isEmpty() {
        // Reports non-empty without decoding.
        return false;
    }

    public final boolean load() {
        ready = resolve().load();
        return ready;
    }
}
