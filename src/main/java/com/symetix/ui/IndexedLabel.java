/*
 * Label element with an integer index, built in two forms: one with text only, which clears only
 * the normal-style margins, and one with text and a bitmap, which has a flat, uniform look.
 */
package com.symetix.ui;

import unnamed.Bitmap;
import unnamed.Colors;
import unnamed.Element;

/**
 * Element carrying a caller-chosen index, which RouteSelectListener switches on to tell items apart.
 */
final class IndexedLabel extends Element
{
    int index;
    
    IndexedLabel(final Main main, final String text, final int index) {
        super(text);
        this.index = index;
        this.getStyle().setMargins(0, 0, 0, 0);
    }
    
    IndexedLabel(final Main main, final String text, final int index, final Bitmap bitmap) {
        super(text, bitmap);
        this.index = index;
        this.getStyle().setMargins(0, 0, 0, 0);
        this.getSelectedStyle().setMargins(0, 0, 0, 0);
        this.getPressedStyle().setMargins(0, 0, 0, 0);
        this.getStyle().setPadding(0, 0, 0, 0);
        this.getSelectedStyle().setPadding(0, 0, 0, 0);
        this.getPressedStyle().setPadding(0, 0, 0, 0);
        // The same default background is set in all three styles, so selecting or pressing the
        // element does not change its colour.
        this.getStyle().setBackgroundColor(Colors.defaultColor());
        this.getSelectedStyle().setBackgroundColor(Colors.defaultColor());
        this.getPressedStyle().setBackgroundColor(Colors.defaultColor());
    }
}
