/*
 * Supplies list models for the menus from a MapCanvas. Two option modes return fixed entry lists;
 * every other mode asks the canvas for a ParallelSorter, keeps it in list and shows its values.
 * ScreenBuilder reads the title and description set here as the start and end texts of the route
 * selector.
 */
package com.symetix.ui;

import unnamed.ArrayListModel;
import unnamed.ListModel;
import unnamed.MapCanvas;

final class MenuModel {
    MapCanvas source;
    String title;
    String description;
    int titleStyle;
    int descriptionStyle;
    public ParallelSorter list;
    public int index;
    private final Main owner;

    MenuModel(Main owner, MapCanvas source) {
        this.owner= owner;
        this.source= source;
    }

    final void setTitle(String title, int style) {
        this.title= title;
        this.titleStyle= style;
    }

    final void setDescription(String text, int style) {
        this.description= text;
        this.descriptionStyle= style;
    }

    /**
     * The two option modes return two and six fixed entries and leave list as it was. Any other
     * mode replaces list, so list always belongs to the last non-option menu built.
     */
    final ListModel buildMenu(int mode, boolean filtered) {
        if (mode == Main.CATEGORY_LIST_OPT) {
            return new ArrayListModel(new String[] {"\u0420\u0443\u0441\\Eng", "\u041f\u043e \u0430\u043b\u0444\u0430\u0432\u0438\u0442\u0443\\\u041f\u043e \u044d\u0442\u0430\u0436\u0430\u043c"});
        } else if (mode == Main.CATEGORY_MAP_OPT) {
            return new ArrayListModel(new String[] {"\u0421\u043c\u0435\u043d\u0438\u0442\u044c \u044d\u0442\u0430\u0436", "\u041f\u043e\u0441\u0442\u0440\u043e\u0438\u0442\u044c \u043c\u0430\u0440\u0448\u0440\u0443\u0442", "\u041f\u043e\u0438\u0441\u043a", "\u041e\u0447\u0438\u0441\u0442\u0438\u0442\u044c \u043a\u0430\u0440\u0442\u0443", "\u041e\u043f\u0440\u0435\u0434\u0435\u043b\u0438\u0442\u044c \u0413\u0434\u0435 \u042f", "\u0420\u0430\u0441\u043f\u0430\u043a\u043e\u0432\u0430\u0442\u044c \u043a\u0430\u0440\u0442\u0443"});
        } else {
            if (mode == Main.CATEGORY_ETAGE_LIST) {
                this.list= this.source.getAllItems();
            } else {
                this.list= this.source.getMenu(mode, filtered);
            }
            return new ArrayListModel(this.list.values);
        }
    }

    final ListModel wrapMenu(ListModel menu) {
        return new SearchableList(this.owner, menu);
    }

    final Object lookupValue(int value) {
        return this.source.getDescription(value, this.owner.entries);
    }
}
