/*
 * Builds map data in memory and writes it in the byte layout DataReader reads: big-endian numbers,
 * strings after a short byte count, and padding to 4 bytes counted from the header at the file's
 * start. addFloor, node, link, chain, place, room, rect, line and icon fill the floors, nodes,
 * edges, names, places and categories lists, each returning a position in them that later calls
 * take as an argument. files() turns those lists into one byte array per map file, and writeAll
 * saves them with two icon sheets and the given text files; main() does so for sample() and adds
 * the file list and deals.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Writes map files in the format DataReader reads (the mirror of its reads), and builds whole maps:
 * floors, rooms, icons, the routing graph and the category tree. main() writes the sample map
 * into src/main/resources/maps/babylon/.
 */
public final class MapWriter {
    /** Category codes of the main menu lists. */
    public static final int SHOP = 100, FOOD = 101, FUN = 102, WC = 103, EXIT = 104, PARKING = 106, ATM = 107;
    /** Palette indices of the sample style. */
    public static final int P_FLOOR = 0, P_SHOP = 1, P_FOOD = 2, P_FUN = 3, P_SERVICE = 4, P_PARKING = 5;
    /** Icon indices (SpriteImage list) and their frame names in images/<layer>/icons.png. */
    public static final int I_WC = 0, I_ATM = 1, I_EXIT = 2, I_STAIRS = 3, I_PARKING = 4;
    /**
     * Order follows the I_ constants: icon i is frame ICONS[i], drawn at x = i * size in the
     * sheet.
     */
    static final String[] ICONS = {"wc", "atm", "exit", "stairs", "parking"};
    /**
     * One fill colour per icon, in the same order as ICONS.
     */
    static final int[] ICON_COLORS = {0x3070D0, 0x20A040, 0xD03030, 0xE09020, 0x404090};
    /** Per palette: floor fill, outline, selected fill, selected outline, highlight fill. */
    static final int[][] PALETTES = {
        {0xF2F2F2, 0x9A9A9A, 0xFFD080, 0xE07000, 0xFFE8B0},
        {0xCFE3F7, 0x4A78A8, 0xFFC850, 0xE07000, 0xFFE28A},
        {0xF9D9B5, 0xB87333, 0xFFC850, 0xE07000, 0xFFE28A},
        {0xD8F0C8, 0x5A9A3A, 0xFFC850, 0xE07000, 0xFFE28A},
        {0xE0D8F0, 0x7A66A8, 0xFFC850, 0xE07000, 0xFFE28A},
        {0xDDDDDD, 0x777777, 0xFFC850, 0xE07000, 0xFFE28A}};

    /**
     * Each writer holds one file; the constructor puts the header first, so every file made here
     * starts with it.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Starts a file with the header DataReader.readHeader checks. */
    public MapWriter() {
        writeInt(DataReader.HEADER);
    }

    public MapWriter writeByte(int v) {
        // ByteArrayOutputStream.write keeps only the low 8 bits, so the callers shift without
        // masking.
        out.write(v);
        return this;
    }

    public MapWriter writeShort(int v) {
        // High byte first: 0x1234 gives 12 34, and -1 gives FF FF.
        return writeByte(v >> 8).writeByte(v);
    }

    public MapWriter writeInt(int v) {
        // 0x01020304 gives 01 02 03 04, the bytes DataReaderTest reads as one int.
        return writeShort(v >> 16).writeShort(v);
    }

    /** A short byte count (-1 for null), then the UTF-8 bytes. */
    public MapWriter writeString(String s) {
        if (s == null) {
            return writeShort(-1);
        }
        // The count is in bytes, not characters: "Ёж" has 2 characters but 4 bytes.
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeShort(b.length);
        out.write(b, 0, b.length);
        return this;
    }

    /** Zero padding to a multiple of 4 bytes (DataReader.alignToSection). */
    public MapWriter align() {
        // size() includes the 4-byte header, so padding is reckoned from the file's start, as the
        // reader aligns.
        while (out.size() % 4 != 0) {
            out.write(0);
        }
        return this;
    }

    /** An empty unused block (DataReader.skipSection). */
    public MapWriter emptySection() {
        // A zero byte count, so the reader skips nothing after it.
        return writeShort(0);
    }

    public MapWriter writeColor(int rgb) {
        // Red, green and blue bytes; any bits above 24 are dropped.
        return writeByte(rgb >> 16).writeByte(rgb >> 8).writeByte(rgb);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    // ---- the map being built ----

    static final class Floor {
        final String name;
        final int width, height, color;
        /**
         * Per entry: lines hold palette then x, y pairs; polygons hold kind, palette, group,
         * outline line index, then pairs; sprites hold x, y, icon, group.
         */
        final List<int[]> lines = new ArrayList<>(), polygons = new ArrayList<>(), sprites = new ArrayList<>();

        Floor(String name, int width, int height, int color) {
            this.name = name;
            this.width = width;
            this.height = height;
            this.color = color;
        }
    }

    final List<Floor> floors = new ArrayList<>();
    final List<int[]> nodes = new ArrayList<>();            // floor, x, y, kind
    final List<List<int[]>> edges = new ArrayList<>();      // per node: neighbour, weight
    /**
     * names and places share their index: entry i of each is destination i.
     */
    final List<String> names = new ArrayList<>();
    final List<int[]> places = new ArrayList<>();           // floor, x, y, node
    /**
     * Insertion order is kept, and files() writes the categories in that order.
     */
    final Map<Integer, List<Integer>> categories = new LinkedHashMap<>();

    /** A map whose root lists every main category (each may stay empty). */
    public static MapWriter newMap() {
        MapWriter map = new MapWriter();
        // Each code gets an empty list, so place can add to it; a category above 0 missing from
        // the map makes place throw a NullPointerException.
        for (int code : new int[] {SHOP, FOOD, FUN, WC, EXIT, PARKING, ATM}) {
            map.categories.put(code, new ArrayList<Integer>());
        }
        return map;
    }

    public int addFloor(String name, int width, int height, int color) {
        floors.add(new Floor(name, width, height, color));
        return floors.size() - 1;
    }

    public int node(int floor, int x, int y) {
        // Kind is always 0 here; edges grows with nodes, so edges.get(i) belongs to node i.
        nodes.add(new int[] {floor, x, y, 0});
        edges.add(new ArrayList<int[]>());
        return nodes.size() - 1;
    }

    /** Joins two nodes both ways; weight 0 means their distance. */
    public void link(int a, int b, int weight) {
        int[] na = nodes.get(a), nb = nodes.get(b);
        if (weight == 0) {
            // The distance is truncated and never below 1: (100, 200) to (500, 200) gives 400, and
            // two nodes on one point give 1.
            weight = Math.max(1, (int) Math.hypot(na[1] - nb[1], na[2] - nb[2]));
        }
        // The edge is stored at both ends, so each node's list has it.
        edges.get(a).add(new int[] {b, weight});
        edges.get(b).add(new int[] {a, weight});
    }

    /** Joins nodes one after another. */
    public void chain(int... n) {
        // chain(a, b, c) links a to b and b to c, each weighted by distance.
        for (int i = 1; i < n.length; i++) {
            link(n[i - 1], n[i], 0);
        }
    }

    /** A destination at (x, y) entered at node, listed in the given category; returns its index. */
    public int place(int floor, String name, int category, int x, int y, int node) {
        names.add(name);
        places.add(new int[] {floor, x, y, node});
        int index = names.size() - 1;
        // A category of 0 or less still gives the place a name and an index, but leaves it out of
        // every list.
        if (category > 0) {
            categories.get(category).add(index);
        }
        return index;
    }

    /** A closed outline; returns its line index. */
    public int line(int floor, int palette, int... xy) {
        List<int[]> lines = floors.get(floor).lines;
        // Slot 0 holds the palette; files() writes (length - 1) / 2 points, 4 for a rectangle's 9
        // ints.
        int[] l = new int[xy.length + 1];
        l[0] = palette;
        System.arraycopy(xy, 0, l, 1, xy.length);
        lines.add(l);
        return lines.size() - 1;
    }

    /** A filled rectangle: group -1 for corridors and walls, else a destination index. */
    public void rect(int floor, int palette, int group, int x0, int y0, int x1, int y1) {
        // The four corners in order from (x0, y0).
        int[] xy = {x0, y0, x1, y0, x1, y1, x0, y1};
        int outline = line(floor, palette, xy);
        int[] p = new int[xy.length + 4];
        p[0] = 6; // a fan around the first point
        p[1] = palette;
        p[2] = group;
        // The outline drawn just before; files() writes it only when group is above -1.
        p[3] = outline;
        System.arraycopy(xy, 0, p, 4, xy.length);
        floors.get(floor).polygons.add(p);
    }

    /** An icon centred on (x, y); group -1 when it belongs to no destination. */
    public void icon(int floor, int icon, int x, int y, int group) {
        floors.get(floor).sprites.add(new int[] {x, y, icon, group});
    }

    /** A room: its rectangle, a door node joined to corridor, and the destination. */
    public int room(int floor, String name, int category, int palette, int x0, int y0, int x1, int y1, int doorY, int corridor) {
        // The door node stands at the middle of the room's width at doorY, and the destination at
        // the rectangle's centre, entered at the door.
        int door = node(floor, (x0 + x1) / 2, doorY);
        link(door, corridor, 0);
        int index = place(floor, name, category, (x0 + x1) / 2, (y0 + y1) / 2, door);
        // The rectangle's group is the destination index, tying the drawn area to it.
        rect(floor, palette, index, x0, y0, x1, y1);
        return index;
    }

    /** Every file of the map, by name. */
    public Map<String, byte[]> files() {
        Map<String, byte[]> files = new LinkedHashMap<>();
        MapWriter w = new MapWriter().writeShort(floors.size());
        for (int i = 0; i < floors.size(); i++) {
            // Per floor: the file base "level_i", its shown name, its index and three zero shorts.
            w.writeString("level_" + i).writeString(floors.get(i).name).writeShort(i).writeShort(0).writeShort(0).writeShort(0);
        }
        files.put("levels.nml", w.toByteArray());

        w = new MapWriter().writeShort(PALETTES.length);
        for (int i = 0; i < PALETTES.length; i++) {
            w.writeShort(i);
            // Every palette is written as 8 colours; each PALETTES row has 5, so the last 3 are 0.
            for (int c = 0; c < 8; c++) {
                w.writeColor(c < PALETTES[i].length ? PALETTES[i][c] : 0);
            }
        }
        // After the palettes: an empty section, a one-entry block holding 0 and the colour
        // 0xE00000 and a byte 3, and another empty section.
        w.emptySection().writeShort(1).writeShort(0).writeColor(0xE00000).writeByte(3).emptySection();
        w.writeShort(ICONS.length);
        for (String icon : ICONS) {
            // Each icon: the frame sheet name "icons", its frame name, then four null strings.
            w.writeString("icons").writeString(icon).writeString(null).writeString(null).writeString(null).writeString(null);
        }
        files.put("project_pallete.sty", w.toByteArray());

        w = new MapWriter().writeShort(nodes.size());
        for (int i = 0; i < nodes.size(); i++) {
            int[] n = nodes.get(i);
            // Floor, x and y as shorts, kind as a byte, the edge count, then a neighbour and
            // weight per edge.
            w.writeShort(n[0]).writeShort(n[1]).writeShort(n[2]).writeByte(n[3]).writeShort(edges.get(i).size());
            for (int[] e : edges.get(i)) {
                w.writeShort(e[0]).writeShort(e[1]);
            }
        }
        files.put("graf.nmg", w.toByteArray());

        w = new MapWriter().writeShort(places.size());
        MapWriter s = new MapWriter().writeShort(names.size());
        for (int i = 0; i < places.size(); i++) {
            int[] p = places.get(i);
            // The name "d" + i, the index, a zero byte, floor, the index again, x, y, then a list
            // of one entry node.
            w.writeString("d" + i).writeShort(i).writeByte(0).writeShort(p[0]).writeShort(i).writeShort(p[1]).writeShort(p[2]);
            w.writeShort(1).writeShort(p[3]);
            // strings.nms keeps the shown names apart from the records, in index order.
            s.writeString(names.get(i));
        }
        files.put("destinations.nmd", w.toByteArray());
        files.put("strings.nms", s.toByteArray());

        // A root entry (byte 0, -1) with the category count, then each code as a byte with -1 and
        // its destinations, each as byte 2, the index and 0; the codes from 100 to 107 fit in a
        // byte.
        w = new MapWriter().writeByte(0).writeShort(-1).writeShort(categories.size());
        for (Map.Entry<Integer, List<Integer>> c : categories.entrySet()) {
            w.writeByte(c.getKey()).writeShort(-1).writeShort(c.getValue().size());
            for (int d : c.getValue()) {
                w.writeByte(2).writeShort(d).writeShort(0);
            }
        }
        files.put("categories.nmc", w.toByteArray());

        for (int i = 0; i < floors.size(); i++) {
            Floor f = floors.get(i);
            w = new MapWriter().writeString("J2ME").writeShort(1).writeByte(0).writeByte(0);
            // Width and height as ints, the background colour, and padding before the line list.
            w.writeInt(f.width).writeInt(f.height).writeColor(f.color).writeByte(0).writeShort(0).align();
            w.writeShort(f.lines.size());
            for (int[] l : f.lines) {
                // Palette, point count, then the coordinates.
                w.writeShort(l[0]).writeShort((l.length - 1) / 2);
                for (int k = 1; k < l.length; k++) {
                    w.writeShort(l[k]);
                }
            }
            w.align().writeShort(f.polygons.size());
            for (int[] p : f.polygons) {
                w.writeByte(p[0]).writeShort(p[1]).writeShort(p[2]);
                // Only a polygon tied to a destination carries its outline index, so a record's
                // length depends on its group.
                if (p[2] > -1) {
                    w.writeShort(p[3]);
                }
                // A rectangle's 12 ints give 4 points.
                w.writeShort((p.length - 4) / 2);
                for (int k = 4; k < p.length; k++) {
                    w.writeShort(p[k]);
                }
            }
            w.align().writeShort(f.sprites.size());
            for (int[] sp : f.sprites) {
                w.writeShort(sp[0]).writeShort(sp[1]).writeShort(sp[2]).writeShort(sp[3]);
            }
            // Each list is padded to 4 bytes before its count; the file ends with an empty count.
            w.align().writeShort(0);
            files.put("level_" + i + ".nmf", w.toByteArray());

            // the floor, then the plainest scene tree: one node holding the whole level
            w = new MapWriter().writeShort(i).writeShort(1).writeShort(0).writeShort(0).writeShort(f.width).writeShort(f.height).writeShort(0);
            // The node spans 0, 0 to width, height, and lists every polygon and line index of the
            // floor.
            w.writeShort(f.polygons.size());
            for (int k = 0; k < f.polygons.size(); k++) {
                w.writeShort(k);
            }
            w.writeShort(f.lines.size());
            for (int k = 0; k < f.lines.size(); k++) {
                w.writeShort(k);
            }
            files.put("level_" + i + "_qt.nmq", w.toByteArray());
        }
        return files;
    }

    /** The icon sheet of one layer: a row of size x size icons, its .png and .nmi. */
    public static Map<String, byte[]> iconSheet(int size) throws IOException {
        // One row: icon i fills columns i * size to i * size + size - 1.
        BufferedImage image = new BufferedImage(size * ICONS.length, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        MapWriter nmi = new MapWriter().writeShort(1).writeByte(0).writeByte(0).writeShort(ICONS.length);
        for (int i = 0; i < ICONS.length; i++) {
            g.setColor(new Color(ICON_COLORS[i]));
            g.fillOval(i * size, 0, size - 1, size - 1);
            g.setColor(Color.WHITE);
            // A white square in the middle third of the circle: for size 12 it covers 4 to 7 both
            // ways.
            g.fillRect(i * size + size / 3, size / 3, size / 3, size / 3);
            // Frame name, x, y, width and height, matching the cell drawn above.
            nmi.writeString(ICONS[i]).writeShort(i * size).writeShort(0).writeShort(size).writeShort(size);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("icons.png", png.toByteArray());
        files.put("icons.nmi", nmi.toByteArray());
        return files;
    }

    static void save(File dir, Map<String, byte[]> files) throws IOException {
        // mkdirs makes missing parent folders; FileOutputStream overwrites a file already there.
        dir.mkdirs();
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            try (FileOutputStream o = new FileOutputStream(new File(dir, f.getKey()))) {
                o.write(f.getValue());
            }
        }
    }

    /** Writes all files of the map, its icon sheets and the given text files into dir. */
    public void writeAll(File dir, Map<String, String> texts) throws IOException {
        save(dir, files());
        // Two layers, folders 0 and 1, with icons of 12 and 20 pixels.
        save(new File(dir, "images/0"), iconSheet(12));
        save(new File(dir, "images/1"), iconSheet(20));
        for (Map.Entry<String, String> t : texts.entrySet()) {
            // Each text is saved as UTF-8 under its name in dir.
            save(dir, java.util.Collections.singletonMap(t.getKey(), t.getValue().getBytes(StandardCharsets.UTF_8)));
        }
    }

    /** The sample map: two floors of 2000 x 800 joined by a staircase. */
    public static MapWriter sample() {
        MapWriter m = newMap();
        // Room centres: rooms reach 150 either side, so each is 300 wide with a 10-unit gap, from
        // 60 to 360, then 370 to 670.
        int[] cx = {210, 520, 830, 1140, 1450, 1760};
        String[][] top = {{"Обувь", "Одежда", "Кафе Уют", "Суши", "Аптека", "Игровые автоматы"},
            {"Книги", "Игрушки", "Электроника", "Пицца", "Кинотеатр", "Боулинг"}};
        int[][] topCat = {{SHOP, SHOP, FOOD, FOOD, SHOP, FUN}, {SHOP, SHOP, SHOP, FOOD, FUN, FUN}};
        // null leaves no bottom room in column 5 of floor 0, where the parking stands from 1610 to
        // 1910.
        String[][] bottom = {{"Продукты", "Цветы", "Туалет", "Парфюмерия", "Кофейня", null},
            {"Спорт", "Детская комната", "Туалет", "Часы", "Бургеры", "Фитнес"}};
        int[][] bottomCat = {{SHOP, SHOP, WC, SHOP, FOOD, 0}, {SHOP, FUN, WC, SHOP, FOOD, FUN}};
        int[] stairs = new int[2];
        for (int f = 0; f < 2; f++) {
            m.addFloor((f + 1) + " этаж", 2000, 800, 0xFFFFFF);
            m.rect(f, P_FLOOR, -1, 40, 60, 1960, 740);
            int west = m.node(f, 60, 400), east = m.node(f, 1940, 400);
            int[] c = new int[6];
            for (int k = 0; k < 6; k++) {
                c[k] = m.node(f, cx[k], 400);
            }
            // The stairs at 985 sit between c[2] at 830 and c[3] at 1140, and are chained between
            // them.
            stairs[f] = m.node(f, 985, 400);
            m.chain(west, c[0], c[1], c[2], stairs[f], c[3], c[4], c[5], east);
            m.icon(f, I_STAIRS, 985, 400, -1);
            for (int k = 0; k < 6; k++) {
                int x0 = cx[k] - 150, x1 = cx[k] + 150;
                m.room(f, top[f][k], topCat[f][k], palette(topCat[f][k]), x0, 80, x1, 330, 330, c[k]);
                if (bottomCat[f][k] == WC) {
                    // A WC is 140 wide, not 300, with its icon at its centre, (x0 + 70, 595).
                    int wc = m.room(f, bottom[f][k], WC, P_SERVICE, x0, 470, x0 + 140, 720, 470, c[k]);
                    m.icon(f, I_WC, x0 + 70, 595, wc);
                } else if (bottom[f][k] != null) {
                    m.room(f, bottom[f][k], bottomCat[f][k], palette(bottomCat[f][k]), x0, 470, x1, 720, 470, c[k]);
                }
            }
            if (f == 0) {
                // The index place returns becomes the icon's group, tying the icon to that
                // destination.
                m.icon(0, I_EXIT, 40, 400, m.place(0, "Главный вход", EXIT, 40, 400, west));
                m.icon(0, I_EXIT, 1960, 400, m.place(0, "Выход к парковке", EXIT, 1960, 400, east));
                int atm = m.node(0, 675, 455);
                m.link(atm, c[1], 0);
                m.icon(0, I_ATM, 675, 455, m.place(0, "Банкомат у входа", ATM, 675, 455, atm));
                // the parking: four sectors behind one door
                m.rect(0, P_PARKING, -1, 1610, 470, 1910, 720);
                // Group -1: the parking icon belongs to no destination.
                m.icon(0, I_PARKING, 1760, 595, -1);
                int door = m.node(0, 1760, 470);
                m.link(door, c[5], 0);
                String[] sectors = {"a20", "a21", "b10", "b11"};
                for (int k = 0; k < 4; k++) {
                    // k % 2 picks the column and k / 2 the row: corners (1615, 480), (1765, 480),
                    // (1615, 600), (1765, 600), each sector 140 by 110.
                    int x0 = 1615 + k % 2 * 150, y0 = 480 + k / 2 * 120;
                    int n = m.node(0, x0 + 70, y0 + 55);
                    m.link(n, door, 0);
                    m.rect(0, P_PARKING, m.place(0, sectors[k], PARKING, x0 + 70, y0 + 55, n), x0, y0, x0 + 140, y0 + 110);
                }
            } else {
                m.icon(1, I_EXIT, 1960, 400, m.place(1, "Выход на террасу", EXIT, 1960, 400, east));
                int atm = m.node(1, 1300, 455);
                m.link(atm, c[3], 0);
                m.icon(1, I_ATM, 1300, 455, m.place(1, "Банкомат у кино", ATM, 1300, 455, atm));
            }
        }
        // Once both floors exist, their stair nodes are joined with a fixed weight of 200.
        m.link(stairs[0], stairs[1], 200);
        return m;
    }

    private static int palette(int category) {
        // Every other code, WC included, takes the service palette.
        return category == FOOD ? P_FOOD : category == FUN ? P_FUN : category == SHOP ? P_SHOP : P_SERVICE;
    }

    /**
     * One line per name: the name, then its text after "|".
     */
    static final String DESCRIPTIONS = "Обувь|Мужская, женская и детская обувь. Открыто с 10:00 до 22:00.\n"
        + "Одежда|Одежда на каждый день и для особых случаев.\n"
        + "Кафе Уют|Домашняя кухня, завтраки весь день.\n"
        + "Продукты|Свежие продукты и товары для дома.\n"
        + "Книги|Книги, журналы и открытки.\n"
        + "Пицца|Пицца из печи, доставка по центру.\n"
        + "Кинотеатр|Пять залов, новинки кино каждую неделю.\n"
        + "Игровые автоматы|Игры для детей и взрослых.\n"
        + "Главный вход|Вход с улицы, остановка автобусов рядом.\n";

    /**
     * One line per name: the name, a title and a text, separated by "|".
     */
    static final String DEALS = "Обувь|Скидка 30%|Скидка 30% на летнюю обувь до конца месяца.\n"
        + "Кафе Уют|Второй кофе в подарок|При заказе двух кофе второй бесплатно.\n"
        + "Кинотеатр|Утренние сеансы|Билеты на утренние сеансы за полцены.\n"
        + "Книги|Распродажа|Книги со скидкой до 50%.\n"
        + "Ресторан Луна|Бизнес-ланч|Бизнес-ланч с 12:00 до 16:00.\n";

    /** Writes the sample map, maps/files.txt and the deals list (run from the project folder). */
    public static void main(String[] args) throws IOException {
        File maps = new File("src/main/resources/maps");
        File dir = new File(maps, "babylon");
        Map<String, String> texts = new LinkedHashMap<>();
        texts.put("coded_name.txt", "babylon\n");
        texts.put("descriptions.txt", DESCRIPTIONS);
        sample().writeAll(dir, texts);
        StringBuilder list = new StringBuilder("babylon/\n");
        // A second sample() gives the same file names, used only to list them.
        for (String name : sample().files().keySet()) {
            list.append("babylon/").append(name).append('\n');
        }
        for (String name : texts.keySet()) {
            list.append("babylon/").append(name).append('\n');
        }
        list.append("babylon/images/\n");
        for (int layer = 0; layer < 2; layer++) {
            list.append("babylon/images/").append(layer).append("/\n");
            list.append("babylon/images/").append(layer).append("/icons.png\n");
            list.append("babylon/images/").append(layer).append("/icons.nmi\n");
        }
        // files.txt lists the map folder, each file and the image folders, folders ending with
        // "/".
        save(maps, java.util.Collections.singletonMap("files.txt", list.toString().getBytes(StandardCharsets.UTF_8)));
        // The deals are written apart from the map, under stubs/deals.
        save(new File("stubs/deals"), java.util.Collections.singletonMap("babylon.txt", DEALS.getBytes(StandardCharsets.UTF_8)));
    }
}
