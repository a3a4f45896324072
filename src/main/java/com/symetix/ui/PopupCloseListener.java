package com.symetix.ui;

import unnamed.Command;
import unnamed.CommandListener;
import unnamed.Container;
import unnamed.Keys;

/**
 * Dismisses the dialog only when its own OK command fires. The CommandListener2 argument is not
 * stored.
 */
final class PopupCloseListener implements CommandListener
{
    private final Command okCommand;
    private final Container dialog;
    
    PopupCloseListener(final CommandListener2 commandListener2, final Command okCommand, final Container dialog) {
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
