package com.symetix.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Container;

/**
 * Dismisses the dialog only when its own OK command fires. The RouteSelectListener argument is not
 * stored.
 */
final class PopupCloseListener implements ActionListener
{
    private final Command okCommand;
    private final Container dialog;
    
    PopupCloseListener(final RouteSelectListener routeSelectListener, final Command okCommand, final Container dialog) {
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
