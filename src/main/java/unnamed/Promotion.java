/*
 * Splits one deal line at its first two bars and resolves the first field to a destination index
 * through the map. It throws IOException on a line with fewer than two bars or an unknown name.
 */
package unnamed;

import java.io.IOException;

/**
 * One line of the deals list: "destination name|title|text".
 */
public final class Promotion {
    public final String code;
    public final String name;
    public final String details;
    public final int placeIndex;

    public Promotion(String line, NavigationMap map) throws IOException {
        int first = line.indexOf('|');
        // Later bars stay in details, so "Shop|Sale|50%|off" gives details "50%|off".
        int second = first < 0 ? -1 : line.indexOf('|', first + 1);
        if (second < 0) {
            throw new IOException("Incorrect deal.");
        }
        this.code = line.substring(0, first).trim();
        this.name = line.substring(first + 1, second).trim();
        this.details = line.substring(second + 1).trim();
        this.placeIndex = map.indexOfDestination(this.code);
        if (this.placeIndex < 0) {
            throw new IOException("Unknown destination.");
        }
    }
}
