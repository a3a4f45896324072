package com.symetix.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Container;
import unnamed.Element;
import unnamed.RegionLayout;
import unnamed.Screen;
import unnamed.TextArea;
import unnamed.TextInput;

/**
 * Dispatches on the IndexedLabel index of the source item. A TextInput counts as index 0, and any
 * other item gives -1, which does nothing.
 */
final class CommandListener2 implements ActionListener
{
    private final Screen form;
    private final IndexedLabel item;
    private final ScreenBuilder screen;
    
    CommandListener2(final ScreenBuilder screen, final Screen form, final IndexedLabel item) {
        super();
        this.screen = screen;
        this.form = form;
        this.item = item;
    }
    
    public final void actionPerformed(final ActionEvent keys) {
        int index = -1;
        if (keys.getSource() instanceof IndexedLabel) {
            index = ((IndexedLabel)keys.getSource()).index;
        }
        else if (keys.getSource() instanceof TextInput) {
            index = 0;
        }
        switch (index) {
            case 0: {
                // pageIndex is set on focus by ModeZeroListener (0) and ModeOneListener (1). It
                // picks screen 2121 or 2122, and the flag passed to buildMenu.
                if (this.screen.pageIndex == 0) {
                    // The item is removed from the form before the picker screen opens.
                    this.form.removeComponent(this.item);
                    final ScreenBuilder screenBuilder = new ScreenBuilder(ScreenBuilder.getOwner(this.screen), ScreenBuilder.getOwner(this.screen).destinations.wrapMenu(ScreenBuilder.getOwner(this.screen).destinations.buildMenu(104, false)), true);
                    ScreenBuilder.getOwner(this.screen).navigator.setScreenId(2121);
                    screenBuilder.buildScreen("Маршрут от", 0, 2121);
                    return;
                }
                if (this.screen.pageIndex == 1) {
                    this.form.removeComponent(this.item);
                    final ScreenBuilder screenBuilder2 = new ScreenBuilder(ScreenBuilder.getOwner(this.screen), ScreenBuilder.getOwner(this.screen).destinations.wrapMenu(ScreenBuilder.getOwner(this.screen).destinations.buildMenu(104, true)), true);
                    ScreenBuilder.getOwner(this.screen).navigator.setScreenId(2122);
                    screenBuilder2.buildScreen("Маршрут до", 0, 2122);
                    return;
                }
                break;
            }
            case 1: {
                ScreenBuilder.getOwner(this.screen).navigator.popScreen();
                return;
            }
            case 7: {
                final MenuModel destinations = ScreenBuilder.getOwner(this.screen).destinations;
                final int[] array = { destinations.titleStyle, destinations.descriptionStyle };
                final String startRoute;
                // checkRoute gives null when the route can start. Otherwise its result is the
                // message shown in the dialog below.
                if ((startRoute = ScreenBuilder.getOwner(this.screen).logic.checkRoute((short)array[0], (short)array[1])) == null) {
                    ScreenBuilder.getOwner(this.screen).logic.startRoute((short)array[0]);
                    // Without an overlay the route is started but the current screen stays.
                    if (ScreenBuilder.getOwner(this.screen).overlay != null) {
                        // History is cleared before switching to the overlay, so back navigation
                        // does not return to these menus.
                        ScreenBuilder.getOwner(this.screen).navigator.clearHistory();
                        ScreenBuilder.getOwner(this.screen).logic.setState((short)1);
                        Main.getDisplay(ScreenBuilder.getOwner(this.screen)).setCurrent(ScreenBuilder.getOwner(this.screen).overlay);
                        return;
                    }
                }
                else {
                    final Container container = new Container("Маршрут");
                    final TextArea textArea;
                    (textArea = new TextArea(startRoute)).setEditable(false);
                    textArea.setAlignment(4);
                    textArea.setFocusable(false);
                    final Command command;
                    final Element element;
                    (element = new Element(command = new Command("OK"))).setAlignment(4);
                    container.setLayout(new RegionLayout());
                    container.addComponent("Center", textArea);
                    container.addComponent("South", element);
                    container.addCommandListener((ActionListener)new PopupCloseListener(this, command, container));
                    container.show();
                    break;
                }
                break;
            }
        }
    }
}
