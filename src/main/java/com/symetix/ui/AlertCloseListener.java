/*
 * Closes a dialog when its OK command is chosen: actionPerformed compares the event's command with
 * the stored one by equals, and disposes the stored container only when they match.
 */
package com.symetix.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Container;

final class AlertCloseListener implements ActionListener
{
    private final Command okCommand;
    private final Container dialog;
    
    AlertCloseListener(final ScreenBuilder screenBuilder, final Command okCommand, final Container dialog) {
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
