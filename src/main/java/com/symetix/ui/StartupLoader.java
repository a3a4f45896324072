/*
 * Startup sequence: creates the map logic, and after the splash wait builds the menu model and
 * main menu. It then drives two download state machines in order. The actions state moves from
 * NOT_CHECKED to NEED_UPDATE to LOADING, one step per poll, and the last step starts a
 * ParkingListLoader. Once the actions state reads UPDATED or NO_CONNECTION, the descriptions state
 * moves the same way and ends by starting a DescriptionLoader.
 */
package com.symetix.ui;

import java.io.IOException;

import unnamed.Localizer;
import unnamed.MapCanvas;

/**
 * Builds the map canvas and the map screen on the caller's thread. Its own thread waits for them
 * and then moves the download states forward.
 */
final class StartupLoader implements Runnable
{
    private long startTime;
    /**
     * Loop flag shared by both phases of run and reset at the start of each; an interrupt also
     * sets it.
     */
    boolean done;
    private final Main owner;
    
    public StartupLoader(final Main owner) throws IOException {
        super();
        this.startTime = System.currentTimeMillis();
        this.owner = owner;
        try {
            owner.logic = new MapCanvas(owner, Localizer.getInstance().getDisplayWidth(), Localizer.getInstance().getDisplayHeight(), owner.dim, "babylon");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Main.loadMap reports the failure; no thread is left waiting for the map logic.
            throw new IOException(ex.toString());
        }
        // The thread starts once owner.logic is assigned; run still waits out the two seconds.
        new Thread(this).start();
        // The map screen is assigned after the thread starts; run's first phase waits only for
        // owner.logic, not for this.
        owner.mapScreen = new ScreenCanvas(owner, owner.logic);
    }
    
    public final void run() {
        // wait at least two seconds and until the map logic exists
        this.done = false;
        while (!this.done) {
            if (System.currentTimeMillis() - this.startTime > Main.SPLASH_TIME && this.owner.logic != null) {
                this.done = true;
            }
            try {
                Thread.sleep(Main.SLEEP_TIME);
            }
            catch (InterruptedException ex) {
                // An interrupt ends the wait early and restores the thread's interrupt flag; the
                // menu is still built afterwards.
                this.done = true;
                Thread.currentThread().interrupt();
            }
        }
        // The menu model needs owner.logic, which the first loop has already seen as non-null.
        this.owner.destinations = new MenuModel(this.owner, this.owner.logic);
        this.owner.navigator.clearHistory();
        this.owner.buildMainMenu();
        this.done = false;
        while (!this.done) {
            // When the actions state is LOADING, no branch matches and the loop only sleeps.
            if (this.owner.actionsDownloadState == Main.UPDATED || this.owner.actionsDownloadState == Main.NO_CONNECTION) {
                if (this.owner.descriptionsDownloadState == Main.NOT_CHECKED) {
                    this.owner.descriptionsDownloadState = Main.NEED_UPDATE;
                }
                else if (this.owner.descriptionsDownloadState == Main.NEED_UPDATE) {
                    this.owner.descriptionsDownloadState = Main.LOADING;
                    if (ScreenNavigator.screenIdOf(this.owner.navigator) == 122 && !this.owner.logic.isMapState()) {
                        ScreenNavigator.screensOf(this.owner.navigator).pop();
                        ScreenNavigator.screenIdsOf(this.owner.navigator).pop();
                        final ScreenBuilder screenBuilder = new ScreenBuilder(this.owner, this.owner.destinations.lookupValue(this.owner.destinations.index), false);
                        this.owner.navigator.setScreenId(122);
                        screenBuilder.buildScreen(this.owner.logic.getMap().getDestinationName(this.owner.destinations.index), 3, 122);
                    }
                    // Starting the DescriptionLoader is the only way this loop ends without an
                    // interrupt; any other descriptions state keeps it polling.
                    new DescriptionLoader(this.owner, "http://www.citymaps.example", "update", this.owner.logic.mapName);
                    this.done = true;
                }
            }
            else if (this.owner.actionsDownloadState == Main.NOT_CHECKED) {
                this.owner.actionsDownloadState = Main.NEED_UPDATE;
            }
            else if (this.owner.actionsDownloadState == Main.NEED_UPDATE) {
                this.owner.actionsDownloadState = Main.LOADING;
                // The loading renderer opens only if screen 221 is current at this moment.
                if (ScreenNavigator.screenIdOf(this.owner.navigator) == 221) {
                    this.owner.openActionsLoadingRenderer(true);
                }
                new ParkingListLoader(this.owner, "http://www.citymaps.example", "update", this.owner.logic.secondaryName);
            }
            try {
                Thread.sleep(Main.SLEEP_TIME);
            }
            catch (InterruptedException ex2) {
                // If the first phase was interrupted, the restored flag makes the first sleep here
                // throw at once, so this loop runs a single pass and stops.
                this.done = true;
                Thread.currentThread().interrupt();
            }
        }
    }
}
