/*
 * Filters the owner's searchable list again with the text box's current text each time a
 * selection-change event arrives; owner.content must be a SearchableList or the cast throws.
 */
package com.symetix.ui;

import unnamed.ListListener;
import unnamed.TextInput;

final class RefreshListener implements ListListener
{
    private final TextInput textBox;
    private final ScreenBuilder owner;
    
    RefreshListener(final ScreenBuilder owner, final TextInput textBox) {
        super();
        this.owner = owner;
        this.textBox = textBox;
    }
    
    @Override
    public final void onSelectionChanged(final int event, final int index) {
        ((SearchableList)this.owner.content).applyFilter(this.textBox.getText());
    }
}
