package com.symetix.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Container;

/**
 * Dismisses the dialog only when its own OK command fires. The CommandListener2 argument is not
 * stored.
 */
final class PopupCloseListener implements ActionListener
{
    private final Command okCommand;
    private final Container dialog;
    
    PopupCloseListener(final CommandListener2 commandListener2, final Command okCommand, final Container dialog) {
        super();
        this.okCommand = okCommand;
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent keys) {
        if (keys.getCommand().equals(this.okCommand)) {
            this.dialog.dispose();
        }
    }
}
