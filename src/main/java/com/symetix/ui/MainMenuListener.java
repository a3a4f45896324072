/*
 * Turns a press on a main-menu label into the next screen. The label's index picks a category, the
 * owner's destinations build that category's menu, and ScreenBuilder shows it. Each branch sets
 * the navigator's screen id before building, and ScreenNavigator later dispatches selections on
 * the new screen by that id. Labels 2 and 6 instead return to the map screen or end the program.
 */
package com.symetix.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;

final class MainMenuListener
implements ActionListener
{
private final Main owner;

MainMenuListener(Main owner) {
this.owner = owner;
}

public final void actionPerformed(ActionEvent event) {
// The label's index is the only input the switch uses, so events from any other source do nothing.
if (!(event.getSource() instanceof IndexedLabel)) 
	return;
	switch (((IndexedLabel)event.getSource()).index) 
	{

	case Main.CATEGORY_FOOD:
	ScreenBuilder builder = new ScreenBuilder(this.owner, this.owner.destinations.wrapMenu(this.owner.destinations.buildMenu(Main.CATEGORY_FOOD, false)), true);
	// ScreenNavigator maps a selected row on ids 11 to 17 through destinations.list.indices to a
	// place index, so these ids must match that case list.
	this.owner.navigator.setScreenId(11);
	builder.buildScreen("Еда", 0, 11);
	break;
	case Main.CATEGORY_SHOPS:
	builder = new ScreenBuilder(this.owner, this.owner.destinations.wrapMenu(this.owner.destinations.buildMenu(Main.CATEGORY_SHOPS, false)), true);
	this.owner.navigator.setScreenId(12);
	builder.buildScreen("Магазины", 0, 12);
	break;
	case Main.CATEGORY_REST:
	builder = new ScreenBuilder(this.owner, this.owner.destinations.wrapMenu(this.owner.destinations.buildMenu(Main.CATEGORY_REST, false)), true);
	this.owner.navigator.setScreenId(13);
	builder.buildScreen("Отдых", 0, 13);
	break;
	case Main.CATEGORY_BANKS:
	builder = new ScreenBuilder(this.owner, this.owner.destinations.wrapMenu(this.owner.destinations.buildMenu(Main.CATEGORY_BANKS, false)), true);
	this.owner.navigator.setScreenId(14);
	builder.buildScreen("Банкоматы", 0, 14);
	break;
	case Main.CATEGORY_SEARCH:
	// Like the four categories above this is wrapped, but buildMenu gets true here.
	builder = new ScreenBuilder(this.owner, this.owner.destinations.wrapMenu(this.owner.destinations.buildMenu(Main.CATEGORY_SEARCH, true)), true);
	this.owner.navigator.setScreenId(15);
	builder.buildScreen("Поиск", 0, 15);
	break;
	case Main.CATEGORY_ACTIONS:
	// Until the download is UPDATED, the loading renderer is shown instead of the list.
	if (this.owner.actionsDownloadState != Main.UPDATED) {
		this.owner.openActionsLoadingRenderer(false);
	} else {
	builder = new ScreenBuilder(this.owner, this.owner.destinations.buildMenu(Main.CATEGORY_ACTIONS, false), false);
	this.owner.navigator.setScreenId(222);
	builder.buildScreen("Акции", 0, 222);
	}
	break;
	case Main.CATEGORY_EXITS:
	builder = new ScreenBuilder(this.owner, this.owner.destinations.buildMenu(Main.CATEGORY_EXITS, false), false);
	this.owner.navigator.setScreenId(17);
	builder.buildScreen("Выходы", 0, 17);
	break;
	case Main.CATEGORY_WC:
	// The route screen (mode 4, id 212) opens with an empty title and, as description, the place
	// at index logic.getCount().
	this.owner.destinations.setTitle("", -1);
	this.owner.destinations.setDescription(this.owner.logic.getMap().getDestinationName(this.owner.logic.getCount()), this.owner.logic.getCount());
	builder = new ScreenBuilder(this.owner);
	this.owner.navigator.setScreenId(212);
	builder.buildScreen("Маршрут", 4, 212);
	break;
	case Main.CATEGORY_PARK:
	builder = new ScreenBuilder(this.owner);
	this.owner.navigator.setScreenId(19);
	builder.buildScreen("Паркинг", 1, 19);
	break;
	case 2:
	if (this.owner.mapScreen != null) {
	// Going back to the map empties both history stacks, so a later back press cannot reach these
	// menus. Without a map screen this label does nothing.
	this.owner.navigator.clearHistory();
	this.owner.logic.setState((short)1);
	Main.getDisplay(this.owner).setCurrent(this.owner.mapScreen);
	}
	break;
	case 6:
	this.owner.exit();
	}
	}
}
