/*
 * One instance paints both the menu background and every list row. paint fills the whole region in
 * the unselected row colour, and renderItem restyles and returns this same object, so each row
 * overwrites the previous row's text and background.
 */
package com.symetix.ui;

import unnamed.Drawable;
import unnamed.ListRenderer;
import unnamed.PaintContext;
import unnamed.Region;
import unnamed.RegionListener;
import unnamed.Tooltip;

/**
 * Plain painter: the main menu's background, and the file list's rows (each name on the list
 * colours, lighter when selected).
 */
final class Renderer extends Tooltip implements RegionListener, ListRenderer
{
    Renderer(final Main main) {
        super();
        this.getStyle().setMargins(0, 0, 0, 0);
        this.getStyle().setPadding(main.menuPadding, main.menuPadding, 0, 0);
    }
    
    public final void paint(final PaintContext context, final Region region) {
        context.setColor(3552822);
        context.fillRect(region.getX(), region.getY(), region.getSize().getWidth(), region.getSize().getHeight());
    }
    
    /**
     * The item must be a String or the cast throws. Alpha 255 makes every row's background opaque,
     * selected or not.
     */
    public final Drawable renderItem(final Object item, final int index, final boolean selected) {
        this.setText((String)item);
        this.getStyle().setBackgroundAlpha(255);
        this.getStyle().setBackgroundColor(selected ? 10066329 : 3552822);
        return this;
    }
    
    public final Drawable getFocus() {
        return null;
    }
}
