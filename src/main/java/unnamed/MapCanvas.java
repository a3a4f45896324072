/*
 * Drives an interactive floor-map screen. It lays out a title bar, a map area and a soft-key bar,
 * draws them, and turns key presses and pointer taps or drags into panning, zooming, floor
 * switches and destination selection on a MapView. State 1 is the live map mode: update, paint and
 * key input act only in it, and startRoute switches into it. The key and pointer handlers, update,
 * paint, setSize, startRoute and resetRoute all lock on this object, so the key flags, drag fields
 * and selection they share change under one monitor. It also builds menu lists, descriptions and
 * route checks from the map's data.
 */
package unnamed;

import com.symetix.ui.Main;
import com.symetix.ui.ParallelSorter;
import com.symetix.ui.ScreenCanvas;
import com.symetix.ui.ScreenSizes;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapCanvas {
    
    /**
     * Bubble pieces in the order left edge, right edge, background, anchor, handed to the map
     * renderer; an entry stays null when its image is found in no size folder.
     */
    private Image[] ui;
    /**
     * Pin images, red then blue, handed to the renderer; null where loading failed.
     */
    private Image[] pinImages;
    /**
     * Screen mode: 1 enables panning in update, drawing in paint and key handling; the constructor
     * starts in 2, where those do nothing.
     */
    private short state;
    
    public final Main main;    
    private final MapView mapView;
    
    /**
     * Must be assigned before getMenu is asked for promotions, because the counting loop there
     * reads its length.
     */
    public Promotion[] promotions = null;
    
    /**
     * Currently selected destination; an id of -1 means none, and pointerPressed tests the label
     * area only when the id is above -1.
     */
    private LevelInfo destination;
    
    /**
     * Held-direction flags: keyPressed sets them, keyReleased or the start of a drag clears them,
     * and update reads them to pan each frame.
     */
    private boolean keyUp;
    private boolean keyDown;
    private boolean keyLeft;
    private boolean keyRight;
    
    /**
     * True from a press in the map area that starts a drag until the next release; while set,
     * direction keys are ignored and pointerDragged pans.
     */
    private boolean touchDrag = false;
    private int lastDragX = -1;
    private int lastDragY = -1;
    /**
     * Press position, compared with the release position to tell a tap from a drag.
     */
    private int firstDragX = -1;
    private int firstDragY = -1;
        
    private Image buttonPlus;
    private Image buttonPlusPushed;
    private Image buttonMinus;
    private Image buttonMinusPushed;
    /**
     * Set when a zoom button is pressed, so paint shows its pushed image and no drag starts; every
     * pointer release clears both.
     */
    private boolean buttonPlusPushedState = false;
    private boolean buttonMinusPushedState = false;
    
    /**
     * Selects the per-size entry in the ScreenSizes arrays and the first /ui/ folder tried for
     * images.
     */
    private int sizeIndex;
    
    public String mapName;
    public String secondaryName;
    
    private int canvasWidth;
    private int canvasHeight;
    
    /**
     * Map area size: the full width, and the height minus the title and button bars.
     */
    private int mapLayoutWidth;
    private int mapLayoutHeight;
    
    /**
     * Top of the bottom button bar; presses at or below it are soft-key taps.
     */
    private int buttonsY;
    
    // Loads an image for the given size folder, falling back to smaller and then larger sizes.
    private static Image loadUIImage(int i, String s)
    {
        try
        {
            return Image.createImage("/ui/"+i+"/"+s);
        }
        catch(IOException e) {
            // If the file is missing from the requested folder, each smaller folder is tried down
            // to 0, then each larger one up to 3; for example, a file missing from folder 2 is
            // looked for in 1, 0, then 3.
            int j=i-1;
            while(j>-1) {
                try{
                return Image.createImage("/ui/"+j+"/"+s);
                }catch(IOException ee) {
                    --j;
                }
            }    
            j = i+1;
            while(j<4) {
                try{
                return Image.createImage("/ui/"+j+"/"+s);
               }catch(IOException ee) {
                   ++j;
               }
            }
        }
        // Reached only when none of folders 0 to 3 holds the file, so callers may get null.
        return null;
    }
    
    /**
     * Loads images and lays out the bars for the given size, then builds the MapView over the map
     * area from resources under /maps/<mapName>/ and centers it on a fixed point.
     */
    public MapCanvas(Main main, int width, int height, int sizeIndex, String mapName) throws IOException
    {
        this.main = main;
        this.sizeIndex = sizeIndex;
        this.mapName = mapName;
        
        // pointerPressed reads buttonPlus's width and height for its hit tests, so a null
        // buttonPlus makes those presses throw.
        buttonPlus = loadUIImage(sizeIndex, "button_plus.png");
        buttonPlusPushed = loadUIImage(sizeIndex, "button_plus_pushed.png");
        buttonMinus = loadUIImage(sizeIndex, "button_minus.png");
        buttonMinusPushed = loadUIImage(sizeIndex, "button_minus_pushed.png");
        
        canvasWidth = width;
        canvasHeight = height;
       
        // Any exception here leaves the remaining bubble and pin entries null instead of failing
        // construction.
        try
        {
            ui = new Image[4];
            ui[0] = loadUIImage(sizeIndex, "bubble_left.png");
            ui[1] = loadUIImage(sizeIndex, "bubble_right.png");
            ui[2] = loadUIImage(sizeIndex, "bubble_background.png");
            ui[3] = loadUIImage(sizeIndex, "bubble_anchor.png");
            pinImages = new Image[2];
            pinImages[0] = loadUIImage(sizeIndex, "item_pin_red.png");
            pinImages[1] = loadUIImage(sizeIndex, "item_pin_blue.png");
        }
        catch (Exception e) {
        }
        
        // Example: height 320 with a 30-pixel title and a 40-pixel button bar gives buttonsY 280
        // and a map area 250 high.
        buttonsY = (short) (height - main.buttonsHeight);
        
        int mapH = height - (main.titleHeight + main.buttonsHeight);
        mapLayoutWidth = width;
        mapLayoutHeight = mapH;
        
        // Starts outside map mode; startRoute or setState(1) makes the map live.
        state = 2;
        
        mapView = new MapView(width, mapH, 
                100, 100, 100, 2,
                5,
                5,
                5,
                1, 1,
                "/maps/"+mapName+"/",
                this
                );
        
        mapView.getViewport().setCenter(1000, 400);
        
        keyUp = false;
        keyDown = false;
        keyLeft = false;
        keyRight = false;        
        // Empty-selection marker, so destination.id can be read before any pick.
        destination = new LevelInfo((short) -1, null, null, (byte) -1);
    }
    
    public final void setState(short state) 
    {
        this.state = state;
    }
	
    public final void update(long delta)
    {
        
        // Locks against the input callbacks that set the key flags.
        synchronized (this) {
            switch (state)
            {
                case 1:
                    if (keyLeft) {
                        mapView.getViewport().panLeft(delta);
                    }
                    if (keyRight) {
                        mapView.getViewport().panRight(delta);
                    }
                    if (keyUp) {
                        mapView.getViewport().panUp(delta);
                    }
                    if (keyDown) {
                        mapView.getViewport().panDown(delta);
                    }
                    // When neither key of an axis is held, that axis's pan is reset on every
                    // frame.
                    if ((!keyLeft) && (!keyRight)) {
                        mapView.getViewport().resetPanX();
                    }
                    if ((!keyDown) && (!keyUp)) {
                        mapView.getViewport().resetPanY();
                    }
                    break;
                default:
            }
        }
    }
    
    public final void paint(Graphics g)
    {
        synchronized (this) {
        
            int h = canvasHeight;
            g.setColor(0x00000000);
            
            // Nothing is drawn outside map mode.
            if (state == 1)
            {
                // Draw order: bars first, then the map clipped to its area, the zoom buttons over
                // it, then the soft-key labels with the clip reset.
                g.setClip(0, 0, canvasWidth, canvasHeight);
                g.setColor(0x00000000);
                g.fillRect(0, 0, mapLayoutWidth, main.titleHeight);
                g.setColor(0x00ffffff);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
                // Anchoring the text bottom at titleHeight minus half the spare height centers it
                // vertically; a 30-pixel title with a 20-pixel font puts the bottom at 25, so the
                // text spans 5 to 25.
                g.drawString(mapView.map.getFloorName(), canvasWidth/2, main.titleHeight - (main.titleHeight-g.getFont().getHeight())/2, Graphics.BOTTOM|Graphics.HCENTER);
                g.setColor(0x00000000);
                g.fillRect(0, buttonsY, mapLayoutWidth, main.buttonsHeight);
                // Clipped to the map area so the map render stays between the bars.
                g.setClip(0, main.titleHeight, mapLayoutWidth, mapLayoutHeight);
                mapView.render(g, 40, main.titleHeight, ui, ScreenSizes.bubblePaddingX[sizeIndex], ScreenSizes.bubblePaddingY[sizeIndex], ScreenSizes.bubbleAnchorOffset[sizeIndex], pinImages, ScreenSizes.pinOffsetX[sizeIndex], ScreenSizes.pinOffsetY[sizeIndex], ScreenSizes.pinWidth[sizeIndex], ScreenSizes.pinHeight[sizeIndex]);
                Image buttonPlusImage = buttonPlus;
                if(buttonPlusPushedState)    buttonPlusImage = buttonPlusPushed;
                // The zoom buttons sit at a right margin, plus above and minus below the map
                // area's vertical middle; pointerPressed hit-tests the same coordinates.
                g.drawImage(buttonPlusImage, mapLayoutWidth - ScreenSizes.zoomButtonMarginRight[sizeIndex], mapLayoutHeight/2 - ScreenSizes.zoomInButtonOffset[sizeIndex] + main.titleHeight,
                                        Graphics.TOP|Graphics.LEFT);
                Image buttonMinusImage = buttonMinus;
                if(buttonMinusPushedState)    buttonMinusImage = buttonMinusPushed;
                g.drawImage(buttonMinusImage, mapLayoutWidth - ScreenSizes.zoomButtonMarginRight[sizeIndex], mapLayoutHeight/2 + ScreenSizes.zoomOutButtonOffset[sizeIndex] + main.titleHeight,
                                        Graphics.TOP|Graphics.LEFT);
                g.setClip(0, 0, canvasWidth, canvasHeight);
                g.setColor(0xf6b000);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                // Labels are centered at a quarter and at three quarters of the width, matching
                // pointerPressed, which splits the bar at half width.
                g.drawString("Меню", canvasWidth/4, h - (main.buttonsHeight-g.getFont().getHeight())/2, Graphics.BOTTOM|Graphics.HCENTER);
                g.drawString("Опции", canvasWidth/4*3, h - (main.buttonsHeight-g.getFont().getHeight())/2, Graphics.BOTTOM|Graphics.HCENTER);
            }
        }
    }
    
    public final void keyPressed(int keyCode)
    {
        synchronized (this) {
            // Key codes 48 to 57 are the characters '0' to '9'. They map to digits so that 2, 4, 6
            // and 8 act as up, left, right and down; -500 means the key is not a digit.
            int gameAction = -500;
            if (keyCode == 48) {
                gameAction = 0;
            } else if (keyCode == 49) {
                gameAction = 1;
            } else if (keyCode == 50) {
                gameAction = 2;
            } else if (keyCode == 51) {
                gameAction = 3;
            } else if (keyCode == 52) {
                gameAction = 4;
            } else if (keyCode == 53) {
                gameAction = 5;
            } else if (keyCode == 54) {
                gameAction = 6;
            } else if (keyCode == 55) {
                gameAction = 7;
            } else if (keyCode == 56) {
                gameAction = 8;
            } else if (keyCode == 57) {
                gameAction = 9;
            }
            // Keys act only in map mode.
            if (state == 1) {
                if ((keyCode == ScreenCanvas.leftKey)
                        || (gameAction == 4)) {
                    // Direction keys are ignored while a touch drag is in progress.
                    if (!touchDrag) {
                        keyLeft = true;
                    }
                } else if ((keyCode == ScreenCanvas.rightKey)
                        || (gameAction == 6)) {
                    if (!touchDrag) {
                        keyRight = true;
                    }
                } else if ((keyCode == ScreenCanvas.upKey)
                        || (gameAction == 2)) {
                    if (!touchDrag) {
                        keyUp = true;
                    }
                } else if ((keyCode == ScreenCanvas.downKey)
                        || (gameAction == 8)) {
                    if (!touchDrag) {
                        keyDown = true;
                    }
                } else if (keyCode == 42) {
                    this.mapView.getViewport().zoomIn();
                } else if (keyCode == 35) {
                    this.mapView.getViewport().zoomOut();
                } else if (keyCode == ScreenCanvas.softKeyRight) {
                    this.main.openOptions();
                } else if (keyCode == ScreenCanvas.softKeyLeft) {
                    this.main.backToMenu();
                }
            }
        }
    }
    
    public final void keyReleased(int keyCode)
    {
        synchronized (this) {
            int gameAction = -500;
            if (keyCode == 48) {
                gameAction = 0;
            } else if (keyCode == 49) {
                gameAction = 1;
            } else if (keyCode == 50) {
                gameAction = 2;
            } else if (keyCode == 51) {
                gameAction = 3;
            } else if (keyCode == 52) {
                gameAction = 4;
            } else if (keyCode == 53) {
                gameAction = 5;
            } else if (keyCode == 54) {
                gameAction = 6;
            } else if (keyCode == 55) {
                gameAction = 7;
            } else if (keyCode == 56) {
                gameAction = 8;
            } else if (keyCode == 57) {
                gameAction = 9;
            }
            // Flags are cleared whether or not a drag is in progress, so releasing a key always
            // ends its held state.
            if (state == 1) {
                if ((keyCode == ScreenCanvas.leftKey)
                        || (gameAction == 4)) {
                    keyLeft = false;
                } else if ((keyCode == ScreenCanvas.rightKey)
                        || (gameAction == 6)) {
                    keyRight = false;
                } else if ((keyCode == ScreenCanvas.upKey)
                        || (gameAction == 2)) {
                    keyUp = false;
                } else if ((keyCode == ScreenCanvas.downKey)
                        || (gameAction == 8)) {
                    keyDown = false;
                }
            }
        }
    }
    
    /**
     * Handling is first match wins: zoom buttons, then the selected label, then a floor link, then
     * the start of a drag.
     */
    public final void pointerPressed(int x, int y)
    {
        synchronized (this) {
            // Presses in the title bar are ignored; unlike key input, pointer input is not limited
            // to map mode.
            if (y > main.titleHeight) {
                if (y < buttonsY) {
        
                    // Zoom hit test: x within the button column, then y within the plus or the
                    // minus slot, and both slots are sized from buttonPlus. A hit zooms once and
                    // skips all the handling below.
                    if(x>mapLayoutWidth - ScreenSizes.zoomButtonMarginRight[sizeIndex] && x<mapLayoutWidth - ScreenSizes.zoomButtonMarginRight[sizeIndex]+buttonPlus.getWidth()) {
                        if(y>(mapLayoutHeight/2) - ScreenSizes.zoomInButtonOffset[sizeIndex] + main.titleHeight && y<(mapLayoutHeight/2) - ScreenSizes.zoomInButtonOffset[sizeIndex] + main.titleHeight+buttonPlus.getHeight()) {
                            buttonPlusPushedState = true;
                            mapView.getViewport().zoomIn();
                            return;
                        }
                        else if(y>(mapLayoutHeight/2) + ScreenSizes.zoomOutButtonOffset[sizeIndex] + main.titleHeight && y<(mapLayoutHeight/2) + ScreenSizes.zoomOutButtonOffset[sizeIndex] + main.titleHeight+buttonPlus.getHeight()) {
                            buttonMinusPushedState = true;                        
                            mapView.getViewport().zoomOut();
                            return;
                        }
                    }
                    // A tap on the selected destination's label opens its info unless its kind is
                    // 106, 103 or 104; the tap is consumed in every case.
                    if(destination.id>-1 && x>mapView.map.labelX && x<mapView.map.labelX+mapView.map.labelWidth && 
                            y>mapView.map.labelY && y<mapView.map.labelY+mapView.map.labelHeight)
                    {
                        if(destination.id>-1 && destination.kind!=106 && destination.kind!=103&& destination.kind!=104) {
                            main.openDestinationInfo(destination.id);                                    
                        }
                        return;
                    }
                    
                    // For a floor link, the partner link's position is read before the new floor
                    // loads. setDestinationById then switches the floor and recenters on a fixed
                    // point, so the center must be set after it to land on the partner link.
                    Unit link = mapView.map.findLinkAt(x,y);

                    if(link!=null)
                    {
                        short id = link.targetFloor;
                        Point linkPoint = mapView.map.getLink(id, link.partnerIndex).position;
                        setDestinationById(id);
                        mapView.getViewport().setCenter(linkPoint.x, linkPoint.y);
                        mapView.getViewport().applyOffset();
                        // The selection is cleared after the switch, so no label stays selected on
                        // the new floor.
                        destination = new LevelInfo((short) -1, null, null, (byte) -1);
                        return;
                    }
                    // A zoom button still marked pushed blocks the start of a drag.
                    if(buttonPlusPushedState || buttonMinusPushedState) return;
                    
                    // Starting a drag drops any held direction keys, and both the first and last
                    // positions take the press point.
                    touchDrag = true;
                    keyLeft = false;
                    keyRight = false;
                    keyUp = false;
                    keyDown = false;
                    
                    firstDragX = x;
                    lastDragX = x;
                    firstDragY = y;
                    lastDragY = y;
                } else if(x<mapLayoutWidth/2) {
                    main.backToMenu();
                }
                else {
                    main.openOptions();
                }
            }
        }
    }
    
    /**
     * Ends a drag; a release after only a short movement is handled as a tap that selects a tile.
     */
    public final void pointerReleased(int x, int y)
    {

        synchronized (this) {
            buttonPlusPushedState = false;
            buttonMinusPushedState = false;

            if (touchDrag) {
                touchDrag = false;
                lastDragX = x;
                lastDragY = y;


                // Absolute distance from press to release on each axis.
                int dx = firstDragX - lastDragX;
                if (dx < 0) {
                    dx = -dx;
                }

                int dy = firstDragY - lastDragY;
                if (dy < 0) {
                    dy = -dy;
                }

                // a short drag counts as a tap
                if ((dx < ScreenSizes.tapTolerance[sizeIndex])
                        && (dy < ScreenSizes.tapTolerance[sizeIndex])) {
                    // The release point, shifted up by tapOffsetY, picks the nearest tile within
                    // pickRadius. Example: with a tolerance of 10, a press at (100,200) and a
                    // release at (104,195) give dx 4 and dy 5, so it counts as a tap.
                    moveTo(x, y - ScreenSizes.tapOffsetY[sizeIndex], (short) -1);
                }
            }
        }
    }
    
    public final void pointerDragged(int x, int y)
    {
        synchronized (this) {
            if (touchDrag) {
                // Both pan axes are reset before panning by the movement since the last event;
                // moving the pointer 10 pixels right pans by -10 on x.
                this.mapView.getViewport().resetPanX();
                this.mapView.getViewport().resetPanY();
                this.mapView.getViewport().pan(lastDragX - x, lastDragY - y);
                lastDragX = x;
                lastDragY = y;
            }
        }
        
    }
    
    public final void setSize(int width, int height)
    {
        synchronized (this) {
            int w = width;
            int h = height;

            // Recomputes the same layout as the constructor for the new size.
            canvasWidth = w;
            canvasHeight = h;

            buttonsY = (short) (h - main.buttonsHeight);
        
            int mapH = h - (main.titleHeight + main.buttonsHeight);
            mapLayoutWidth = w;
            mapLayoutHeight = mapH;

            // Zoom and center are read before configure and written back after it, so the view
            // keeps them across the resize.
            int zoomIndex = this.mapView.getViewport().getZoomIndex();
            
            int viewportX = this.mapView.getViewport().getCenterX();
            int viewportY = this.mapView.getViewport().getCenterY();

            mapView.configure(
                    w, mapH, 
                    100, 100, 100, 2, 
                    5, 
                    5, 
                    5, 
                    1, 1);
            
            this.mapView.getViewport().setZoomIndex(zoomIndex);
            this.mapView.getViewport().setCenter(viewportX, viewportY);
            mapView.getViewport().applyOffset();
        }
    }
    
    /**
     * A negative id picks a tile near (x,y) within the size's pickRadius; any other id locates the
     * destination with that id and chooses it.
     */
    private void moveTo(int x, int y, short id)
    {
        LevelInfo dest;
        
        if(id<0) {
            dest = mapView.pickTile(x, y, ScreenSizes.pickRadius[sizeIndex]);
        } else {
            mapView.map.locateDestination(id);
            dest = mapView.map.chooseDestination(id);
        }
        setDestination(dest);
    }
    
    /**
     * Replaces the selection only when the id differs, so the same id keeps the existing object;
     * dest must be non-null, because its id is read.
     */
    private void setDestination(LevelInfo dest)
    {
        if (dest.id != destination.id)
        {
            destination = dest;
        }
    }
    
    public final NavigationMap getMap() {
        return mapView.map;
    }
    
    /**
     * True only when the destination has exactly one category and that category's type is 103;
     * null categories give false. getDestination must return non-null for the id.
     */
    public final boolean isToilet(short id)
    {
        Category cats[]=mapView.map.getDestination(id).getCategories();
        if(cats==null) return false;
        if(cats.length==1 && cats[0].type==103) return true;
        else return false;
    }
    
    /**
     * Menu types map to categories as follows: 100→101, 101→100, 102→102, 103→107, 106→104. Type
     * 104 lists all destinations, 105 lists promotions, and any other type returns an empty sorter.
     * Each value becomes the name plus its rank label in parentheses, except isToilet entries,
     * which show the bare name.
     */
    public final ParallelSorter getMenu(int type, boolean local)
    {
        ParallelSorter p;
        String[] names;
        int len;
        switch(type)
        {
            case Main.CATEGORY_FOOD:
                p=mapView.map.getCategoryList(101);
                // Each value is rebuilt from its key, and the label chosen by its rank is
                // appended; p.keys, p.indices and p.ranks must be at least as long as p.values.
                len = p.values.length;
                names = p.keys;
                for(int i=0;i<len;++i)
                {
                    p.values[i]=names[i];
                    if(!isToilet((short)p.indices[i])) p.values[i]+=" ("+p.labels[p.ranks[i]]+")";
                }
                break;
            case Main.CATEGORY_SHOPS:
                // Same rebuild as the food list, applied to category 100.
                p=mapView.map.getCategoryList(100);
                len = p.values.length;
                names = p.keys;
                for(int i=0;i<len;++i)
                {
                    p.values[i]=names[i];
                    if(!isToilet((short)p.indices[i])) p.values[i]+=" ("+p.labels[p.ranks[i]]+")";
                }
                break;
            case Main.CATEGORY_REST:
                p=mapView.map.getCategoryList(102);
                len = p.values.length;
                names = p.keys;
                for(int i=0;i<len;++i)
                {
                    p.values[i]=names[i];
                    if(!isToilet((short)p.indices[i])) p.values[i]+=" ("+p.labels[p.ranks[i]]+")";
                }
                break;
            case Main.CATEGORY_BANKS:
                p=mapView.map.getCategoryList(107);
                len = p.values.length;
                names = p.keys;
                for(int i=0;i<len;++i)
                {
                    p.values[i]=names[i];
                    if(!isToilet((short)p.indices[i])) p.values[i]+=" ("+p.labels[p.ranks[i]]+")";
                }
                break;
            case Main.CATEGORY_SEARCH:
                // Ranked entries get the name plus the rank label, or the bare name for isToilet
                // entries. Unranked entries (rank -1) keep the value the list already holds,
                // except isToilet ones, which get the bare name.
                p=mapView.map.getDestinationList(local);
                len = p.values.length;
                names = p.keys;
                for(int i=0;i<len;++i)
                {
                    if(p.ranks[i]>-1)
                    {
                        p.values[i]=names[i];
                        if(!isToilet((short)p.indices[i])) p.values[i]+=" ("+p.labels[p.ranks[i]]+")";
                    }
                    else
                    {
                        if(isToilet((short)p.indices[i]))
                        {
                            p.values[i]=names[i];
                        }
                    }
                }
                break;
            case Main.CATEGORY_ACTIONS:
                // Promotions are counted up to the first null or the array end. promotions must be
                // assigned before type 105 is requested.
                int count=0;
                while(count<promotions.length && promotions[count]!=null) ++count;
                // Keys hold the promotion codes and values show the name with the code; indices
                // and ranks are left unset.
                p = new ParallelSorter();
                p.values = new String[count];
                p.keys = new String[count];
                for(int i=0;i<count;++i)
                {
                    p.keys[i] = promotions[i].code;
                    p.values[i] = promotions[i].name+" ("+promotions[i].code+")";
                }
                break;
            case Main.CATEGORY_EXITS:
                p=mapView.map.getCategoryList(104);
                len = p.values.length;
                names = p.keys;
                for(int i=0;i<len;++i)
                {
                    p.values[i]=names[i];
                    if(!isToilet((short)p.indices[i])) p.values[i]+=" ("+p.labels[p.ranks[i]]+")";
                }
                break;
            default:
                // Unknown types get an empty sorter.
                p=new ParallelSorter();
                break;
        }
        return p;
    }
    
    public final ParallelSorter getAllItems()
    {
        ParallelSorter p;
        p=new ParallelSorter();
        // values is the map's floorNames array itself. indices 0..n-1 are positions in that
        // array.
        p.values = mapView.map.floorNames;
        p.indices = new int[p.values.length];
        for(int i=0;i<p.values.length;++i) p.indices[i] = i;
        return p;
    }
    
    public final String getDescription(int index, Vector descriptions)
    {
        String descr;
        // The destination's name is looked up through its nameIndex, then compared with each
        // description's name ignoring case.
        String name = mapView.map.getDestinationName(mapView.map.getDestination((short)index).nameIndex);
        if(main.descriptionsDownloadState==Main.UPDATED)
        {
            descr = null;
            Description d;
            int count=descriptions.size();
            // The loop does not stop at a match, so the last match wins; with two matching entries
            // the second one's text is returned. Every element must be a Description, because of
            // the cast.
            for(int i=0;i<count;++i)
            {
                d=(Description)descriptions.elementAt(i);
                if(d.name.toLowerCase().equals(name.toLowerCase())) descr=d.text;
            }
            // With no match, a fixed no-description message is returned.
            if(descr==null) descr = "Нет описания.";
        }
        else if(main.descriptionsDownloadState==Main.LOADING)
        {
            descr = "Загрузка...";
        }
        else if(main.descriptionsDownloadState==Main.NEED_UPDATE || 
                main.descriptionsDownloadState==Main.NOT_CHECKED)
        {
            descr = "Ожидается загрузка...";
        }
        else if(main.descriptionsDownloadState==Main.NO_CONNECTION)
        {
            descr = "Нет интернет-соединения.";
        }
        else
        {
            // This branch covers every download state not tested above.
            descr = "Извините, но на Вашем мобильном телефоне не поддерживаются описания магазинов.";
        }
        return descr;
    }
    
    public final String getName(int index)
    {
        // The index is passed straight through as a name index, whereas getDescription first maps
        // a destination index through nameIndex.
        return this.mapView.map.getDestinationName(index);
    }
    
    public final boolean isMapState()
    {
        if(state==1) return true;
        else return false;
    }
    
    public final void setDestinationById(int index)
    {
        // This method is not synchronized itself; pointerPressed calls it under the lock. The zoom
        // index is saved first so it survives the floor change.
        int zoomIndex = mapView.getViewport().getZoomIndex();
        LevelInfo floorInfo=null;
        try{
            // If the load fails, the floor, the selection and the viewport are left unchanged.
            floorInfo = mapView.map.loadFloor((short)index);
        } catch(Exception e) {
            e.toString();
            e.printStackTrace();
            return;
        }
        // Any exception here, such as one from a null floorInfo, also returns before the viewport
        // is touched.
        try {
            if(floorInfo.name!=null)
            {
                setDestination(floorInfo);
            }
        }
        catch(Exception e) {
            return;
        }

        // The viewport bounds follow the new floor's size; the view then recenters on a fixed
        // point and the saved zoom is restored.
        mapView.getViewport().setBounds(mapView.map.getFloorWidth(), mapView.map.getFloorHeight(), false);
        mapView.getViewport().setCenter(1000, 400);
        mapView.getViewport().setZoomIndex(zoomIndex);
        mapView.getViewport().applyOffset();
    }
    
    public final void startRoute(short destinationIndex)
    {
        // Unknown destination ids do nothing. Otherwise, under the lock, the destination is
        // selected by id, zoom is set to index 4, the view centers on the destination's location,
        // and state 1 makes the map live.
        Destination dest = mapView.map.getDestination(destinationIndex);
        if(dest!=null)
        {
            synchronized(this)
            {
                moveTo(-1, -1, destinationIndex);
                mapView.getViewport().setZoomIndex(4);
                mapView.getViewport().setCenter(dest.location.x, dest.location.y);
                mapView.getViewport().applyOffset();
                state = 1;
            }
        }
    }
    
    /**
     * Returns null when a route can be built and a message otherwise. Checks run in order: a
     * negative id, equal ids, then a start that passes isToilet; start 5 with end 5 gives the
     * equal-points message.
     */
    public final String checkRoute(short start, short end)
    {
        String errorMessage=null;
        boolean fail = false;
        if(start<0 || end<0)
        {
            errorMessage = "Точки назначения не заданы.";
            fail = true;
        }
        else if(start==end)
        {
            errorMessage = "Точки назначения одинаковые.";
            fail = true;
        }
        else if(isToilet(start))
        {
            errorMessage = "Не возможно построить маршрут от туалета.";
            fail = true;
        }
        else
        {
            int cat = -1;
            
            // An end that passes isToilet is routed to the nearest category 103 place from start,
            // not to end itself.
            if(isToilet(end)) cat=103;
            
            if(cat<0)
            {
                if(!mapView.map.hasRoute(start, end)) fail = true;
            }
            else if(!mapView.map.routeToNearest(start,(short)103)) fail = true;
            
            if(fail)
            {
                errorMessage = "Не возможно построить маршрут!";
            }
        }
        return errorMessage;
    }
    
    /**
     * A synchronized method, so it shares the monitor with the synchronized(this) blocks; it
     * clears the selection and route, then refreshes and re-offsets the viewport.
     */
    public final synchronized void resetRoute()
    {
        mapView.map.clearSelection();
        mapView.map.resetRoute();
        mapView.getViewport().updateScreen();
        mapView.getViewport().applyOffset();
    }
    
    public final int getIndex(String n)
    {
        return this.mapView.map.findDestinationByName(n);
    }
    
    public final int getCount()
    {
        // Returns the map's getHomeIndex value unchanged.
        return this.mapView.map.getHomeIndex();
    }
    
    
}
