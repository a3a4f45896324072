package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Graphics;

/**
 * Holds one level's lines, polygons and sprites, plus a SceneRenderer built from a second file.
 * Everything except levelId and isLoaded needs a successful load() first, and stays usable until
 * dispose().
 */
public final class Level {

    private boolean loaded;

    public final short levelId;
    private int width;
    private int height;
    private int rootIndex;
    private Line[] lines;
    private Polygon[] polygons;
    private Sprite[] sprites;
    private int background;
    private SceneRenderer renderer;
    private Frame[] frames;

    private FileConnection file;

    /**
     * Only the id is stored here. The level holds no geometry until load() is called.
     */
    public Level(short id, String base, String part, short secondaryMapid, short sourceAreaid, short targetAreaid, short secondaryAreaid)
    {
        levelId = id;
        loaded = false;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    /**************************************************
     * Accesing the polygon group given by 'index'
     */
    public final short getPolygonGroup(int index) {
        // Only the upper bound is checked, so a negative index throws
        // ArrayIndexOutOfBoundsException.
        if(index < polygons.length)
            return polygons[index].group;
        else
            return -1;
    }

    /**
     * Returns the first polygon whose group matches, or -1. The index fits a short because the
     * polygon count is read as a short.
     */
    public final short indexOfPolygonGroup(short group) {
        int l = polygons.length;
        for(short i = 0; i < l; i++)
            if(polygons[i].group == group)
                return i;
        return -1;
    }
    /**************************************************
     * Accesing the sprite group given by 'index' 
     */
    public final short getSpriteGroup(int index) {
        if(index < sprites.length)
            return sprites[index].group;
        else
            return -1;
    }

    public final short indexOfSpriteGroup(short group) {
        int l = sprites.length;
        for(short i = 0; i < l; i++)
            if(sprites[i].group == group)
                return i;
        return -1;
    }
    /**************************************************
     * returns the dimensions of the level as read from the level file
     */
    public final int getWidth() { return width; }

    public final int getHeight() { return height; }

    /************************************************
     * Returns the background color of the level
     */
    public final int getBackground() { return background;  }

    /*********************************************
     * Open an InputStream to a level file from a certain
     * location on the phone's filesystem.
     * If no location was given, try to open the file from
     * the jar-file of your application.
     *
     * Used internally in the load(...) function.
     */   
    private InputStream openResource(final String base, final String part, final String type, final MapCanvas mapCanvas) throws IOException {
        // Forces one trailing slash, so "/maps" and "/maps/" give the same path.
        final String baseurl = base.endsWith("/") ? base : (base + "/");
        final String storage = mapCanvas.main.getMapStorage();
        InputStream is;
        if(storage != null) {
            // load the map from the local filesystem, dropping the leading slash of the base path
            final String relative = baseurl.replace("/".charAt(0), "/".charAt(0)).substring(1);

            file = (FileConnection)Connector.open("file:///" + storage + relative + "level" + "_" + levelId + part + "." + type, Connector.READ_WRITE);
            is = file.openInputStream();
        }
        else {
            is = this.getClass().getResourceAsStream(baseurl + "level_"+ levelId + part + "."+type);
        }
        return is;
    }

    /********************************************
     * (Re)load the data of a level from its map and scene files
     */
    public final void load(String mapPath, MapCanvas mapCanvas)
    {
        try
        {
            InputStream is = null;
            try {
                is = openResource(mapPath, "", "nmf", mapCanvas);
            }
            catch(IOException e) {
                e.printStackTrace();
                throw e;
            }
            
            // The key is computed from the stream before the reader is built, and the stream is
            // closed on the next line. The reader must therefore take all it needs in its
            // constructor. The last argument is true when reading from the jar.
            final DataReader in = new DataReader(is, DataReader.readHeader(is), mapCanvas.main.getMapStorage() == null);
            is.close();
            // Closed now because the second openResource call overwrites 'file'.
            if(file != null)
                file.close();
            // main level data
            
            if(!in.readString().equals("J2ME"))
                throw new IOException("Incorrect file.");

            new ReaderSeeker(in);
                
            width = in.readInt();
            height = in.readInt();
                
            // Packs three bytes into 0xRRGGBB, e.g. 0x12, 0x34, 0x56 give 0x123456. The & 0xFF
            // stops a negative byte from filling the upper bits.
            background = (in.readByte() & 0xFF) << 16 | (in.readByte() & 0xFF) << 8 | in.readByte() & 0xFF;
                
            in.readByte();
            rootIndex = in.readShort();
                
            // Sections must be read in file order: header, lines, polygons, sprites, stb, each
            // followed by alignment.
            DataReader.alignToSection(in);

            // line data
            short nLines = in.readShort();
            // Counts are signed shorts. A negative count raises NegativeArraySizeException, which
            // leaves through the outer catch.
            lines = new Line[nLines];
            for(int i = 0; i < nLines; ++i)
                lines[i] = Line.read((byte)0, in);
              
            DataReader.alignToSection(in);
                
            // polygon data
            short nPolygons =  in.readShort();
            polygons = new Polygon[nPolygons];
            for(int i = 0; i < nPolygons; ++i)
                polygons[i] = Polygon.read(in);
                
            DataReader.alignToSection(in);
            // Collects and waits 40 ms before the sprite section is allocated.
            System.gc();
            try {
                Thread.sleep(40);
            } catch(InterruptedException e) { }
                
            // sprite data
            short nSprites = in.readShort();
            sprites = new Sprite[nSprites];
            for(int i = 0; i < nSprites; ++i)
                sprites[i] = new Sprite(in.readShort(), in.readShort(), in.readShort(), in.readShort());
                
            DataReader.alignToSection(in);
                
            // skip old stb data
            in.readShort();
            in.skip();
            System.gc();
            // read the "polygon scene"
            InputStream isQt = null;
            try {
                isQt = openResource(mapPath, "_qt", "nmq", mapCanvas);
            }
            catch(IOException e) {
                e.printStackTrace();
                throw e;
            }
            DataReader inQt = new DataReader(isQt, DataReader.readHeader(isQt), mapCanvas.main.getMapStorage() == null);
            isQt.close();
            if(file != null)
                file.close();
                
            // The renderer needs lines and polygons already read, so this must come after both
            // sections.
            renderer = SceneRenderer.create(rootIndex, lines, polygons, inQt);
                
            // Fixed pool of 40 slots handed to the renderer on every paint.
            frames = new Frame[40];
                
            System.gc();
            inQt.skip();
            System.gc();
            // Set only when every step succeeded. Any exception leaves the level marked as not
            // loaded.
            loaded = true;
        }
        catch(Throwable t) {
            // Rethrows the original exception, checked ones included, without wrapping. The
            // 'throw' tells the compiler the method ends here.
            throw Level.<RuntimeException>sneakyThrow(t);
        }
    }

    /**
     * Fills every polygon that shares a group with polygonIndex, then outlines the line named by
     * that polygon's 'lineIndex'. A negative index draws nothing. Polygons of one group must be
     * contiguous in the array.
     */
    public final void paintPolygonGroup(int originX, int originY, int scale, int centerX, int centerY, int shiftY, Graphics graphics, short polygonIndex, Palette[] palettes) {
        if(polygonIndex <= -1)
            return;
        short group = polygons[polygonIndex].group;
        int index = polygonIndex;
        short lineIndex = polygons[polygonIndex].lineIndex;

        // Walks back to the first polygon of the group. The index > -1 test comes first, so index
        // -1 is never dereferenced.
        while((index > -1) && (polygons[index].group == group))
            --index;

        for(index++; index < polygons.length && polygons[index].group == group; index++) {
            Polygon polygon = polygons[index];
            graphics.setColor(palettes[polygon.colorIndex].fillColor);

            byte kind = polygon.kind;
            // Map to screen: (p - origin) * scale / 100 + center, with scale as a percentage.
            // Example: x 300, originX 200, scale 50, centerX 120 gives 170.
            int fvx = (polygon.points[0].x - originX) * scale / 100 + centerX;
            int fvy = (polygon.points[0].y - originY) * scale / 100 + centerY;
            int x = (polygon.points[1].x - originX) * scale / 100 + centerX;
            int y = (polygon.points[1].y - originY) * scale / 100 + centerY;

            // Kind 5 draws a strip: (p0,p1,p2), then (p1,p2,p3). Other kinds draw a fan around p0:
            // (p0,p1,p2), then (p0,p2,p3). Every polygon needs at least two points.
            for(int i = 2; i < polygon.points.length; ++i) {
		final int x2 = (polygon.points[i].x - originX) * scale / 100 + centerX;
		final int y2 = (polygon.points[i].y - originY) * scale / 100 + centerY;

		// shiftY shifts every y coordinate by the same amount.
		graphics.fillTriangle(fvx, fvy + shiftY, x, y + shiftY, x2, y2 + shiftY);

                if (kind == 5) {
                    fvx = x;
                    fvy = y;
                }

		x = x2;
		y = y2;
            }
        }
        
        final Line line = lines[lineIndex];
        
        graphics.setColor(palettes[line.colorIndex].lineColor);
        
        int x = (line.points[0].x - originX) * scale / 100 + centerX;
        int y = (line.points[0].y - originY) * scale/ 100 + centerY;
        for(int i = 1; i < line.points.length; ++i) {
            final int x2 = (line.points[i].x - originX) * scale / 100 + centerX;
            final int y2 = (line.points[i].y - originY) * scale / 100 + centerY;
                
            graphics.drawLine(x, y + shiftY, x2, y2 + shiftY);
            // thicken lines when zoomed in
            if (scale > 50) {                	
            	graphics.drawLine(x+1, y + shiftY, x2+1, y2 + shiftY);
            }
                
            x = x2;                
            y = y2;
        }
            
        // Closing segment from the last point back to the first.
        final int x2 = (line.points[0].x - originX) * scale / 100 + centerX;
        final int y2 = (line.points[0].y - originY) * scale / 100 + centerY;
            
        graphics.drawLine(x, y + shiftY, x2, y2 + shiftY);
        // this next part makes lines  thicker
        if (scale > 50) {
        	graphics.drawLine(x+1, y + shiftY, x2+1, y2 + shiftY);
        }
    }
    
    public final void paintSprites(int zoom, int viewX, int viewY, int viewWidth, int viewHeight, int screenX, int screenY, int shiftY, SpriteImage[] spriteImages, Graphics graphics) {
        renderer.paintSprites(zoom, viewX, viewY, viewWidth, viewHeight, screenX, screenY, shiftY, spriteImages, sprites, graphics);
    }
    
    /*************************************************
     * Use this function each time you want to paint
     * a level to a Graphics object
     */
    public final void paintScene(int zoom, int viewX, int viewY, int viewWidth, int viewHeight, int screenX, int screenY,Palette[] palettes, Background[] backgrounds, short[] marked, Overlay[] nodes,short[] path, int pathLength, Graphics graphics) {
        renderer.paint(zoom, viewX, viewY, viewWidth, viewHeight, screenX, screenY, graphics, palettes, backgrounds, lines, polygons, marked, true, true, path, pathLength, nodes, frames,0, rootIndex);
    }

    /*****************************************************
     * Tests whether a point lies inside a polygon or a sprite
     * in the level. Returns the polygon result as a Short or
     * the sprite index as an Integer.
     */
    public final Object hitTest(int zoom, int mapX, int mapY, int margin, short maxDist, SpriteImage[] spriteImages)
    {
        short p;
        // Polygon hits take precedence over sprites.
        if((p = (short)renderer.hitPolygon(zoom, mapX, mapY, polygons, true, margin)) >= 0)
            return new Short(p);

        int len = sprites.length;

		for (int i = 0; i < len; i++) {
            // The image is looked up before the group test, so every sprite's imageIndex must be
            // within spriteImages.
            final SpriteImage spriteImage = spriteImages[sprites[i].imageIndex];
            // Sprites with a negative group can never be hit.
            if(sprites[i].group > -1)
            {
                short w = 0, h = 0;

                if(spriteImage != null && spriteImage.getImage() != null)
                {
                    w = (short)spriteImage.getImage().getWidth();
                    h = (short)spriteImage.getImage().getHeight();
                }

                // maxDist is the minimum box size, so small or missing images stay hittable.
                // Example: a 10x40 image with maxDist 24 gives half-extents 12 and 20, and the
                // bounds are exclusive.
                if(w < maxDist)
                    w = maxDist;
                if(h < maxDist)
                    h = maxDist;

                w = (short)(w / 2);
                h = (short)(h / 2);

                if(mapX > sprites[i].x-w && mapX < sprites[i].x+w && mapY > sprites[i].y-h && mapY < sprites[i].y+h)
                        return new Integer(i);
            }
        }

        // No hit returns the negative polygon result as a Short. Callers tell a polygon from a
        // sprite by the returned type.
        return new Short(p);
    }

    /**
     * This method is used in case you have some resources, that
     * won't be needed any longer. Note, that when reentering an
     * level, you should call the load(...)-method again.
     */
    public final void dispose() {
        // Does nothing when not loaded, so a second call has no effect.
        if(!loaded)
            return;

        for(int i = 0, l = lines.length; i < l; ++i)
            lines[i] = null;
        lines = null;

        for(int i = 0, l = polygons.length; i < l; ++i)
            polygons[i] = null;
        polygons = null;

        for(int i = 0, l = sprites.length; i < l; ++i)
            sprites[i] = null;
        sprites = null;

        renderer.dispose();
        renderer = null;

        for(int i = 0, l = frames.length; i < l; ++i)
            frames[i] = null;
        frames = null;

        System.gc();

        loaded = false;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
