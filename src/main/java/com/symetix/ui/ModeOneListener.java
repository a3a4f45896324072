package com.symetix.ui;

import unnamed.Drawable;
import unnamed.ModeListener;

/**
 * On focus, sets routeEnd to 1, which RouteSelectListener reads to open screen 2122.
 */
final class ModeOneListener implements ModeListener
{
    private final ScreenBuilder owner;
    
    ModeOneListener(final ScreenBuilder owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onFocused(final Drawable drawable) {
        this.owner.routeEnd = 1;
    }
    
    @Override
    public final void onUnfocused(final Drawable drawable) {
    }
}
