package unnamed;

public final class Unit {
    public final Point position;
    public final String name;
    public final short typeId;
    public final short flags;
    public int health;
    public int attack;
    public int defense;
    public int level;

    /**
     * All stats start at zero. Only position, name, type and flags are fixed at construction.
     */
    public Unit(NavigationMap destMap, short x, short y, String name, short typeId, short flags) {
        this.position = new Point(x, y);
        this.name = name;
        this.typeId = typeId;
        this.flags = flags;
        this.health = 0;
        this.attack = 0;
        this.defense = 0;
        this.level = 0;
    }
}
