/*
 * Handles actions from route menu items and from the search input. The event source picks the
 * case: an IndexedLabel gives its own index, a TextInput gives 0, and any other source gives -1,
 * which matches no case. Case 0 opens search screen 2121 or 2122, chosen by the builder's
 * routeEnd. Case 1 goes back. Case 7 asks the map logic to check a route, then either starts it or
 * shows the returned message in a dialog.
 */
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

final class RouteSelectListener implements ActionListener
{
    private final Screen form;
    private final IndexedLabel item;
    private final ScreenBuilder builder;
    
    RouteSelectListener(final ScreenBuilder builder, final Screen form, final IndexedLabel item) {
        super();
        this.builder = builder;
        this.form = form;
        this.item = item;
    }
    
    public final void actionPerformed(final ActionEvent event) {
        int index = -1;
        if (event.getSource() instanceof IndexedLabel) {
            index = ((IndexedLabel)event.getSource()).index;
        }
        else if (event.getSource() instanceof TextInput) {
            index = 0;
        }
        switch (index) {
            case 0: {
                // routeEnd is set on focus by ModeZeroListener (0) and ModeOneListener (1). It
                // picks screen 2121 or 2122, and the flag passed to buildMenu.
                if (this.builder.routeEnd == 0) {
                    // The clicked item is taken off this form first. The navigator's screen id is
                    // then set before buildScreen builds the new screen under that same id.
                    this.form.removeComponent(this.item);
                    final ScreenBuilder screenBuilder = new ScreenBuilder(ScreenBuilder.getOwner(this.builder), ScreenBuilder.getOwner(this.builder).destinations.wrapMenu(ScreenBuilder.getOwner(this.builder).destinations.buildMenu(Main.CATEGORY_SEARCH, false)), true);
                    ScreenBuilder.getOwner(this.builder).navigator.setScreenId(2121);
                    screenBuilder.buildScreen("Маршрут от", 0, 2121);
                    return;
                }
                if (this.builder.routeEnd == 1) {
                    this.form.removeComponent(this.item);
                    final ScreenBuilder screenBuilder = new ScreenBuilder(ScreenBuilder.getOwner(this.builder), ScreenBuilder.getOwner(this.builder).destinations.wrapMenu(ScreenBuilder.getOwner(this.builder).destinations.buildMenu(Main.CATEGORY_SEARCH, true)), true);
                    ScreenBuilder.getOwner(this.builder).navigator.setScreenId(2122);
                    screenBuilder.buildScreen("Маршрут до", 0, 2122);
                    return;
                }
                // Any other routeEnd value does nothing.
                break;
            }
            case 1: {
                // Case 1 goes back to the previous screen through the navigator.
                ScreenBuilder.getOwner(this.builder).navigator.popScreen();
                return;
            }
            case 7: {
                final MenuModel destinations = ScreenBuilder.getOwner(this.builder).destinations;
                // The owner's destinations titleStyle and descriptionStyle are the two route
                // arguments; both are cast to short, so values outside -32768..32767 wrap.
                final int[] array = { destinations.titleStyle, destinations.descriptionStyle };
                final String message;
                // A null result from checkRoute means the route can start; a non-null result is
                // the message shown in the dialog below.
                if ((message = ScreenBuilder.getOwner(this.builder).logic.checkRoute((short)array[0], (short)array[1])) == null) {
                    ScreenBuilder.getOwner(this.builder).logic.startRoute((short)array[0]);
                    // Without a map screen the route is started but the current screen stays.
                    if (ScreenBuilder.getOwner(this.builder).mapScreen != null) {
                        // History is cleared before switching to the map screen, so back navigation
                        // does not return to these menus.
                        ScreenBuilder.getOwner(this.builder).navigator.clearHistory();
                        ScreenBuilder.getOwner(this.builder).logic.setState((short)1);
                        Main.getDisplay(ScreenBuilder.getOwner(this.builder)).setCurrent(ScreenBuilder.getOwner(this.builder).mapScreen);
                        return;
                    }
                }
                else {
                    // The dialog is titled "Маршрут". It shows the message in a read-only,
                    // unfocusable text area in the centre and an OK element in the south region;
                    // PopupCloseListener disposes it when that OK command fires.
                    final Container container = new Container("Маршрут");
                    final TextArea textArea;
                    (textArea = new TextArea(message)).setEditable(false);
                    textArea.setAlignment(4);
                    textArea.setFocusable(false);
                    final Command command;
                    final Element element;
                    (element = new Element(command = new Command("OK"))).setAlignment(4);
                    container.setLayout(new RegionLayout());
                    container.addComponent("Center", textArea);
                    container.addComponent("South", element);
                    container.addCommandListener(new PopupCloseListener(this, command, container));
                    container.show();
                    break;
                }
                break;
            }
        }
    }
}
