/*
 * Unpacks the map files bundled with the application into a folder on the device file system, on a
 * thread the constructor starts. The target is an "nn" subfolder of the path the user typed, kept
 * in owner.mapStorage, and a resource manifest lists the entries to copy under a "maps" folder
 * there. An alert shows progress while it runs. On success the path is saved in the record store
 * under "map_storage" and the map is loaded; on an I/O or security failure mapStorage is cleared,
 * the loaded flag is reset and a message is shown instead.
 */
package com.symetix.ui;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import unnamed.Screen;

final class MapUnpacker implements Runnable {
    private String storagePath;
    private final Main owner;

    /**
     * The loaded flag is set before the thread starts, and run resets it on each failure path;
     * storagePath is read from the input once, here.
     */
    public MapUnpacker(Main owner) {
        this.owner= owner;
        this.storagePath= Main.getInputText(owner);
        Main.setMapLoaded(owner, true);
        owner.showMessage("\u0420\u0430\u0441\u043f\u0430\u043a\u043e\u0432\u043a\u0430\n", false);
        new Thread(this).start();
    }

    // Copies the bundled map files listed in maps/files.txt into the storage folder.
    public final void run() {
        try {
            // A trailing separator is ensured so "nn" is appended as a child: with "/" as
            // separator, "root/data" becomes "root/data/" and mapStorage becomes "root/data/nn/".
            if (!this.storagePath.endsWith(Main.FILE_SEPARATOR)) {
                this.storagePath+= Main.FILE_SEPARATOR;
            }
            this.owner.mapStorage= this.storagePath + "nn" + Main.FILE_SEPARATOR;
            // The later mkdir and create calls need READ_WRITE.
            FileConnection file= (FileConnection) Connector.open(new StringBuffer().append("file:///").append(this.owner.mapStorage).toString(), Connector.READ_WRITE);
            if (!file.exists()) {
                file.mkdir();
            }
            file.close();
            if (this.owner.mapStorage != null) {
                InputStreamReader manifest= new InputStreamReader(getClass().getResourceAsStream(new StringBuffer().append(Main.FILE_SEPARATOR).append("maps").append(Main.FILE_SEPARATOR).append("files.txt").toString()));
                Vector entries= new Vector();
                String line;
                // Lines are read until Main.readLine returns null, and each becomes one entry in
                // manifest order.
                while ((line= Main.readLine(manifest)) != null) {
                    entries.addElement(line);
                }
                manifest.close();
                int count= entries.size();
                // Every entry path starts with "maps", so this folder is made before any entry is
                // opened.
                FileConnection folder= (FileConnection) Connector.open(new StringBuffer().append("file:///").append(this.owner.mapStorage).append("maps").toString(), Connector.READ_WRITE);
                if (!folder.exists()) {
                    folder.mkdir();
                }
                folder.close();
                for (int i= 0; i < count; i++) {
                    // Progress counts from zero, so with 3 entries the alert reads 0/3, 1/3 and
                    // 2/3 and never 3/3.
                    Main.showAlert(this.owner, new StringBuffer().append("\u0420\u0430\u0441\u043f\u0430\u043a\u043e\u0432\u043a\u0430\n").append(i).append("/").append(count).toString(), false);
                    String source= new StringBuffer().append("maps").append(Main.FILE_SEPARATOR).append((String) entries.elementAt(i)).toString();
                    FileConnection output= (FileConnection) Connector.open(new StringBuffer().append("file:///").append(this.owner.mapStorage).append(source).toString(), Connector.READ_WRITE);
                    // An entry ending in the separator is a folder and is only created. Folders
                    // are made in manifest order, so a folder listed before its files already
                    // exists when they are created.
                    if (source.endsWith(Main.FILE_SEPARATOR)) {
                        if (!output.exists()) {
                            output.mkdir();
                        }
                    } else {
                        if (!output.exists()) {
                            output.create();
                        }
                        OutputStream sink= output.openOutputStream();
                        InputStream stream= getClass().getResourceAsStream(new StringBuffer().append(Main.FILE_SEPARATOR).append(source).toString());
                        int octet= stream.read();
                        while (octet != -1) {
                            sink.write(octet);
                            octet= stream.read();
                        }
                        stream.close();
                        sink.flush();
                        sink.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                }
            }
            Main.getMessageBox(this.owner).dispose();
            Main.clearMessageBox(this.owner, null);
        } catch (IOException exception) {
            // On an I/O failure the progress box is closed, an error is shown and mapStorage is
            // cleared. As below, the loaded flag is reset and nothing is saved, so the list stays.
            Main.getMessageBox(this.owner).dispose();
            Main.clearMessageBox(this.owner, null);
            this.owner.showMessage("\u041e\u0448\u0438\u0431\u043a\u0430 \u0440\u0430\u0441\u043f\u0430\u043a\u043e\u0432\u043a\u0438.", true);
            this.owner.mapStorage= null;
            exception.printStackTrace();
            Main.setMapLoaded(this.owner, false);
            return;
        } catch (SecurityException exception) {
            // A SecurityException from the file API means access was refused. Unlike the I/O case,
            // the screen on top of the navigator's stack is shown again, and a different message
            // follows after a 100 ms pause.
            Main.getMessageBox(this.owner).dispose();
            Main.clearMessageBox(this.owner, null);
            this.owner.mapStorage= null;
            Screen activeScreen= (Screen) ScreenNavigator.screensOf(this.owner.navigator).peek();
            activeScreen.show();
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            this.owner.showMessage("\u0412 \u044d\u0442\u043e\u0439 \u043f\u0430\u043f\u043a\u0435 \u043d\u0435\u043b\u044c\u0437\u044f \u0441\u043e\u0437\u0434\u0430\u0432\u0430\u0442\u044c \u043d\u043e\u0432\u044b\u0435.\n\u0412\u044b\u0431\u0438\u0440\u0435\u0442\u0435 \u0434\u0440\u0443\u0433\u0443\u044e \u043f\u0430\u043f\u043a\u0443.", true);
            Main.setMapLoaded(this.owner, false);
            return;
        }
        // Reached only on success, because both catch blocks return. The store is opened, written
        // and closed in that order, and an encoding failure on save is only printed, so closing
        // and map loading still go ahead.
        Main.loadRecordStore(this.owner);
        try {
            Main.saveRecordPair(this.owner, "map_storage", this.owner.mapStorage);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        Main.closeRecordStore(this.owner);
        Main.clearMapChanged(this.owner, false);
        Main.loadMapFor(this.owner);
    }
}
