package unnamed;

public final class Unit {
    public final Point position;
    public final String name;
    public final short targetFloor;
    public final short partnerIndex;
    public int labelX;
    public int labelY;
    public int labelWidth;
    public int labelHeight;

    /**
     * The label box starts at zero. Only position, name, target floor and partner index are fixed
     * at construction.
     */
    public Unit(NavigationMap destMap, short x, short y, String name, short targetFloor, short partnerIndex) {
        this.position = new Point(x, y);
        this.name = name;
        this.targetFloor = targetFloor;
        this.partnerIndex = partnerIndex;
        this.labelX = 0;
        this.labelY = 0;
        this.labelWidth = 0;
        this.labelHeight = 0;
    }
}
