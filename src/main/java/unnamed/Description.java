/*
 * Parses one "name|text" line and binds the name to a destination index from the map. It throws
 * IOException when the bar or the destination is missing.
 */
package unnamed;

import java.io.IOException;

/**
 * One line of descriptions.txt: "name|text", name being a destination's name on the map.
 */
public final class Description {
    public final short key;
    public final String name;
    public final String text;

    public Description(String line, NavigationMap map) throws IOException {
        // Only the first bar splits, so "A|b|c" gives name "A" and text "b|c".
        int bar = line.indexOf('|');
        if (bar < 0) {
            throw new IOException("Incorrect description.");
        }
        this.name = line.substring(0, bar).trim();
        this.text = line.substring(bar + 1).trim();
        this.key = (short) map.indexOfDestination(this.name);
        if (this.key < 0) {
            throw new IOException("Unknown destination.");
        }
    }
}
