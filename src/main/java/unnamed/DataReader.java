package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the map's binary files. Each file starts with the 4-byte header "NMAP"; after it come
 * big-endian numbers, strings (a short byte count, -1 for null, then UTF-8 bytes), sections padded
 * to 4 bytes and unused blocks (a short byte count, then the bytes). The constructor takes the
 * whole rest of the stream, so the stream may be closed right after it.
 */
public final class DataReader {
    public static final int HEADER = 0x4E4D4150; // "NMAP"

    private byte[] data;
    private int position;

    /**
     * key is the header that readHeader returned and checked; the data after it is plain, so
     * neither key nor fromJar changes how it is read.
     */
    public DataReader(InputStream in, int key, boolean fromJar) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        data = out.toByteArray();
        position = 0;
    }

    /** Reads and checks the 4-byte header; a missing stream or another header fails. */
    public static int readHeader(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("No file.");
        }
        int header = 0;
        for (int i = 0; i < 4; i++) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("Incorrect file.");
            }
            header = header << 8 | b;
        }
        if (header != HEADER) {
            throw new IOException("Incorrect file.");
        }
        return header;
    }

    public final byte readByte() {
        return data[position++];
    }

    public final short readShort() {
        return (short) ((data[position++] & 0xFF) << 8 | data[position++] & 0xFF);
    }

    public final int readInt() {
        return (readShort() & 0xFFFF) << 16 | readShort() & 0xFFFF;
    }

    public final String readString() {
        short length = readShort();
        if (length < 0) {
            return null;
        }
        String text;
        try {
            text = new String(data, position, length, "UTF-8");
        } catch (IOException e) {
            text = new String(data, position, length);
        }
        position += length;
        return text;
    }

    /** Skips the zero padding up to the next multiple of 4 bytes after the header. */
    public static void alignToSection(DataReader reader) {
        reader.position = (reader.position + 3) & ~3;
    }

    /** Skips a block the program does not use: a short byte count, then that many bytes. */
    public static void skipSection(DataReader reader) {
        int length = reader.readShort() & 0xFFFF;
        reader.position += length;
    }

    /** Skips whatever is left and lets the data go. */
    public final void skip() {
        data = new byte[0];
        position = 0;
    }

    public final void close() {
        skip();
    }

    /** Reads one UTF-8 encoded character from the stream, or -1 at its end. */
    public static int read(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0x80) {
            return b;
        }
        int more = b >= 0xE0 ? 2 : 1;
        int c = b & (more == 2 ? 0x0F : 0x1F);
        for (int i = 0; i < more; i++) {
            int next = in.read();
            if (next < 0) {
                return -1;
            }
            c = c << 6 | next & 0x3F;
        }
        return c;
    }
}
