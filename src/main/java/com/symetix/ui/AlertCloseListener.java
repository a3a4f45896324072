package com.symetix.ui;

import unnamed.Command;
import unnamed.CommandListener;
import unnamed.Container;
import unnamed.Keys;

/**
 * Dismisses the dialog only when its own OK command fires. The ScreenBuilder argument is not
 * stored.
 */
final class AlertCloseListener implements CommandListener
{
    private final Command okCommand;
    private final Container dialog;
    
    AlertCloseListener(final ScreenBuilder screenBuilder, final Command okCommand, final Container dialog) {
        super();
        this.okCommand = okCommand;
        this.dialog = dialog;
    }
    
    @Override
    public final void commandAction(final Keys keys) {
        if (keys.getCommand().equals(this.okCommand)) {
            this.dialog.dismiss();
        }
    }
}
