/*
 * A Runnable that, when run, calls Main.updateMessageBox with the stored owner and flag.
 */
package com.symetix.ui;

final class FlagRunnable implements Runnable
{
    private final boolean enabled;
    private final Main main;
    
    FlagRunnable(Main main, boolean enabled) {
        this.main = main;
        this.enabled = enabled;
    }
    
    public final void run() {
        Main.updateMessageBox(main, enabled);
    }
}
