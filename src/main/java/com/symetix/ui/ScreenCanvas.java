/*
 * Full-screen canvas that, when built, works out the device's soft-key, select and direction key
 * codes and stores them in public static fields, then starts its own thread running run(). The
 * loop measures the milliseconds since its previous pass. Only when a scene is set, the canvas is
 * not suspended and the scene reports map state does it call scene.update with that interval and
 * request a repaint. Key and pointer events go straight to the scene. Once stop() is called or the
 * thread is interrupted, the loop ends and the midlet is told to exit.
 */
package com.symetix.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.MapCanvas;

/**
 * Full-screen canvas that detects the device's key codes and drives the
 * scene's update and repaint loop from its own thread.
 */
public final class ScreenCanvas extends Canvas implements Runnable {
    /**
     * These are the defaults used when no probe finds a better code; being public and static,
     * every reader shares them and each new canvas overwrites them.
     */
    public static int softKeyRight = -7;
    public static int softKeyLeft = -6;
    public static int selectKey = -5;
    public static int upKey = -1;
    public static int leftKey = -3;
    public static int rightKey = -4;
    public static int downKey = -2;
    private Main midlet;
    private Thread thread;
    private boolean suspended;
    private volatile boolean stopped;
    private long lastTime;
    private long currentTime;
    private MapCanvas scene;

    /**
     * Probes run in order: a vendor class whose presence fixes the soft keys, then a second vendor
     * class that picks between negative and positive 21/22 by key name, and otherwise matching on
     * key names. Probes sit inside exception handlers because getKeyName throws for codes the
     * device does not know.
     */
    private void initKeyCodes() {
        try {
            Class.forName("com.siemens.mp.lcdui.Image");
            softKeyLeft = -1;
            softKeyRight = -4;
        } catch (ClassNotFoundException classnotfoundexception) {
            try {
                Class.forName("com.motorola.phonebook.PhoneBookRecord");
                if (getKeyName(-21).toUpperCase().indexOf("SOFT") >= 0) {
                    softKeyLeft = -21;
                    softKeyRight = -22;
                } else {
                    softKeyLeft = 21;
                    softKeyRight = 22;
                }
            } catch (ClassNotFoundException classnotfoundexception1) {
                try {
                    if (getKeyName(21).toUpperCase().indexOf("SOFT") >= 0) {
                        softKeyLeft = 21;
                        softKeyRight = 22;
                    }
                    // When both 21 and -6 are named as soft keys, -6/-7 win because this check
                    // runs second.
                    if (getKeyName(-6).toUpperCase().indexOf("SOFT") >= 0) {
                        softKeyLeft = -6;
                        softKeyRight = -7;
                    }
                } catch (Exception exception3) {
                }
                // Scans codes -127 to 126; a soft-key name containing "1" sets left and one
                // containing "2" sets right, with later codes overriding. A code whose name lookup
                // throws resets both to -6/-7, so only matches after the last throwing code
                // survive.
                for (int i = -127; i < 127; i++) {
                    try {
                        if (getKeyName(i).toUpperCase().indexOf("SOFT") >= 0) {
                            if (getKeyName(i).indexOf("1") >= 0) {
                                softKeyLeft = i;
                            }
                            if (getKeyName(i).indexOf("2") >= 0) {
                                softKeyRight = i;
                            }
                        }
                    } catch (Exception exception2) {
                        softKeyLeft = -6;
                        softKeyRight = -7;
                    }
                }

            }
        }
        // Names containing CLEAR are skipped; otherwise the first match in the order SELECT, UP,
        // LEFT, RIGHT, DOWN wins, so a name holding both UP and LEFT sets only upKey. Any throwing
        // code resets all five to the -1 to -5 defaults, discarding earlier matches.
        for (int j = -127; j < 127; j++) {
            try {
                if (getKeyName(j).toUpperCase().indexOf("CLEAR") < 0) {
                    if (getKeyName(j).toUpperCase().indexOf("SELECT") >= 0) {
                        selectKey = j;
                        continue;
                    }
                    if (getKeyName(j).toUpperCase().indexOf("UP") >= 0) {
                        upKey = j;
                        continue;
                    }
                    if (getKeyName(j).toUpperCase().indexOf("LEFT") >= 0) {
                        leftKey = j;
                        continue;
                    }
                    if (getKeyName(j).toUpperCase().indexOf("RIGHT") >= 0) {
                        rightKey = j;
                        continue;
                    }
                    if (getKeyName(j).toUpperCase().indexOf("DOWN") >= 0) {
                        downKey = j;
                    }
                }
            } catch (Exception exception1) {
                upKey = -1;
                downKey = -2;
                leftKey = -3;
                rightKey = -4;
                selectKey = -5;
            }
        }

    }

    /**
     * Key codes are probed first; the thread starts last, after midlet, scene and both flags are
     * set, since run() reads them.
     */
    public ScreenCanvas(Main main, MapCanvas scene) {
        initKeyCodes();
        midlet = main;
        this.scene = scene;
        setFullScreenMode(true);
        suspended = false;
        stopped = false;
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Only sets the flag, which is volatile so the loop thread sees it; the loop notices after its
     * current sleep, so exit can lag by one sleep period.
     */
    public final void stop() {
        stopped = true;
    }

    public final boolean isStopped() {
        return stopped;
    }

    public final void setSuspended(boolean suspend) {
        suspended = suspend;
    }

    protected final void paint(Graphics g) {
        scene.paint(g);
    }

    public final void run() {
        lastTime = System.currentTimeMillis();
        while (!stopped) {
            currentTime = System.currentTimeMillis();
            // The interval covers only the previous pass, because lastTime moves on even without
            // an update, so time spent suspended never reaches the scene. On the first pass it is
            // near zero; if the sleep were 50 ms, it would be about 50 plus the work time.
            long currentinterval = currentTime - lastTime;
            if (scene != null && !suspended &&
                scene.isMapState()) {
                scene.update(currentinterval);
                repaint();
            }
            lastTime = currentTime;
            try {
                Thread.sleep(Main.SLEEP_TIME);
            } catch (InterruptedException interruptedexception) {
                stopped = true;
                Thread.currentThread().interrupt();
            }
        }
        // Reached only after the loop ends, so exit runs on this thread.
        midlet.exitMIDlet();
    }

    protected final void keyPressed(int key) {
        if (scene != null) {
            scene.keyPressed(key);
        }
    }

    protected final void keyReleased(int key) {
        if (scene != null) {
            scene.keyReleased(key);
        }
    }

    protected final void pointerPressed(int x, int y) {
        if (scene != null) {
            scene.pointerPressed(x, y);
        }
    }

    protected final void pointerReleased(int x, int y) {
        if (scene != null) {
            scene.pointerReleased(x, y);
        }
    }

    protected final void pointerDragged(int x, int y) {
        if (scene != null) {
            scene.pointerDragged(x, y);
        }
    }

    protected final void sizeChanged(int w, int h) {
        scene.setSize(w, h);
    }
}
