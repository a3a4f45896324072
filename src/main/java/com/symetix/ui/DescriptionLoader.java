/*
 * Loads destination descriptions on a background thread from a text resource stored under the
 * map's folder, and appends them to the owner's entries list. Each line becomes one Description
 * built against the current map; lines that fail to parse are dropped, and destinations whose
 * first category has type 106 or 103 are left out. When it finishes, or fails with an I/O or
 * security error, it sets the owner's descriptions download state. If screen 122 is open outside
 * the map state, it also replaces that screen with a freshly built copy. StartupLoader creates it
 * after it moves that state to LOADING.
 */
package com.symetix.ui;

import java.io.IOException;
import java.io.InputStream;

import unnamed.Category;
import unnamed.DataReader;
import unnamed.Description;

final class DescriptionLoader implements Runnable
{
    private final String mapName;
    private final Main owner;
    
    /**
     * The thread is started from inside the constructor, after both fields are assigned, so run
     * can begin before the constructor returns.
     */
    public DescriptionLoader(final Main owner, final String host, final String action, final String mapName) {
        super();
        this.owner = owner;
        this.mapName = mapName;
        new Thread(this).start();
    }
    
    public final void run() {
        InputStream stream = null;
        try {
            StringBuffer sb = new StringBuffer();
            // The resource path is /maps/<mapName>/descriptions.txt, found through
            // Class.getResourceAsStream.
            final String resourceDir = "/maps/" + this.mapName + "/";
            stream = this.getClass().getResourceAsStream(resourceDir + "descriptions.txt");
            final String mapDirectory = this.owner.mapStorage + "maps" + Main.FILE_SEPARATOR + this.owner.logic.mapName;
            int read;
            // The loop keeps going while text is still buffered, so a final line with no newline
            // still reaches the record branch when -1 arrives.
            while ((read = DataReader.read(stream)) != -1 || sb.length() > 0) {
                // Each newline ends one record, and so does the end of the stream.
                if ((char)read == '\n' || read == -1) {
                    try {
                        // Every record waits Main.SLEEP_TIME before it is parsed; an interrupt is
                        // printed and the record is still processed.
                        Thread.sleep(Main.SLEEP_TIME);
                    }
                    catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    Description description = null;
                    try {
                        description = new Description(sb.toString(), this.owner.logic.getMap());
                    }
                    catch (IOException ex) {}
                    // description stays null when the constructor throws IOException, and that
                    // record is skipped without a message.
                    if (description != null) {
                        final Category[] categories;
                        // Null categories keep the description; a non-empty array keeps it unless
                        // its first type is 106 or 103; an empty array drops it.
                        if ((categories = this.owner.logic.getMap().getDestination(description.key).getCategories()) == null) {
                            this.owner.entries.addElement(description);
                        }
                        else if (categories.length > 0 && categories[0].type != 106 && categories[0].type != 103) {
                            this.owner.entries.addElement(description);
                        }
                    }
                    // The buffer is reset for the next record; an empty line still leads to a
                    // parse attempt on "".
                    sb = new StringBuffer();
                }
                else {
                    sb.append((char)read);
                }
            }
            // Only a LOADING state moves to UPDATED; in any other state nothing changes and no
            // screen is rebuilt.
            if (this.owner.descriptionsDownloadState == Main.LOADING) {
                this.owner.descriptionsDownloadState = Main.UPDATED;
                // Screen 122 is rebuilt in place: its screen and id are popped from the
                // navigator's stacks, and a new ScreenBuilder for the selected destination
                // (destinations.index) builds it again under the same id.
                if (ScreenNavigator.screenIdOf(this.owner.navigator) == 122 && !this.owner.logic.isMapState()) {
                    ScreenNavigator.screensOf(this.owner.navigator).pop();
                    ScreenNavigator.screenIdsOf(this.owner.navigator).pop();
                    final ScreenBuilder screenBuilder = new ScreenBuilder(this.owner, this.owner.destinations.lookupValue(this.owner.destinations.index), false);
                    this.owner.navigator.setScreenId(122);
                    screenBuilder.buildScreen(this.owner.logic.getMap().getDestinationName(this.owner.destinations.index), 3, 122);
                }
            }
        }
        catch (IOException ex) {
            System.out.println(ex);
            // A read failure is recorded as NO_CONNECTION whatever the earlier state was, and
            // screen 122 is then rebuilt the same way.
            this.owner.descriptionsDownloadState = Main.NO_CONNECTION;
            if (ScreenNavigator.screenIdOf(this.owner.navigator) == 122 && !this.owner.logic.isMapState()) {
                ScreenNavigator.screensOf(this.owner.navigator).pop();
                ScreenNavigator.screenIdsOf(this.owner.navigator).pop();
                final ScreenBuilder screenBuilder = new ScreenBuilder(this.owner, this.owner.destinations.lookupValue(this.owner.destinations.index), false);
                this.owner.navigator.setScreenId(122);
                screenBuilder.buildScreen(this.owner.logic.getMap().getDestinationName(this.owner.destinations.index), 3, 122);
            }
        }
        catch (SecurityException ex) {
            // Handled like IOException, except that nothing is printed.
            this.owner.descriptionsDownloadState = Main.NO_CONNECTION;
            if (ScreenNavigator.screenIdOf(this.owner.navigator) == 122 && !this.owner.logic.isMapState()) {
                ScreenNavigator.screensOf(this.owner.navigator).pop();
                ScreenNavigator.screenIdsOf(this.owner.navigator).pop();
                final ScreenBuilder screenBuilder = new ScreenBuilder(this.owner, this.owner.destinations.lookupValue(this.owner.destinations.index), false);
                this.owner.navigator.setScreenId(122);
                screenBuilder.buildScreen(this.owner.logic.getMap().getDestinationName(this.owner.destinations.index), 3, 122);
            }
        }
        finally {
            // The stream is closed on every path, and a failure to close is ignored.
            try {
                if (stream != null) {
                    stream.close();
                }
            }
            catch (IOException ex) {}
        }
    }
}
