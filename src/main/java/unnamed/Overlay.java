package unnamed;

/**
 * A node of the routing graph: its place, its edges, and the search state NavigationMap keeps in
 * it (0 not visited, 1 visited, 2 on the route).
 */
public final class Overlay {
    public final short floor;
    public final short x;
    public final short y;
    public final short[] neighbors;
    public final short[] weights;
    private byte state;
    private int distance;
    private short previous;

    public Overlay(short floor, short x, short y, byte kind, short edgeCount) {
        this.floor = floor;
        this.x = x;
        this.y = y;
        this.neighbors = new short[edgeCount];
        this.weights = new short[edgeCount];
        this.previous = -1;
    }

    public final byte getState() {
        return this.state;
    }

    public final void setState(byte state) {
        this.state = state;
    }

    public final int getDistance() {
        return this.distance;
    }

    public final void setDistance(int distance) {
        this.distance = distance;
    }

    public final short getPrevious() {
        return this.previous;
    }

    public final void setPrevious(short previous) {
        this.previous = previous;
    }
}
