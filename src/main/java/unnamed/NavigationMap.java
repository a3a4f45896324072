/*
 * Loads a map from data files, either through a file connection under the host's map storage root
 * or from bundled resources. It keeps the content of one floor loaded at a time, draws that
 * floor's layers, sprites, route ends and labels, and turns taps or chosen indices into per-floor
 * selections. It also builds category and destination lists for the UI and runs a shortest-path
 * search over the graph loaded from graf.nmg. The constructor loads everything through loadMap and
 * then loadFloor(0), and currentLevel must be set before any draw, pick or label method runs.
 * computeRouteLength fills path, pathLength and routeLinks, and the draw methods and findLinkAt
 * then read those fields.
 */
package unnamed;

import com.symetix.ui.Main;
import com.symetix.ui.ParallelSorter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loads a map (floors, styles, routing graph, destinations and categories),
 * draws it and computes routes between destinations.
 */
public final class NavigationMap {
    /**
     * One Level per floor, rebuilt by loadLevels; only the floor loaded by loadFloor has its
     * content loaded.
     */
    private Level[] floors;
    /**
     * Parallel to floors: entry i is the name of floor i, and it is used for list labels, display
     * names and the text of floor-change links.
     */
    public String[] floorNames;
    /**
     * Per floor, the location of the selected destination or null; set and cleared in buildResult
     * and read by drawRouteLabels.
     */
    private Point[] routeTargets;
    /**
     * Per floor, the index of the selected destination, or -1 when nothing is selected there.
     */
    private int[] selectedDestinations;
    /**
     * Per floor, the picked polygon group index, or -1; pickDestination keeps it and
     * secondaryIndices from both being set at once.
     */
    private short[] destinationIndices;
    /**
     * Per floor, the picked sprite group index, or -1; buildResult uses it only when
     * destinationIndices is -1 for that floor.
     */
    private short[] secondaryIndices;
    private Palette[] palettes;
    private Background[] overlays;
    /**
     * Indexed [layer][label]; levelGroup picks the layer from the zoom, and each layer has its own
     * SpriteImage objects cut from images/<layer>/.
     */
    private SpriteImage[][] labels;
    /**
     * Only the length of this array is read; it sets how many sprite layers are loaded.
     */
    private static int[] layerIds = {0, 1};
    private Overlay[] graphNodes;
    /**
     * Priority queue for computeRouteLength, kept sorted so the nearest node sits at queueSize -
     * 1.
     */
    private short[] queue;
    /**
     * Graph node indices of the last route, written from the goal (index 0) back toward the start
     * (index pathLength - 1).
     */
    private short[] path;
    private int pathLength;
    private int queueSize;
    private Destination[] destinations;
    private String[] destinationNames;
    private Category categoryRoot;
    /**
     * The category path and leaf of the current selection, kept so loadFloor can rebuild the
     * per-floor node lists after it reloads the floors.
     */
    private short[] selectedPath;
    private short selectedLeaf;
    /**
     * -1 until the first loadFloor, so the constructor's loadFloor(0) always counts as a floor
     * change.
     */
    private short currentFloor;
    private Level currentLevel;
    private String basePath;
    private final MapCanvas host;
    /**
     * Per floor, graph nodes of selected destinations whose variant is 0; null when there is no
     * selection. drawFloorLayer passes this to the level.
     */
    private short[][] fixedDestinations;
    /**
     * Per floor, graph nodes of selected destinations whose variant is not 0; filled alongside
     * fixedDestinations.
     */
    private short[][] variableDestinations;
    /**
     * Set by openStream to the connection it opens, or to null for resources; each loader closes
     * it after reading.
     */
    private static FileConnection mapConnection;

    /** Picks the sprite layer for a zoom level index. */
    private static int levelGroup(int zoomIndex) {
        // Zoom indices above 3 use layer 0 and the rest use layer 1; for example, index 5 gives 0
        // and index 2 gives 1.
        if (zoomIndex > 3) return 0;
        return 1;
    }
    /**
     * Index of the last destination that has a type-103 category, set in loadCategories; it stays
     * 0 when no destination has one.
     */
    private int homeDestination;
    /**
     * Bounds of the selected destination's label as last drawn by drawRouteLabels, so a caller can
     * hit-test a tap against it.
     */
    public int labelX;
    public  int labelY;
    public int labelWidth;
    public int labelHeight;
    /**
     * Endpoints of the last route asked of computeRouteLength; drawRouteEnds places its markers at
     * their locations.
     */
    private Destination routeFrom;
    private Destination routeTo;
    /**
     * Per floor, the Unit links for each point where the route changes floor; computeRouteLength
     * rebuilds them on every call.
     */
    private Vector[] routeLinks;

    /**
     * loadMap must run first, because floorNames, and so the floor count for the per-floor arrays,
     * is only known after loadLevels. Every per-floor selection starts at -1 or null, and
     * loadFloor(0) then loads the first floor and sets currentLevel.
     */
    public NavigationMap(String basePath, MapCanvas host) throws IOException
    {
        this.host = host;
        this.floors = null;
        this.basePath = basePath;
        this.selectedPath = null;
        this.selectedLeaf = -1;
        this.currentFloor = -1;
        this.loadMap(basePath);
        int floorCount = this.floorNames.length;
        this.routeTargets = new Point[floorCount];
        this.selectedDestinations = new int[floorCount];
        this.destinationIndices = new short[floorCount];
        this.secondaryIndices = new short[floorCount];

        for(int i = 0; i < floorCount; ++i)
        {
            this.routeTargets[i] = null;
            this.selectedDestinations[i] = -1;
            this.destinationIndices[i] = -1;
            this.secondaryIndices[i] = -1;
        }

        this.loadFloor((short)0);
    }

    public final LevelInfo locateDestination(short destinationIndex)
    {
        // Switches to the floor that holds the destination. The result is built with -1, so it
        // shows whatever selection that floor already has, and it is empty when that floor is
        // already current.
        return this.loadFloor(destinations[destinationIndex].floorIndex);
    }

    /**
     * Does work only when the index differs from currentFloor; the loop finds the matching floor,
     * so an index out of range falls through to the empty result. If the floor's content is not
     * loaded, every floor is disposed and the Level objects are recreated before the target loads,
     * so only one floor holds content. Any IOException is swallowed and the empty LevelInfo is
     * returned. On success, currentLevel and currentFloor are updated and the floor's existing
     * selection is returned.
     */
    public final LevelInfo loadFloor(short floorIndex)
    {
        if(this.currentFloor != floorIndex && this.floors != null)
        {
            for(int i = 0; i < this.floors.length; ++i)
            {
                if(i == floorIndex)
                {
                    try
                    {
                        if(!this.floors[i].isLoaded())
                        {
                            String levelPath = basePath;
                            short floor = floorIndex;
                            NavigationMap map = this;
                            if(floors == null)
                            {
                                throw new IOException("Shared dta is not initialized.");
                            }

                            if(floor >= 0 && floor < map.floors.length)
                            {
                                if(!map.floors[floor].isLoaded())
                                {
                                    // Disposes from the last floor down and nulls each slot,
                                    // freeing memory before loadLevels replaces the whole array
                                    // with fresh, unloaded Level objects.
                                    for(int j = map.floors.length - 1; j > -1; --j)
                                    {
                                        if(map.floors[j] != null)
                                        {
                                            map.floors[j].dispose();
                                            map.floors[j] = null;
                                            System.gc();
                                        }
                                    }

                                    System.gc();
                                    map.loadLevels(levelPath);

                                    try
                                    {
                                        Thread.sleep(40L);
                                    }
                                    catch(InterruptedException ignored)
                                    {
                                        ;
                                    }

                                    map.floors[floor].load(levelPath, map.host);
                                    map.currentFloor = floor;
                                    // Rebuilds fixedDestinations and variableDestinations from the
                                    // remembered selection; with no selected leaf this clears them
                                    // instead.
                                    map.computePathToLeaf(map.selectedPath, map.selectedLeaf);
                                    System.gc();
                                }

                            }
                            else
                            {
                                throw new IOException("Incorrect floor num.");
                            }
                        }

                        // Reads from this.floors after a reload because loadLevels replaced the
                        // array; the old Level objects were disposed.
                        this.currentLevel = this.floors[i];
                        this.currentFloor = floorIndex;
                        return this.buildResult((short)-1);
                    }
                    catch(IOException ioException)
                    {
                        ;
                    }
                }
            }
        }

        return new LevelInfo((short)-1, null, null, (byte)-1);
    }

    public final String getFloorName()
    {
        // Needs a current floor; before loadFloor succeeds, currentFloor is -1 and this indexes
        // out of range.
        return this.floorNames[this.currentFloor];
    }

    public final int getFloorWidth()
    {
        return this.currentLevel != null?this.currentLevel.getWidth():-1;
    }

    public final int getFloorHeight()
    {
        return this.currentLevel != null?this.currentLevel.getHeight():-1;
    }

    public final int getFloorColor()
    {
        // Falls back to 16777215 (0xFFFFFF, white) when no level is current.
        return this.currentLevel != null?this.currentLevel.getBackground():16777215;
    }

    /**
     * Drops every reference from a previous map so it can be collected, then reloads in a fixed
     * order. loadLevels comes first because routeLinks and the per-floor destination arrays are
     * sized from it. loadDestinations must come before loadCategories, because Category.build
     * takes the destinations and the home scan reads their categories.
     */
    private void loadMap(String mapPath) throws IOException {
        NavigationMap map = this;
        if (map.floors != null) {
            for (int i = 0; i < map.floors.length; i++) {
                map.floors[i].dispose();
                map.floors[i] = null;
            }
            map.floors = null;
        }
        map.currentLevel = null;
        if (map.palettes != null) {
            for (int i = 0; i < map.palettes.length; i++) {
                map.palettes[i] = null;
            }
            map.palettes = null;
        }
        if (map.overlays != null) {
            for (int i = 0; i < map.overlays.length; i++) {
                map.overlays[i] = null;
            }
            map.overlays = null;
        }
        if (map.labels != null) {
            for (int i = 0; i < map.labels.length; i++) {
                for (int j = 0; j < map.labels[i].length; j++) {
                    map.labels[i][j].clear();
                    map.labels[i][j] = null;
                }
            }
            map.labels = null;
        }
        if (map.graphNodes != null) {
            for (int i = 0; i < map.graphNodes.length; i++) {
                map.graphNodes[i] = null;
            }
            map.graphNodes = null;
        }
        map.queue = null;
        map.path = null;
        System.gc();
        map.loadLevels(mapPath);
        map.routeLinks = new Vector[map.floorNames.length];
        for (int i = 0; i < map.floorNames.length; i++) {
            map.routeLinks[i] = new Vector();
        }
        map.fixedDestinations = new short[map.floors.length][];
        map.variableDestinations = new short[map.floors.length][];
        for (int i = 0; i < map.floors.length; i++) {
            map.fixedDestinations[i] = null;
            map.variableDestinations[i] = null;
        }
        // The first line of coded_name.txt is stored on the host as secondaryName.
        InputStream stream = map.openResource(mapPath, "coded_name.txt");
        InputStreamReader reader = new InputStreamReader(stream);
        map.host.secondaryName = Main.readLine(reader);
        reader.close();
        try {
            stream.close();
        } catch (IOException e) {
        }
        map.loadPalettes(mapPath);
        map.loadGraphs(mapPath);
        map.loadDestinations(mapPath);
        map.loadStrings(mapPath);
        map.loadCategories(mapPath);
        System.gc();
    }

    /**
     * levels.nml holds a count and then, for each floor, a path suffix, a name and four shorts
     * that go to the Level constructor. The third reader argument is true when data comes from
     * bundled resources, not from storage.
     */
    private void loadLevels(String mapPath) throws IOException {
        InputStream stream = openResource(mapPath, "levels.nml");
        DataReader reader = new DataReader(stream, DataReader.readHeader(stream), host.main.getMapStorage() == null);
        // The stream and any file connection are closed before the first field is read, so all
        // reads go through the reader; every loader here follows the same pattern.
        stream.close();
        if (mapConnection != null) {
            mapConnection.close();
        }
        short count = reader.readShort();
        floors = new Level[count];
        floorNames = new String[count];
        for (int i = 0; i < count; i++) {
            // The floor's path is the map folder followed by the suffix from the file, so mapPath
            // needs its own trailing separator here.
            String levelPath = new StringBuffer().append(mapPath).append(reader.readString()).toString();
            String name = reader.readString();
            floors[i] = new Level((short) i, levelPath, name, reader.readShort(), reader.readShort(), reader.readShort(), reader.readShort());
            floorNames[i] = name;
        }
        reader.close();
        System.gc();
    }

    private InputStream openResource(String folder, String fileName) throws IOException {
        // Adds the missing separator, so "maps/a" becomes "maps/a/" before the file name is
        // appended.
        if (!folder.endsWith("/")) {
            folder = new StringBuffer().append(folder).append("/").toString();
        }
        return openStream(folder, fileName);
    }

    private InputStream openStream(String folder, String fileName) throws IOException {
        String storage = host.main.getMapStorage();
        InputStream stream;
        // Cleared first so a caller that closes mapConnection never closes one left over from an
        // earlier open.
        mapConnection = null;
        if (storage != null) {
            String normalized = folder.replace("/".charAt(0), "/".charAt(0));
            String relative = normalized.substring(1);
            mapConnection = (FileConnection) Connector.open(new StringBuffer().append("file:///").append(storage).append(relative).append(fileName).toString(), Connector.READ_WRITE);
            stream = mapConnection.openInputStream();
        } else {
            stream = getClass().getResourceAsStream(new StringBuffer().append(folder).append(fileName).toString());
        }
        return stream;
    }

    /**
     * project_pallete.sty has three sections, each ending in a block that skipSection passes over:
     * palettes of one short and 24 bytes, backgrounds of one short and 4 bytes, and sprite labels
     * of six strings. The labels name up to three image and frame pairs. Every distinct image is
     * loaded once per layer, and frames are then cut from it by name.
     */
    private void loadPalettes(String mapPath) throws IOException {
        InputStream stream = openResource(mapPath, "project_pallete.sty");
        DataReader reader = new DataReader(stream, DataReader.readHeader(stream), host.main.getMapStorage() == null);
        stream.close();
        if (mapConnection != null) {
            mapConnection.close();
        }
        short count = reader.readShort();
        palettes = new Palette[count];
        for (int i = 0; i < count; i++) {
            palettes[i] = new Palette(reader.readShort(),
                    reader.readByte(), reader.readByte(), reader.readByte(), reader.readByte(), reader.readByte(), reader.readByte(),
                    reader.readByte(), reader.readByte(), reader.readByte(), reader.readByte(), reader.readByte(), reader.readByte(),
                    reader.readByte(), reader.readByte(), reader.readByte(), reader.readByte(), reader.readByte(), reader.readByte(),
                    reader.readByte(), reader.readByte(), reader.readByte(), reader.readByte(), reader.readByte(), reader.readByte());
        }
        DataReader.skipSection(reader);
        count = reader.readShort();
        overlays = new Background[count];
        for (int i = 0; i < count; i++) {
            overlays[i] = new Background(reader.readShort(), reader.readByte(), reader.readByte(), reader.readByte(), reader.readByte());
        }
        DataReader.skipSection(reader);
        count = reader.readShort();
        labels = new SpriteImage[layerIds.length][count];
        // Each label names at most three images, so count * 3 slots hold every distinct name;
        // imageCount ends as the number of slots filled.
        String[] imageNames = new String[count * 3];
        int imageCount = 0;
        for (int i = 0; i < count; i++) {
            labels[0][i] = new SpriteImage(reader.readString(), reader.readString(), reader.readString(), reader.readString(), reader.readString(), reader.readString());
            if (addUniqueName(labels[0][i].image1, imageNames))
                imageCount++;
            if (addUniqueName(labels[0][i].image2, imageNames))
                imageCount++;
            if (addUniqueName(labels[0][i].image3, imageNames))
                imageCount++;
        }
        // Layers after 0 get their own SpriteImage copies holding the same names, so each layer
        // can take frames cut from its own image folder.
        for (int layer = 1; layer < labels.length; layer++) {
            for (int i = 0; i < labels[0].length; i++) {
                labels[layer][i] = new SpriteImage(labels[0][i].image1, labels[0][i].frame1, labels[0][i].image2, labels[0][i].frame2, labels[0][i].image3, labels[0][i].frame3);
            }
        }
        Image[][] images = new Image[layerIds.length][imageCount];
        ImageList[][] imageLists = new ImageList[layerIds.length][imageCount];
        for (int img = 0; img < imageCount; img++) {
            for (int layer = 0; layer < layerIds.length; layer++) {
                try {
                    // Uses openStream directly, with ".png" as the file name, so mapPath must
                    // already end in a separator; for layer 1 and image "a", this opens mapPath +
                    // "images/1/a.png".
                    InputStream png = openStream(new StringBuffer().append(mapPath).append("images").append("/").append(layer).append("/").append(imageNames[img]).toString(), ".png");
                    if (png == null)
                        throw new IOException("No image " + imageNames[img]);
                    images[layer][img] = Image.createImage(png);
                    png.close();
                    if (mapConnection != null) {
                        mapConnection.close();
                    }
                    imageLists[layer][img] = new ImageList(this);
                    loadImageMeta(new StringBuffer().append(mapPath).append("images").append("/").append(layer).append("/").append(imageNames[img]).toString(), imageLists[layer][img]);
                } catch (IOException ioException) {
                    images[layer][img] = null;
                    imageLists[layer][img] = null;
                }
            }
        }
        for (int layer = 0; layer < layerIds.length; layer++) {
            for (int label = 0; label < count; label++) {
                for (int img = 0; img < imageCount; img++) {
                    // Only image1 decides which image a label's frames are cut from; frame1 is
                    // matched by name against the frame list of that image.
                    if (labels[layer][label].image1 != null && labels[layer][label].image1.equals(imageNames[img]) && imageLists[layer][img] != null) {
                        ImageList list = imageLists[layer][img];
                        for (int frame = 0; frame < list.size(); frame++) {
                            if (list.getName(frame).equals(labels[layer][label].frame1))
                                labels[layer][label].setFrame(images[layer][img], list.getX(frame), list.getY(frame), list.getWidth(frame), list.getHeight(frame));
                            if (list.getName(frame).equals(labels[layer][label].frame2))
                                Image.createImage(images[layer][img], list.getX(frame), list.getY(frame), list.getWidth(frame), list.getHeight(frame), 0);
                            if (list.getName(frame).equals(labels[layer][label].frame3))
                                Image.createImage(images[layer][img], list.getX(frame), list.getY(frame), list.getWidth(frame), list.getHeight(frame), 0);
                        }
                    }
                }
            }
        }
        // Drops the temporary images and lists; the label frames from setFrame are what remain in
        // use after loading.
        for (int layer = 0; layer < layerIds.length; layer++) {
            for (int img = 0; img < imageCount; img++) {
                images[layer][img] = null;
                imageLists[layer][img] = null;
                imageNames[img] = null;
            }
        }
        reader.close();
        System.gc();
    }

    /**
     * Each node record is a floor, x, y, a kind byte and an edge count, followed by that many
     * neighbour and weight pairs. queue and path are sized here once, so each route search runs
     * without allocating.
     */
    private void loadGraphs(String mapPath) throws IOException {
        InputStream stream = openResource(mapPath, "graf.nmg");
        DataReader reader = new DataReader(stream, DataReader.readHeader(stream), host.main.getMapStorage() == null);
        stream.close();
        if (mapConnection != null) {
            mapConnection.close();
        }
        short count = reader.readShort();
        graphNodes = new Overlay[count];
        // A node is queued again each time a shorter distance reaches it, at most once per edge.
        int queueLength = 1;
        for (int i = 0; i < count; i++) {
            short floor = reader.readShort();
            short x = reader.readShort();
            short y = reader.readShort();
            byte kind = reader.readByte();
            short edgeCount = reader.readShort();
            Overlay node = new Overlay(floor, x, y, kind, edgeCount);
            queueLength += edgeCount;
            for (int edge = 0; edge < edgeCount; edge++) {
                short neighbor = reader.readShort();
                short weight = reader.readShort();
                node.neighbors[edge] = neighbor;
                node.weights[edge] = weight;
            }
            graphNodes[i] = node;
        }
        queue = new short[queueLength];
        // A path visits each node at most once, so one slot per node is enough.
        path = new short[count];
        pathLength = 0;
        queueSize = 0;
        reader.close();
        System.gc();
    }

    /**
     * Scans the slots in order and stops at the first null, which relies on the slots being filled
     * from the front. It returns true only when the name was stored in that free slot, and false
     * for a null name, a name already present, or a full array.
     */
    private static boolean addUniqueName(String name, String[] names)
    {
        if(name != null)
        {
            for(int i = 0; i < names.length; ++i)
            {
                if(name.equals(names[i]))
                {
                    return false;
                }

                if(names[i] == null)
                {
                    names[i] = name;
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * strings.nms holds a count and then the names, indexed the same way as destinations. The
     * array has two slots beyond the count, and those slots stay null.
     */
    private void loadStrings(String mapPath) throws IOException {
        InputStream stream = openResource(mapPath, "strings.nms");
        DataReader dr = new DataReader(stream, DataReader.readHeader(stream), host.main.getMapStorage() == null);
        stream.close();
        if (mapConnection != null) {
            mapConnection.close();
        }
        short count = dr.readShort();
        destinationNames = new String[count + 2];
        for (int i = 0; i < count; i++) {
            destinationNames[i] = dr.readString();
        }
        dr.close();
        System.gc();
    }

    public final int findDestinationByName(String name)
    {
        // Index i is used for both destinations and destinationNames, so each destination needs a
        // non-null name at the same index.
        int count = destinations.length;
        for(int i = 0; i < count; ++i)
        {
            // Matches without regard to case, and only destinations whose single category has type
            // 106; the first match wins.
            if(name.toLowerCase().equals(destinationNames[i].toLowerCase()) && getCategoryType(destinations[i]) == 106)
            {
                return i;
            }
        }

        return -1;
    }

    private static byte getCategoryType(Destination destination)
    {
        Category[] categories;
        // Gives the type only when there is exactly one category; no categories or several give
        // -1.
        return (categories = destination.getCategories()) != null && categories.length == 1?categories[0].type:-1;
    }

    /**
     * Exact, case-sensitive match over all destinations, regardless of category; the first match
     * wins and -1 means none.
     */
    public final int indexOfDestination(String name)
    {
        int count = destinations.length;
        for(int i = 0; i < count; ++i)
        {
            if(name.equals(destinationNames[i]))
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Record layout: name, a short passed to the constructor, variant byte, floor, graph node, x,
     * y, entry count, then the node list. With more than one entry, one extra node is read and
     * categories are allocated for the entry count. For example, a count of 3 reads 4 nodes, and a
     * count of 1 reads 1 node and allocates nothing.
     */
    private void loadDestinations(String mapPath) throws IOException {
        InputStream stream = openResource(mapPath, "destinations.nmd");
        DataReader dr = new DataReader(stream, DataReader.readHeader(stream), host.main.getMapStorage() == null);
        stream.close();
        if (mapConnection != null) {
            mapConnection.close();
        }
        short count = dr.readShort();
        destinations = new Destination[count];
        for (short index = 0; index < count; index++) {
            Destination rec = new Destination(dr.readString(), index, dr.readShort());
            rec.variant = dr.readByte();
            rec.floorIndex = dr.readShort();
            rec.node = dr.readShort();
            short x = dr.readShort();
            short y = dr.readShort();
            rec.location = new Point(x, y);
            short entryCount = dr.readShort();
            short nodeCount = entryCount;
            if (entryCount > 1) {
                nodeCount = (short) (nodeCount + 1);
                rec.allocateCategories(entryCount);
            }
            short[] nodes = new short[nodeCount];
            for (short i = 0; i < nodeCount; i = (short) (i + 1)) {
                nodes[i] = dr.readShort();
            }
            rec.leafNodes = nodes;
            destinations[index] = rec;
        }
        dr.close();
        System.gc();
    }

    private void loadCategories(String mapPath) throws IOException {
        InputStream stream = openResource(mapPath, "categories.nmc");
        DataReader reader = new DataReader(stream, DataReader.readHeader(stream), host.main.getMapStorage() == null);
        stream.close();
        if (mapConnection != null) {
            mapConnection.close();
        }
        // Builds the category tree from the reader and attaches categories to the destinations,
        // which the scan below then reads.
        categoryRoot = Category.build(destinations, reader);
        for (int i = 0; i < destinations.length; i++) {
            Category[] categories;
            if ((categories = destinations[i].getCategories()) != null)
                for (int j = 0; j < categories.length; j++) {
                    // The inner break only ends this destination's scan; the outer loop goes on,
                    // so the last destination with a type-103 category becomes home.
                    if (categories[j].type == 103) {
                        homeDestination = i;
                        break;
                    }
                }
        }
        reader.close();
        System.gc();
    }

    public final int getHomeIndex()
    {
        return this.homeDestination;
    }

    /**
     * The .nmi file is opened as imagePath + ".nmi" with no separator. Its header short and two
     * bytes are read and discarded, then each frame entry gives a name, x, y, width and height.
     */
    private void loadImageMeta(String imagePath, ImageList imageList) throws IOException {
        InputStream stream = openStream(imagePath, ".nmi");
        DataReader reader = new DataReader(stream, DataReader.readHeader(stream), host.main.getMapStorage() == null);
        stream.close();
        if (mapConnection != null) {
            mapConnection.close();
        }
        reader.readShort();
        reader.readByte();
        reader.readByte();
        short count = reader.readShort();
        imageList.setCount(count);
        for (int i = 0; i < count; i++) {
            imageList.add(reader.readString(), reader.readShort(), reader.readShort(), reader.readShort(), reader.readShort());
        }
        reader.close();
        System.gc();
    }

    public final void drawFloorLayer(int zoom, int viewX, int viewY, int viewWidth, int viewHeight, int screenX, int screenY, Graphics graphics)
    {
        if(this.currentLevel != null)
        {
            // fixedDestinations for this floor is null when nothing is selected; path and
            // pathLength pass the current route to the level.
            this.currentLevel.paintScene(zoom, viewX, viewY, viewWidth, viewHeight, screenX, screenY, this.palettes, this.overlays, this.fixedDestinations[this.currentFloor], this.graphNodes, this.path, this.pathLength, graphics);
        }

    }

    /**
     * The sprite layer comes from the zoom's position in Camera.ZOOM_LEVELS and stays 0 when the
     * zoom is not listed.
     */
    public final void drawMarker(int zoom, int viewX, int viewY, int viewWidth, int viewHeight, int screenX, int screenY, int shiftY, Graphics graphics)
    {
        int layer = 0;

        for(int i = 0; i < Camera.ZOOM_LEVELS.length; ++i)
        {
            if(zoom == Camera.ZOOM_LEVELS[i])
            {
                layer = levelGroup(i);
                break;
            }
        }

        // Widens the view on every side so sprites near the edge still draw. At zoom 100 the
        // margin is 30, which adds 60 to the width and height; zoom must not be 0.
        int margin = 3000 / zoom;
        if(this.currentLevel != null)
        {
            this.currentLevel.paintSprites(zoom, viewX - margin, viewY - margin, viewWidth + (margin << 1), viewHeight + (margin << 1), screenX, screenY, shiftY, this.labels[layer], graphics);
        }

    }

    public final void drawOverlay(int originX, int originY, int scale, int screenX, int screenY, int shiftY, Graphics graphics)
    {
        // Requires a current level; it highlights the polygon group picked on this floor, or
        // nothing when the index is -1.
        this.currentLevel.paintPolygonGroup(originX, originY, scale, screenX, screenY, shiftY, graphics, this.destinationIndices[this.currentLevel.levelId], this.palettes);
    }

    /**
     * Draws only when a route exists and both markers are present. World coordinates become screen
     * ones as (world - origin) * scale / 100 + screen, so x 500, origin 300 and scale 50 give
     * screenX + 100. Anchor 20 is TOP | LEFT, and the offsets move each marker's corner.
     */
    public final void drawRouteEnds(int originX, int originY, int scale, int screenX, int screenY, int shiftY, Graphics graphics, Image[] markers, int startOffsetX, int startOffsetY, int endOffsetX, int endOffsetY)
    {
        if(this.pathLength > 0 && markers != null && markers.length == 2 && markers[0] != null && markers[1] != null)
        {
            int drawX;
            int drawY;
            // The path runs from goal to start, so its last node is on the start side; the start
            // marker is drawn only when that node is on this floor.
            if(this.graphNodes[this.path[this.pathLength - 1]].floor == this.currentLevel.levelId)
            {
                drawX = (this.routeFrom.location.x - originX) * scale / 100 + screenX - startOffsetX;
                drawY = (this.routeFrom.location.y - originY) * scale / 100 + screenY + shiftY - startOffsetY;
                graphics.drawImage(markers[0], drawX, drawY, 20);
            }

            // path[0] is the goal side, so the end marker goes at routeTo when that node is on
            // this floor.
            if(this.graphNodes[this.path[0]].floor == this.currentLevel.levelId)
            {
                drawX = (this.routeTo.location.x - originX) * scale / 100 + screenX - endOffsetX;
                drawY = (this.routeTo.location.y - originY) * scale / 100 + screenY + shiftY - endOffsetY;
                graphics.drawImage(markers[1], drawX, drawY, 20);
            }
        }

    }

    /**
     * frames must hold four images: left cap, right cap, a stretch segment and a centre piece.
     * Each floor-change link gets a label above its point, and so does the selected destination.
     * Each label's box is stored so taps can be matched by findLinkAt and through labelX/labelY.
     */
    public final void drawRouteLabels(int originX, int originY, int scale, int screenX, int screenY, int shiftY, Graphics graphics, Image[] frames, int padding, int labelHeight, int lift)
    {
        Vector links = this.routeLinks[this.currentLevel.levelId];
nextLink:
        for(int index = 0; index < links.size(); ++index)
        {
            Unit link = (Unit)links.elementAt(index);
            if(frames != null && frames.length == 4)
            {
                for(int f = 0; f < frames.length; ++f)
                {
                    if(frames[f] == null)
                    {
                        // One missing frame skips every link, since the same array is checked on
                        // each pass.
                        continue nextLink;
                    }
                }

                Font font;
                // Uses the large font if its height fits in labelHeight - 4, otherwise the medium
                // one if it fits, and otherwise the small one.
                if((font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE)).getHeight() > labelHeight - 4 && (font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM)).getHeight() > labelHeight - 4)
                {
                    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                }

                graphics.setColor(16777215);
                int centerX = (link.position.x - originX) * scale / 100 + screenX;
                int anchorY = (link.position.y - originY) * scale / 100 + screenY;
                int textWidth = font.stringWidth(link.name);
                int top = anchorY - lift - padding + shiftY;
                int width = frames[3].getWidth();
                int segmentWidth = frames[2].getWidth();
                // Each segment step adds one piece on each side. With a centre of 20, a segment of
                // 6 and text 35 wide, width goes 20, 32, 44, giving 2 segments per side.
                int segments = 0;

                // widen the label on both sides until the text fits
                for(; width < textWidth; width += segmentWidth * 2)
                {
                    ++segments;
                }

                // Starts left of the centre piece by half its width plus all left segments; the
                // text is drawn from here, left-aligned, not centred.
                int drawX = centerX - frames[3].getWidth() / 2 - segments * segmentWidth;
                int textX = drawX;
                // The stored box starts at the left cap and, once drawing ends, spans to the end
                // of the right cap, so findLinkAt tests the whole label.
                link.labelX = drawX - frames[0].getWidth();
                link.labelY = top;
                link.labelHeight = labelHeight;
                graphics.drawImage(frames[0], drawX - frames[0].getWidth(), top, 20);

                for(int s = 0; s < segments; ++s)
                {
                    graphics.drawImage(frames[2], drawX, top, 20);
                    drawX += segmentWidth;
                }

                graphics.drawImage(frames[3], drawX, top, 20);
                int rightX = drawX + frames[3].getWidth();

                for(int s = 0; s < segments; ++s)
                {
                    graphics.drawImage(frames[2], rightX, top, 20);
                    rightX += segmentWidth;
                }

                graphics.drawImage(frames[1], rightX, top, 20);
                link.labelWidth = rightX + frames[1].getWidth() - link.labelX;
                graphics.drawString(link.name, textX, top + padding + (labelHeight - font.getHeight()) / 2, 20);
            }
        }

        // Draws a label for the selected destination on this floor, but only when buildResult
        // recorded both its location and its index.
        if(this.routeTargets[this.currentLevel.levelId] != null && frames != null && frames.length == 4 && this.selectedDestinations[this.currentLevel.levelId] > -1)
        {
            for(int f = 0; f < frames.length; ++f)
            {
                if(frames[f] == null)
                {
                    // Returns rather than skipping, since this is the last label to draw.
                    return;
                }
            }

            Font font;
            if((font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE)).getHeight() > labelHeight - 4 && (font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM)).getHeight() > labelHeight - 4)
            {
                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            }

            graphics.setColor(16777215);
            int centerX = (this.routeTargets[this.currentLevel.levelId].x - originX) * scale / 100 + screenX;
            int anchorY = (this.routeTargets[this.currentLevel.levelId].y - originY) * scale / 100 + screenY;
            int textWidth = font.stringWidth(this.destinationNames[this.selectedDestinations[this.currentLevel.levelId]]);
            int top = anchorY - lift - padding + shiftY;
            int width = frames[3].getWidth();
            int segmentWidth = frames[2].getWidth();
            int segments = 0;

            for(; width < textWidth; width += segmentWidth * 2)
            {
                ++segments;
            }

            int drawX = centerX - frames[3].getWidth() / 2 - segments * segmentWidth;
            int textX = drawX;
            this.labelX = drawX - frames[0].getWidth();
            this.labelY = top;
            this.labelHeight = labelHeight;
            graphics.drawImage(frames[0], drawX - frames[0].getWidth(), top, 20);

            for(int s = 0; s < segments; ++s)
            {
                graphics.drawImage(frames[2], drawX, top, 20);
                drawX += segmentWidth;
            }

            graphics.drawImage(frames[3], drawX, top, 20);
            int rightX = drawX + frames[3].getWidth();

            for(int s = 0; s < segments; ++s)
            {
                graphics.drawImage(frames[2], rightX, top, 20);
                rightX += segmentWidth;
            }

            graphics.drawImage(frames[1], rightX, top, 20);
            this.labelWidth = rightX + frames[1].getWidth() - this.labelX;
            graphics.drawString(this.destinationNames[this.selectedDestinations[this.currentLevel.levelId]], textX, top + padding + (labelHeight - font.getHeight()) / 2, 20);
        }
    }

    public final String getDestinationName(int index)
    {
        return this.destinationNames[index];
    }

    public final String getDisplayName(int index)
    {
        Category[] categories;
        // The floor name is added unless the first category has type 103; for example, a name
        // "Gate" on a floor named "Level 2" becomes "Gate (Level 2)".
        boolean withFloor = (categories = this.destinations[index].getCategories()) == null || categories[0].type != 103;
        String name = this.destinationNames[index];
        if(withFloor)
        {
            name = new StringBuffer().append(name).append(" (").append(this.floorNames[this.destinations[index].floorIndex]).append(")").toString();
        }

        return name;
    }

    /**
     * Joins one part per category with ", ". A category with no destination index becomes a fixed
     * word for type 102 or 101 and is empty for other types; otherwise it is the name of the
     * destination it points to. A separator follows every category but the last, even an empty
     * one. It returns null when there are no categories or the array is empty.
     */
    private String describeCategories(int index) {
        Category[] categories = destinations[index].getCategories();
        String text = "";
        if (categories != null)
            if (categories.length > 0) {
                for (int i = 0; i < categories.length; i++) {
                    if (categories[i].destinationIndex < 0) {
                        if (categories[i].type == 102) {
                            StringBuffer buffer = new StringBuffer();
                            text = buffer.append(text).append("Развлечения").toString();
                        } else if (categories[i].type == 101) {
                            StringBuffer buffer = new StringBuffer();
                            text = buffer.append(text).append("Кафе").toString();
                        }
                    } else {
                        StringBuffer buffer = new StringBuffer();
                        text = buffer.append(text).append(destinationNames[categories[i].destinationIndex]).toString();
                    }
                    if (i + 1 != categories.length) {
                        StringBuffer buffer = new StringBuffer();
                        text = buffer.append(text).append(", ").toString();
                    }
                }
            } else {
                text = null;
            }
        else {
            text = null;
        }
        return text;
    }

    /**
     * The hit test reports a polygon group as a Short and a sprite group as an Integer, and the
     * two cases are kept exclusive per floor. A miss clears both, so buildResult clears the
     * floor's selection.
     */
    public final LevelInfo pickDestination(int zoom, int pointX, int pointY, int pointSize, short pickRadius)
    {
        int layer = 0;

        Object hit;
        for(int i = 0; i < Camera.ZOOM_LEVELS.length; ++i)
        {
            if(zoom == Camera.ZOOM_LEVELS[i])
            {
                layer = levelGroup(i);
                break;
            }
        }

        if((hit = this.currentLevel.hitTest(zoom, pointX, pointY, 0, pickRadius, this.labels[layer])) instanceof Short)
        {
            this.destinationIndices[this.currentLevel.levelId] = ((Short)hit).shortValue();
            this.secondaryIndices[this.currentLevel.levelId] = -1;
        }
        else if(hit instanceof Integer)
        {
            this.secondaryIndices[this.currentLevel.levelId] = (short)((Integer)hit).intValue();
            this.destinationIndices[this.currentLevel.levelId] = -1;
        }
        else
        {
            this.destinationIndices[this.currentLevel.levelId] = -1;
            this.secondaryIndices[this.currentLevel.levelId] = -1;
        }

        return this.buildResult((short)-1);
    }

    public final LevelInfo chooseDestination(short destinationIndex)
    {
        // Looks for a polygon group of this destination first and uses a sprite group only when
        // there is none.
        this.destinationIndices[this.currentLevel.levelId] = this.currentLevel.indexOfPolygonGroup(destinationIndex);
        if(this.destinationIndices[this.currentLevel.levelId] < 0)
        {
            this.secondaryIndices[this.currentLevel.levelId] = this.currentLevel.indexOfSpriteGroup(destinationIndex);
        }

        // Passes the index on so the result names this destination, not one looked up from the
        // group.
        return this.buildResult(destinationIndex);
    }

    /**
     * With a group picked on the current floor, the destination comes from the polygon group, or
     * else from the sprite group, unless the caller gave one. The floor's selected index and
     * location are then recorded. With no group, the per-floor selection is cleared and the result
     * carries destinationIndices, which is -1.
     */
    private LevelInfo buildResult(short destinationIndex) {
        LevelInfo info;
        if (destinationIndices[currentLevel.levelId] > -1 || secondaryIndices[currentLevel.levelId] > -1) {
            if (destinationIndex < 0) {
                if (destinationIndices[currentLevel.levelId] > -1)
                    destinationIndex = currentLevel.getPolygonGroup(destinationIndices[currentLevel.levelId]);
                else
                    destinationIndex = currentLevel.getSpriteGroup(secondaryIndices[currentLevel.levelId]);
            }
            info = new LevelInfo(destinationIndex, destinationNames[destinationIndex], describeCategories(destinationIndex), getCategoryType(destinations[destinationIndex]));
            selectedDestinations[currentLevel.levelId] = destinationIndex;
            routeTargets[currentLevel.levelId] = destinations[destinationIndex].location;
        } else {
            info = new LevelInfo(destinationIndices[currentLevel.levelId], null, null, (byte) -1);
            routeTargets[currentLevel.levelId] = null;
            selectedDestinations[currentLevel.levelId] = -1;
        }
        return info;
    }

    /**
     * Finds the first top-level category of the given type, or returns null. A leaf category (type
     * 2) gives an empty sorter. Otherwise every distinct leaf destination below it is gathered and
     * sorted, with floor index as rank. A category with no children gives a sorter that has only
     * its labels set.
     */
    public final ParallelSorter getCategoryList(int type) {
        Category root = categoryRoot;
        Category[] children;
        children = root.getChildren();
        for (short index = 0; index < children.length; index = (short) (index + 1)) {
            if (children[index].type == type) {
                short selected = index;
                short[] steps = null;
                if (selected > -1) {
                    steps = new short[1];
                    steps[0] = selected;
                }
                if (steps != null) {
                    Category node = categoryRoot;
                    for (int i = 0; i < steps.length; i++) {
                        Category[] nodeChildren;
                        if ((nodeChildren = node.getChildren()) == null || steps[i] >= nodeChildren.length)
                            return null;
                        if (nodeChildren[steps[i]].type == 2)
                            return new ParallelSorter();
                        node = nodeChildren[steps[i]];
                    }
                    ParallelSorter sorter = new ParallelSorter();
                    if (node.getChildren() != null) {
                        Vector seen = new Vector();
                        // collectLeaves counts first so the arrays can be sized exactly; seen is
                        // then emptied so collectLeafInfo meets the same leaves in the same order.
                        String[] keys = new String[collectLeaves(seen, node, 0)];
                        short[] ranks = new short[keys.length];
                        int[] indices = new int[keys.length];
                        seen.removeAllElements();
                        collectLeafInfo(seen, keys, ranks, indices, node, 0);
                        sorter.indices = indices;
                        sorter.ranks = ranks;
                        sorter.keys = keys;
                        sorter.values = new String[sorter.keys.length];
                        sorter.sort();
                    }
                    sorter.labels = floorNames;
                    return sorter;
                }
                ParallelSorter sorter = new ParallelSorter();
                Category[] rootChildren;
                if ((rootChildren = categoryRoot.getChildren()) != null) {
                    String[] keys = new String[rootChildren.length];
                    short[] ranks = new short[rootChildren.length];
                    int[] indices = new int[rootChildren.length];
                    for (int i = 0; i < keys.length; i++) {
                        keys[i] = destinationNames[rootChildren[i].destinationIndex];
                        ranks[i] = destinations[rootChildren[i].destinationIndex].floorIndex;
                        indices[i] = rootChildren[i].destinationIndex;
                    }
                    sorter.indices = indices;
                    sorter.ranks = ranks;
                    sorter.keys = keys;
                    sorter.values = new String[sorter.keys.length];
                }
                sorter.labels = floorNames;
                return sorter;
            }
        }
        return null;
    }

    /**
     * Two passes with the same include rules: the first counts and the second fills arrays of that
     * size, so a change to one rule must go into both. A destination is kept when it has no
     * categories or its first category is neither 103 nor 106. Type 103 is kept only with
     * includeHome, and then only its first occurrence, with rank -1 in place of a floor.
     */
    public final ParallelSorter getDestinationList(boolean includeHome) {
        int count = 0;
        boolean homeTaken = false;
        for (int i = 0; i < destinations.length; i++) {
            Category[] categories;
            boolean include = false;
            if ((categories = destinations[i].getCategories()) != null) {
                if (categories[0].type == 103) {
                    if (includeHome && !homeTaken) {
                        include = true;
                        homeTaken = true;
                    }
                } else if (categories[0].type != 106)
                    include = true;
            } else
                include = true;
            if (include)
                count++;
        }
        String[] keys = new String[count];
        short[] ranks = new short[count];
        int[] indices = new int[count];
        homeTaken = false;
        int position = 0;
        for (short i = 0; i < destinations.length; i++) {
            boolean isHome = false;
            boolean include = false;
            Category[] categories;
            if ((categories = destinations[i].getCategories()) != null) {
                if (categories[0].type == 103) {
                    if (includeHome && !homeTaken) {
                        include = true;
                        homeTaken = true;
                    }
                    isHome = true;
                } else if (categories[0].type != 106)
                    include = true;
            } else
                include = true;
            if (include) {
                // The key comes through the destination's nameIndex, not its position in
                // destinations.
                keys[position] = destinationNames[destinations[i].nameIndex];
                if (!isHome)
                    ranks[position] = destinations[i].floorIndex;
                else
                    ranks[position] = -1;
                indices[position] = i;
                position++;
            }
        }
        ParallelSorter sorter = new ParallelSorter();
        sorter.labels = floorNames;
        sorter.indices = indices;
        sorter.ranks = ranks;
        sorter.keys = keys;
        sorter.values = new String[sorter.keys.length];
        return sorter;
    }

    /**
     * Depth-first count of distinct leaf destinations: a childless type-2 node counts once per
     * destination index. A node with children is descended into, and a childless node that is not
     * counted adds nothing.
     */
    private int collectLeaves(Vector seen, Category node, int count)
    {
        Category[] children;
        int childCount = (children = node.getChildren()) != null?children.length:0;
        Short key = new Short(node.destinationIndex);
        if(childCount == 0 && node.type == 2 && !seen.contains(key))
        {
            ++count;
            seen.addElement(key);
        }
        else
        {
            for(int i = 0; i < childCount; ++i)
            {
                count = this.collectLeaves(seen, children[i], count);
            }
        }

        return count;
    }

    /**
     * Fills the arrays in the same depth-first order and with the same duplicate rule as
     * collectLeaves, returning the next free position. The rank is the destination's floor, or -1
     * when the index is past the end of destinations.
     */
    private int collectLeafInfo(Vector seen, String[] keys, short[] ranks, int[] indices, Category node, int position)
    {
        Category[] children;
        int childCount = (children = node.getChildren()) != null?children.length:0;
        Short key = new Short(node.destinationIndex);
        if(childCount == 0 && node.type == 2 && !seen.contains(key))
        {
            keys[position] = this.destinationNames[node.destinationIndex];
            if(this.destinations.length > node.destinationIndex)
            {
                ranks[position] = this.destinations[node.destinationIndex].floorIndex;
            }
            else
            {
                ranks[position] = -1;
            }

            indices[position] = node.destinationIndex;
            ++position;
            seen.addElement(key);
        }
        else
        {
            for(int i = 0; i < childCount; ++i)
            {
                position = this.collectLeafInfo(seen, keys, ranks, indices, children[i], position);
            }
        }

        return position;
    }

    public final void clearSelection()
    {
        // After this, drawFloorLayer passes null as the current floor's destination list.
        for(int i = 0; i < this.fixedDestinations.length; ++i)
        {
            this.fixedDestinations[i] = null;
            this.variableDestinations[i] = null;
        }

        this.selectedPath = null;
        this.selectedLeaf = -1;
    }

    /**
     * Stores the selection first so loadFloor can replay it. Steps are the category path plus the
     * leaf, walked from the root; an index out of range clears the selection and gives -1. It then
     * counts the target node's leaf children per floor, split by variant, and allocates exact
     * arrays before filling them with graph nodes. The first child's destination index is
     * returned.
     */
    private int computePathToLeaf(short[] categoryPath, short leaf) {
        this.selectedPath = categoryPath;
        this.selectedLeaf = leaf;
        if (this.selectedLeaf > -1) {
            short[] steps;
            if (categoryPath == null) {
                steps = new short[1];
            } else {
                steps = new short[categoryPath.length + 1];
            }
            int i;
            for (i = 0; categoryPath != null && i < categoryPath.length; i++) {
                steps[i] = categoryPath[i];
            }
            steps[i] = leaf;
            Category node = this.categoryRoot;
            for (i = 0; i < steps.length; i++) {
                Category[] children;
                if ((children = node.getChildren()) == null || steps[i] >= children.length) {
                    this.clearSelection();
                    return -1;
                }
                // Stepping onto a leaf (type 2) leaves node where it is, so its siblings are the
                // ones collected.
                if (children[steps[i]].type != 2)
                    node = children[steps[i]];
            }
            Category[] leaves;
            if ((leaves = node.getChildren()) == null) {
                this.clearSelection();
                return -1;
            }
            int[] fixedCounts = new int[this.floors.length];
            int[] variableCounts = new int[this.floors.length];
            for (int j = 0; j < leaves.length; j++) {
                if (leaves[j].type == 2) {
                    short floor = this.destinations[leaves[j].destinationIndex].floorIndex;
                    if (this.destinations[leaves[j].destinationIndex].variant == 0) {
                        fixedCounts[floor]++;
                    } else {
                        variableCounts[floor]++;
                    }
                }
            }
            // Every floor gets a new array, empty where it has no matches; the counters are reset
            // and reused as write positions. For example, leaves on floors 0, 0 and 1 with
            // variants 0, 1 and 0 give one fixed and one variable node on floor 0 and one fixed
            // node on floor 1.
            for (int j = 0; j < this.floors.length; j++) {
                this.fixedDestinations[j] = new short[fixedCounts[j]];
                this.variableDestinations[j] = new short[variableCounts[j]];
                fixedCounts[j] = 0;
                variableCounts[j] = 0;
            }
            for (int j = 0; j < leaves.length; j++) {
                if (leaves[j].type == 2) {
                    short floor = this.destinations[leaves[j].destinationIndex].floorIndex;
                    if (this.destinations[leaves[j].destinationIndex].variant == 0) {
                        this.fixedDestinations[floor][fixedCounts[floor]] = this.destinations[leaves[j].destinationIndex].node;
                        fixedCounts[floor]++;
                    } else {
                        this.variableDestinations[floor][variableCounts[floor]] = this.destinations[leaves[j].destinationIndex].node;
                        variableCounts[floor]++;
                    }
                }
            }
            System.gc();
            return leaves[0].destinationIndex;
        }
        this.clearSelection();
        return -1;
    }

    public final Destination getDestination(short index) {
        if (index > -1 && index < this.destinations.length) {
            return this.destinations[index];
        }
        return null;
    }

    public final void resetRoute()
    {
        // Empties the route for drawing; node states and distances stay as the last search left
        // them.
        this.queueSize = 0;
        this.pathLength = 0;

        for(int i = 0; i < this.floorNames.length; ++i)
        {
            this.routeLinks[i].removeAllElements();
        }

    }

    /**
     * True only when a path with a positive length is found; a start and goal on the same node
     * give -1. It also leaves that route stored for drawing, as any call to computeRouteLength
     * does.
     */
    public final boolean hasRoute(short fromIndex, short toIndex) {
        long length = -1L;
        if (fromIndex > -1 && fromIndex < this.destinations.length && toIndex > -1 && toIndex < this.destinations.length)
            length = this.computeRouteLength(this.destinations[fromIndex], this.destinations[toIndex]);
        if (length > 0L)
            return true;
        return false;
    }

    /**
     * Tries every destination with a type-103 category as a goal and keeps the shortest length
     * below 1000000. Each search overwrites path and routeLinks, so the nearest route is searched
     * again at the end to leave it stored. It returns false when no such destination can be
     * reached.
     */
    public final boolean routeToNearest(short fromIndex, short toIndex) {
        long best = 1000000L;
        int nearest = -1;
        for (int i = 0; i < this.destinations.length; i++) {
            Category[] categories;
            if ((categories = this.destinations[i].getCategories()) != null) {
                System.out.println(categories.length);
                for (int j = 0; j < categories.length; j++) {
                    if (categories[j].type == 103) {
                        long length;
                        if ((length = this.computeRouteLength(this.destinations[fromIndex], this.destinations[i])) > -1L && length < best) {
                            best = length;
                            nearest = i;
                        }
                    }
                }
            }
        }
        if (nearest > -1) {
            this.computeRouteLength(this.destinations[fromIndex], this.destinations[nearest]);
            return true;
        }
        return false;
    }

    /**
     * Each destination's graph node is picked from leafNodes by getEntryIndex. A negative node
     * returns -1 after routeLinks are cleared, but leaves pathLength as it was. Every node is
     * reset to state 0, distance 2000000000 and no previous node before the search.
     */
    private long computeRouteLength(Destination from, Destination to) {
        if (from != null && to != null) {
            this.routeFrom = from;
            this.routeTo = to;
            for (int i = 0; i < this.routeLinks.length; i++) {
                this.routeLinks[i].removeAllElements();
            }
            short start = from.leafNodes[from.getEntryIndex()];
            short goal = to.leafNodes[to.getEntryIndex()];
            if (start >= 0 && goal >= 0) {
                for (int i = 0; i < this.graphNodes.length; i++) {
                    this.graphNodes[i].setState((byte) 0);
                    this.graphNodes[i].setDistance(2000000000);
                    this.graphNodes[i].setPrevious((short) -1);
                }
                if (start == goal) {
                    this.pathLength = 0;
                    return -1L;
                }
                this.queueSize = 1;
                this.queue[0] = start;
                this.graphNodes[start].setDistance(0);
                boolean goalReached = false;
                int visited = 0;
                // shortest-path search; the queue is kept sorted with the nearest node last
                while (visited < this.graphNodes.length && this.queueSize > 0) {
                    short current;
                    // Reaching the goal is only recorded; the search keeps running to completion.
                    if ((current = this.queue[this.queueSize - 1]) == goal)
                        goalReached = true;
                    this.queueSize--;
                    Overlay node = this.graphNodes[current];
                    short[] neighbors = node.neighbors;
                    for (int n = 0; n < neighbors.length; n++) {
                        int distance;
                        // Only nodes still in state 0 are relaxed, and a node is queued again each
                        // time its distance drops.
                        if (this.graphNodes[neighbors[n]].getState() == 0 && (distance = node.getDistance() + node.weights[n]) < this.graphNodes[neighbors[n]].getDistance()) {
                            this.graphNodes[neighbors[n]].setDistance(distance);
                            this.graphNodes[neighbors[n]].setPrevious(current);
                            short neighbor = neighbors[n];
                            int slot;
                            // Moves nodes with a smaller distance up one slot, so the new node
                            // lands before them. With distances [9, 5, 2], inserting 4 shifts the
                            // 2 and gives [9, 5, 4, 2].
                            for (slot = this.queueSize - 1; slot > -1 && distance > this.graphNodes[this.queue[slot]].getDistance(); slot--) {
                                this.queue[slot + 1] = this.queue[slot];
                            }
                            this.queue[slot + 1] = neighbor;
                            this.queueSize++;
                        }
                    }
                    // visited counts each node once even if it is popped several times. The loop
                    // ends only when every node in graphNodes has been marked, or the queue is
                    // empty because the rest cannot be reached, not when the goal is popped.
                    if (node.getState() != 1) {
                        node.setState((byte) 1);
                        visited++;
                    }
                }
                if (goalReached) {
                    short step = goal;
                    this.pathLength = 0;
                    // While the walk is still inside the target destination, its nodes overwrite
                    // one another in the same slot, so the path keeps only the last of them before
                    // leaving it.
                    boolean leftGoal = false;
                    this.path[this.pathLength] = step;
                    this.pathLength++;
                    while (step != start) {
                        this.graphNodes[step].setState((byte) 2);
                        step = this.graphNodes[step].getPrevious();
                        if (!leftGoal) {
                            if (to.matches(step)) {
                                this.pathLength--;
                            } else
                                leftGoal = true;
                        }
                        this.path[this.pathLength] = step;
                        if (this.pathLength > 0) {
                            short fromFloor = this.graphNodes[this.path[this.pathLength - 1]].floor;
                            short toFloor = this.graphNodes[this.path[this.pathLength]].floor;
                            // On a floor change, each floor gets a link at its side of the change,
                            // labelled with the other floor's name. The short argument is the
                            // index the partner link gets in the other floor's vector, which
                            // getLink can use to find it.
                            if (fromFloor != toFloor) {
                                int fromCount = this.routeLinks[fromFloor].size();
                                int toCount = this.routeLinks[toFloor].size();
                                this.routeLinks[fromFloor].addElement(new Unit(this, this.graphNodes[this.path[this.pathLength - 1]].x, this.graphNodes[this.path[this.pathLength - 1]].y, new StringBuffer().append("-> ").append(this.floorNames[toFloor]).toString(), toFloor, (short) toCount));
                                this.routeLinks[toFloor].addElement(new Unit(this, this.graphNodes[this.path[this.pathLength]].x, this.graphNodes[this.path[this.pathLength]].y, new StringBuffer().append("-> ").append(this.floorNames[fromFloor]).toString(), fromFloor, (short) fromCount));
                            }
                        }
                        this.pathLength++;
                    }
                    // Trims the start side the same way: trailing nodes are dropped while the one
                    // before them still belongs to the start destination.
                    if (this.pathLength > 1)
                        while (from.matches(this.path[this.pathLength - 2]))
                            this.pathLength--;
                    // Sums each kept node's distance from the start, so nodes at 0, 3 and 7 give
                    // 10; hasRoute and routeToNearest only test or compare this value.
                    long length = 0L;
                    for (int i = 0; i < this.pathLength; i++)
                        length += (long) this.graphNodes[this.path[i]].getDistance();
                    return length;
                }
                this.pathLength = 0;
                return -1L;
            }
            return -1L;
        }
        return -1L;
    }

    /**
     * Uses the boxes from the last drawRouteLabels and strict bounds, so a tap exactly on an edge
     * misses; the first matching link in insertion order wins.
     */
    public final Unit findLinkAt(int x, int y)
    {
        Vector links = this.routeLinks[this.currentLevel.levelId];
        Unit found = null;
        for(int i = 0; i < links.size(); ++i)
        {
            Unit link = (Unit)links.elementAt(i);
            if(x > link.labelX && x < link.labelX + link.labelWidth && y > link.labelY && y < link.labelY + link.labelHeight)
            {
                found = link;
                break;
            }
        }

        return found;
    }

    public final Unit getLink(int floor, int index)
    {
        // floor and index are those stored in a link for its partner, so this returns the matching
        // link on the other floor.
        return (Unit)this.routeLinks[floor].elementAt(index);
    }
}
