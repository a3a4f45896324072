package unnamed;

/**
 * A node of the category tree. A node of type 2 is a leaf naming a destination; any other node
 * groups its children, and its destinationIndex names its title in the strings, or is -1.
 */
public final class Category {
    public final byte type;
    public final short destinationIndex;
    private Category[] children;

    private Category(byte type, short destinationIndex) {
        this.type = type;
        this.destinationIndex = destinationIndex;
    }

    /**
     * Children, or null when there are none.
     */
    public final Category[] getChildren() {
        return this.children;
    }

    /**
     * Reads the tree in pre-order (type, index, child count, children) and gives each destination
     * a leaf names the leaf's parent as one of its categories.
     */
    public static Category build(Destination[] destinations, DataReader reader) {
        return read(destinations, reader, null);
    }

    private static Category read(Destination[] destinations, DataReader reader, Category parent) {
        Category node = new Category(reader.readByte(), reader.readShort());
        short count = reader.readShort();
        if (node.type == 2 && parent != null && node.destinationIndex > -1 && node.destinationIndex < destinations.length) {
            destinations[node.destinationIndex].addCategory(parent);
        }
        if (count > 0) {
            node.children = new Category[count];
            for (int i = 0; i < count; i++) {
                node.children[i] = read(destinations, reader, node);
            }
        }
        return node;
    }
}
