package com.symetix.ui;

import unnamed.Drawable;
import unnamed.ModeListener;

/**
 * On focus, sets routeEnd to 0, which RouteSelectListener reads to open screen 2121.
 */
final class ModeZeroListener implements ModeListener
{
    private final ScreenBuilder owner;
    
    ModeZeroListener(final ScreenBuilder owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onFocused(final Drawable drawable) {
        this.owner.routeEnd = 0;
    }
    
    @Override
    public final void onUnfocused(final Drawable drawable) {
    }
}
