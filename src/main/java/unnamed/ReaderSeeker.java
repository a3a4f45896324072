package unnamed;

/**
 * Nothing read is kept; constructing one only advances the reader.
 */
public final class ReaderSeeker {
    // Skips a short and two bytes from the reader.
    public ReaderSeeker(DataReader reader) {
        reader.readShort();
        reader.readByte();
        reader.readByte();
    }
}
