package unnamed;

/**
 * A place of the map: its name, floor, location, graph nodes and the categories that list it.
 */
public final class Destination {
    public final short nameIndex;
    public byte variant;
    public short floorIndex;
    public short node;
    public Point location;
    public short[] leafNodes;
    private Category[] categories;
    private int categoryCount;

    public Destination(String key, short index, short nameIndex) {
        this.nameIndex = nameIndex;
    }

    /**
     * Makes room for size categories.
     */
    public final void allocateCategories(int size) {
        Category[] grown = new Category[size < this.categoryCount ? this.categoryCount : size];
        for (int i = 0; i < this.categoryCount; i++) {
            grown[i] = this.categories[i];
        }
        this.categories = grown;
    }

    final void addCategory(Category category) {
        for (int i = 0; i < this.categoryCount; i++) {
            if (this.categories[i] == category) {
                return;
            }
        }
        if (this.categories == null || this.categoryCount == this.categories.length) {
            allocateCategories(this.categoryCount + 1);
        }
        this.categories[this.categoryCount++] = category;
    }

    /**
     * The categories listing this destination, or null when none does.
     */
    public final Category[] getCategories() {
        if (this.categoryCount == 0) {
            return null;
        }
        if (this.categoryCount < this.categories.length) {
            allocateCategories(this.categoryCount);
        }
        return this.categories;
    }

    /**
     * The node routes start and end at: the only node, or with several entries the centre node
     * written after them.
     */
    public final int getEntryIndex() {
        return this.leafNodes.length - 1;
    }

    public final boolean matches(short graphNode) {
        for (int i = 0; i < this.leafNodes.length; i++) {
            if (this.leafNodes[i] == graphNode) {
                return true;
            }
        }
        return false;
    }
}
