/*
 * Builds a level's box tree from a DataReader in create and then draws and hit-tests it. Node
 * boxes sit flat, four shorts a node, beside per-node lists of child nodes, polygon indices and
 * line indices. Polygon and line indices point into arrays the caller passes to each method. paint
 * walks the tree with a caller-owned Frame stack, filling polygons in one pass and stroking lines
 * in a second, then draws the route. hit recurses the same tree for a point, and every method maps
 * a world value v to the screen as v * zoom / 100 minus the screen offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws one level from its box tree: the polygons and outlines of every node that meets the view,
 * the highlighted destinations and the route on this floor, and the level's icons. Also finds the
 * destination polygon under a point.
 */
public final class SceneRenderer {
    /**
     * Compared with each route node's floor in paintRoute, so only segments on this level are
     * drawn.
     */
    private short floor;
    /**
     * Start node for hitPolygon; paint takes its own root argument instead.
     */
    private int root;
    /**
     * Per node: min x, min y, max x, max y, in the order meets reads them.
     */
    private short[] boxes;
    private short[][] children;
    private short[][] polygonLists;
    private short[][] lineLists;

    /**
     * Reads the level's floor number, then each node: box, child nodes, polygons and lines.
     */
    public static SceneRenderer create(int rootIndex, Line[] lines, Polygon[] polygons, DataReader reader) {
        SceneRenderer scene = new SceneRenderer();
        scene.root = rootIndex;
        scene.floor = reader.readShort();
        short count = reader.readShort();
        // All four arrays are indexed by node number, so count fixes the range of valid node
        // indices.
        scene.boxes = new short[count * 4];
        scene.children = new short[count][];
        scene.polygonLists = new short[count][];
        scene.lineLists = new short[count][];
        // The reading order must match the data exactly: four box shorts, then three
        // length-prefixed lists.
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < 4; j++) {
                scene.boxes[i * 4 + j] = reader.readShort();
            }
            scene.children[i] = readList(reader);
            scene.polygonLists[i] = readList(reader);
            scene.lineLists[i] = readList(reader);
        }
        return scene;
    }

    /**
     * A short length followed by that many shorts; a zero length gives an empty array.
     */
    private static short[] readList(DataReader reader) {
        short[] list = new short[reader.readShort()];
        for (int i = 0; i < list.length; i++) {
            list[i] = reader.readShort();
        }
        return list;
    }

    /**
     * Inclusive overlap test. Box (10,20,50,60) against view (40,0,100,100): 10 <= 140, 50 >= 40,
     * 20 <= 100 and 60 >= 0, so it meets; touching edges count.
     */
    private boolean meets(int node, int x, int y, int width, int height) {
        return this.boxes[node * 4] <= x + width && this.boxes[node * 4 + 2] >= x
                && this.boxes[node * 4 + 1] <= y + height && this.boxes[node * 4 + 3] >= y;
    }

    /**
     * Draws the nodes meeting the world rectangle (viewX, viewY, viewWidth, viewHeight); a world
     * point p lands on p * zoom / 100 - screenX, p * zoom / 100 - screenY. Polygons of a marked group
     * are filled in the palette's markColor. The stack walk starts at frames[top] with node root.
     */
    public final void paint(int zoom, int viewX, int viewY, int viewWidth, int viewHeight, int screenX, int screenY, Graphics g,
            Palette[] palettes, Background[] styles, Line[] lines, Polygon[] polygons, short[] marked, boolean fill, boolean outline,
            short[] path, int pathLength, Overlay[] nodes, Frame[] frames, int top, int root) {
        // Fills in pass 0 and outlines in pass 1, so every outline is drawn over every fill.
        for (int pass = 0; pass < 2; pass++) {
            // A pass is skipped when it is switched off, when root is outside the node range, or
            // when the stack has no free slot.
            if ((pass == 0 && !fill) || (pass == 1 && !outline) || root < 0 || root >= this.children.length || top >= frames.length) {
                continue;
            }
            // Slots below top belong to the caller and stay untouched; size is the next free slot.
            int size = top;
            // Frames are created only on first use and then reused on later calls.
            if (frames[size] == null) {
                frames[size] = new Frame();
            }
            frames[size++].node = (short) root;
            while (size > top) {
                int node = frames[--size].node;
                // Children are pushed only after this test, so a node missing the view drops its
                // whole subtree.
                if (!meets(node, viewX, viewY, viewWidth, viewHeight)) {
                    continue;
                }
                if (pass == 0) {
                    short[] list = this.polygonLists[node];
                    for (int i = 0; i < list.length; i++) {
                        Polygon polygon = polygons[list[i]];
                        g.setColor(isMarked(polygon.group, marked) ? palettes[polygon.colorIndex].markColor : palettes[polygon.colorIndex].color);
                        fillPolygon(polygon, zoom, screenX, screenY, g);
                    }
                } else {
                    short[] list = this.lineLists[node];
                    for (int i = 0; i < list.length; i++) {
                        Line line = lines[list[i]];
                        g.setColor(palettes[line.colorIndex].borderColor);
                        Point[] points = line.points;
                        for (int p = 0; p < points.length; p++) {
                            // The modulo joins the last point back to the first, so every line is
                            // drawn as a closed loop.
                            Point next = points[(p + 1) % points.length];
                            g.drawLine(points[p].x * zoom / 100 - screenX, points[p].y * zoom / 100 - screenY,
                                    next.x * zoom / 100 - screenX, next.y * zoom / 100 - screenY);
                        }
                    }
                }
                // Children are pushed last first, so they are drawn in file order.
                short[] list = this.children[node];
                // Once the stack is full, the remaining lower-index children are not pushed and go
                // undrawn.
                for (int i = list.length - 1; i > -1 && size < frames.length; i--) {
                    if (frames[size] == null) {
                        frames[size] = new Frame();
                    }
                    frames[size++].node = list[i];
                }
            }
        }
        // The route is drawn after both passes, even when both were skipped.
        paintRoute(zoom, screenX, screenY, g, styles, path, pathLength, nodes);
    }

    private static boolean isMarked(short group, short[] marked) {
        // A group of -1 or a null marked array never matches.
        for (int i = 0; group > -1 && marked != null && i < marked.length; i++) {
            if (marked[i] == group) {
                return true;
            }
        }
        return false;
    }

    private static void fillPolygon(Polygon polygon, int zoom, int screenX, int screenY, Graphics g) {
        Point[] points = polygon.points;
        // Needs at least two points; the first triangle only appears with three or more.
        int x0 = points[0].x * zoom / 100 - screenX;
        int y0 = points[0].y * zoom / 100 - screenY;
        int x1 = points[1].x * zoom / 100 - screenX;
        int y1 = points[1].y * zoom / 100 - screenY;
        for (int i = 2; i < points.length; i++) {
            int x2 = points[i].x * zoom / 100 - screenX;
            int y2 = points[i].y * zoom / 100 - screenY;
            g.fillTriangle(x0, y0, x1, y1, x2, y2);
            // kind 5 is a strip, any other kind a fan around the first point
            if (polygon.kind == 5) {
                x0 = x1;
                y0 = y1;
            }
            x1 = x2;
            y1 = y2;
        }
    }

    /**
     * Joins the route's consecutive nodes that both lie on this floor, in the first route style.
     */
    private void paintRoute(int zoom, int screenX, int screenY, Graphics g, Background[] styles, short[] path, int pathLength, Overlay[] nodes) {
        // Without styles, the route is 3 pixels wide and red.
        int width = 3;
        g.setColor(0xFF0000);
        if (styles != null && styles.length > 0) {
            width = styles[0].width;
            g.setColor(styles[0].color);
        }
        // Only the first pathLength entries of path are used.
        for (int i = 0; path != null && nodes != null && i + 1 < pathLength; i++) {
            Overlay a = nodes[path[i]];
            Overlay b = nodes[path[i + 1]];
            if (a.floor != this.floor || b.floor != this.floor) {
                continue;
            }
            int x1 = a.x * zoom / 100 - screenX;
            int y1 = a.y * zoom / 100 - screenY;
            int x2 = b.x * zoom / 100 - screenX;
            int y2 = b.y * zoom / 100 - screenY;
            // A mostly horizontal segment is thickened with vertical offsets, and a steep one with
            // horizontal offsets.
            boolean flat = Math.abs(x2 - x1) > Math.abs(y2 - y1);
            // Width 3 gives offsets -1..1 and width 4 gives -2..1; width 0 draws nothing.
            for (int w = -width / 2; w < width - width / 2; w++) {
                if (flat) {
                    g.drawLine(x1, y1 + w, x2, y2 + w);
                } else {
                    g.drawLine(x1 + w, y1, x2 + w, y2);
                }
            }
        }
    }

    /**
     * Draws each icon whose place lies in the world rectangle, centred on it and moved down by
     * shiftY.
     */
    public final void paintSprites(int zoom, int viewX, int viewY, int viewWidth, int viewHeight, int screenX, int screenY, int shiftY,
            SpriteImage[] images, Sprite[] sprites, Graphics g) {
        for (int i = 0; i < sprites.length; i++) {
            Sprite sprite = sprites[i];
            // View bounds are inclusive, and icons with a bad index or no cut image are skipped.
            if (sprite.x < viewX || sprite.x > viewX + viewWidth || sprite.y < viewY || sprite.y > viewY + viewHeight
                    || sprite.imageIndex < 0 || sprite.imageIndex >= images.length
                    || images[sprite.imageIndex] == null || images[sprite.imageIndex].getImage() == null) {
                continue;
            }
            // shiftY is added after scaling, so it is in screen pixels.
            g.drawImage(images[sprite.imageIndex].getImage(), sprite.x * zoom / 100 - screenX, sprite.y * zoom / 100 - screenY + shiftY,
                    Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * The index of the last drawn polygon under the world point, or -1. With destinationsOnly set,
     * only polygons of a destination (group > -1) count.
     */
    public final int hitPolygon(int zoom, int x, int y, Polygon[] polygons, boolean destinationsOnly, int margin) {
        return hit(this.root, x, y, polygons, destinationsOnly, -1);
    }

    private int hit(int node, int x, int y, Polygon[] polygons, boolean destinationsOnly, int found) {
        // A zero-size box test against the point alone, inclusive of edges.
        if (node < 0 || node >= this.children.length || !meets(node, x, y, 0, 0)) {
            return found;
        }
        short[] list = this.polygonLists[node];
        for (int i = 0; i < list.length; i++) {
            Polygon polygon = polygons[list[i]];
            // Later matches replace earlier ones. Since children are searched after their parent's
            // polygons, the result follows draw order, and the topmost drawn polygon wins.
            if ((!destinationsOnly || polygon.group > -1) && contains(polygon, x, y)) {
                found = list[i];
            }
        }
        for (int i = 0; i < this.children[node].length; i++) {
            found = hit(this.children[node][i], x, y, polygons, destinationsOnly, found);
        }
        return found;
    }

    private static boolean contains(Polygon polygon, int x, int y) {
        Point[] points = polygon.points;
        Point a = points[0];
        // With fewer than three points, the loop does not run and the result is false.
        Point b = points.length > 1 ? points[1] : a;
        for (int i = 2; i < points.length; i++) {
            Point c = points[i];
            // Cross-product signs for each edge. For triangle (0,0),(10,0),(0,10) and point (2,2),
            // d1=20, d2=60 and d3=20, all non-negative, so the point is inside; a zero means the
            // point lies on an edge.
            int d1 = (b.x - a.x) * (y - a.y) - (b.y - a.y) * (x - a.x);
            int d2 = (c.x - b.x) * (y - b.y) - (c.y - b.y) * (x - b.x);
            int d3 = (a.x - c.x) * (y - c.y) - (a.y - c.y) * (x - c.x);
            if ((d1 >= 0 && d2 >= 0 && d3 >= 0) || (d1 <= 0 && d2 <= 0 && d3 <= 0)) {
                return true;
            }
            // Steps through the same triangles that fillPolygon fills, so hits match what was
            // drawn.
            if (polygon.kind == 5) {
                a = b;
            }
            b = c;
        }
        return false;
    }

    /**
     * After this, paint and hit would dereference null arrays, so no other method may follow.
     */
    public final void dispose() {
        this.boxes = null;
        this.children = null;
        this.polygonLists = null;
        this.lineLists = null;
    }
}
