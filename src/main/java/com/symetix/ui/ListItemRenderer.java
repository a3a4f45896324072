/*
 * List renderer that reuses a single Tooltip for every row: renderItem sets its text and
 * background and returns that same instance each time.
 */
package com.symetix.ui;

import unnamed.Command;
import unnamed.Drawable;
import unnamed.ListRenderer;
import unnamed.Tooltip;

final class ListItemRenderer extends Tooltip implements ListRenderer
{
    public ListItemRenderer(Main main) {
        super();
        this.getStyle().setMargins(0, 0, 0, 0);
        this.getStyle().setPadding(main.menuPadding, main.menuPadding, 0, 0);
    }
    
    public final Drawable renderItem(final Object item, final int index, final boolean selected) {
        if (item instanceof Command) {
            this.setText(((Command)item).getLabel());
        }
        else {
            // Any item that is not a Command must be a String, or this cast throws
            // ClassCastException.
            this.setText((String)item);
        }
        if (selected) {
            this.getStyle().setBackgroundAlpha((byte)(-94));
            this.getStyle().setBackgroundColor(10066329);
        }
        else {
            this.getStyle().setBackgroundColor(3552822);
        }
        return this;
    }
    
    /**
     * No separate focus component is supplied.
     */
    public final Drawable getFocus() {
        return null;
    }
}
