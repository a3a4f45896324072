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

    public final boolean intersectsRect(int mrx, int mry, int mwidth,
        int mheight) {

        int rwidth = this.size.getWidth();
        int rheight = this.size.getHeight();

        return intersects(x, y, rwidth, rheight, mrx, mry,
            mwidth, mheight);
    }

    /**
     * Checks if two rectangles overlap
     *
     * @param argRect1x - left upper X coord of the first rect
     * @param argRect1y - left upper Y coord of the first rect
     * @param argRect1w - width of the first rect
     * @param argRect1h - height of the first rect
     * @param argRect2x - left upper X coord of the second rect
     * @param argRect2y - left upper Y coord of the second rect
     * @param argRect2w - width of the second rect
     * @param argRect2h - height of the second rect
     * @return true if the two rectangles overlap; false if they do not or
     *         if either of them has a non-positive size
     */
    public static boolean intersects(int argRect1x, int argRect1y,
        int argRect1w, int argRect1h, int argRect2x, int argRect2y,
        int argRect2w, int argRect2h) {
        // Any width or height of zero or less means no intersection.
        if (argRect2w > 0 && argRect2h > 0 && argRect1w > 0 && argRect1h > 0) {
            int minx1 = argRect1x;
            int miny1 = argRect1y;
            int minx2 = argRect2x;
            int miny2 = argRect2y;
            int maxx1 = minx1 + argRect1w;
            int maxy1 = miny1 + argRect1h;
            int maxx2 = minx2 + argRect2w;
            int maxy2 = miny2 + argRect2h;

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
