package unnamed;

/**
 * Axis-aligned rectangle given by its top-left corner and a Size.
 */
public final class Region {
    private int x, y;
    private Size size;

    public Region() {
        this.size = new Size();
    }

    /**
     * Keeps a reference to s; no copy is made.
     */
    public Region(int x, int y, Size s) {
        this.x = x;
        this.y = y;

        this.size = s;
    }

    public Region(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;

        this.size = new Size(w, h);
    }

    /**
     * Builds a new Size, so the copy does not share r's size object.
     */
    public Region(Region r) {
        this(r.x, r.y, r.size.getWidth(),
            r.size.getHeight());
    }

    public final Size getSize() {
        return this.size;
    }

    public final int getX()  {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final String toString()  {
        return "x = " + this.x + " y = " + this.y +
            " size = " + this.size;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }

    /**
     * Edges are inclusive, so a rectangle reaching exactly to the far edge counts as contained.
     */
    public final boolean containsRect(int rx, int ry, int rwidth, int rheight) {
        return (this.x <= rx) && (this.y <= ry) &&
            (this.x + this.size.getWidth() >= rx + rwidth) &&
            (this.y + this.size.getHeight() >= ry + rheight);
    }

    /**
     * The far edges count as inside: x + width is still contained.
     */
    public final boolean containsPoint(int x, int y) {
        return (this.x <= x) && (this.y <= y) &&
            (this.x + this.size.getWidth() >= x) &&
            (this.y + this.size.getHeight() >= y);
    }

    public final boolean intersectsRect(int rx, int ry, int rwidth,
        int rheight) {

        return intersects(x, y, this.size.getWidth(), this.size.getHeight(), rx, ry,
            rwidth, rheight);
    }

    /**
     * Checks if two rectangles overlap
     *
     * @param x1 - left upper X coord of the first rect
     * @param y1 - left upper Y coord of the first rect
     * @param width1 - width of the first rect
     * @param height1 - height of the first rect
     * @param x2 - left upper X coord of the second rect
     * @param y2 - left upper Y coord of the second rect
     * @param width2 - width of the second rect
     * @param height2 - height of the second rect
     * @return true if the two rectangles overlap; false if they do not or
     *         if either of them has a non-positive size
     */
    public static boolean intersects(int x1, int y1,
        int width1, int height1, int x2, int y2,
        int width2, int height2) {
        // Any width or height of zero or less means no intersection.
        if (width2 > 0 && height2 > 0 && width1 > 0 && height1 > 0) {
            int minx1 = x1;
            int miny1 = y1;
            int minx2 = x2;
            int miny2 = y2;
            int maxx1 = minx1 + width1;
            int maxy1 = miny1 + height1;
            int maxx2 = minx2 + width2;
            int maxy2 = miny2 + height2;

            // Rectangles that only share an edge do not intersect. For example x=0,w=10 and
            // x=10,w=5 give maxx1 = 10 <= minx2 = 10, so the result is false.
            if (maxx2 >= minx2 && maxx2 <= minx1 || maxy2 >= miny2 && maxy2 <= miny1
                || maxx1 >= minx1 && maxx1 <= minx2 || maxy1 >= miny1 && maxy1 <= miny2) {
                return false;
            }
            return true;
        }
        return false;

    }
}
