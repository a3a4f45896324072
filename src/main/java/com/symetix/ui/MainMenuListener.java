package com.symetix.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;

final class MainMenuListener
implements ActionListener
{
private final Main owner;

MainMenuListener(Main paramMain) {
this.owner = paramMain;
}

/**
 * Events from anything but an IndexedLabel are ignored. Each id builds its screen and records its
 * screen id first.
 */
public final void actionPerformed(ActionEvent paramEvent) {
if (!(paramEvent.getSource() instanceof IndexedLabel)) 
	return;
	switch (((IndexedLabel)paramEvent.getSource()).index) 
	{

	case 100:
	ScreenBuilder localScreenBuilder9 = new ScreenBuilder(this.owner, this.owner.destinations.wrapMenu(this.owner.destinations.buildMenu(100, false)), true);
	this.owner.navigator.setScreenId(11);
	localScreenBuilder9.buildScreen("Еда", 0, 11);
	break;
	case 101:
	localScreenBuilder9 = new ScreenBuilder(this.owner, this.owner.destinations.wrapMenu(this.owner.destinations.buildMenu(101, false)), true);
	this.owner.navigator.setScreenId(12);
	localScreenBuilder9.buildScreen("Магазины", 0, 12);
	break;
	case 102:
	localScreenBuilder9 = new ScreenBuilder(this.owner, this.owner.destinations.wrapMenu(this.owner.destinations.buildMenu(102, false)), true);
	this.owner.navigator.setScreenId(13);
	localScreenBuilder9.buildScreen("Отдых", 0, 13);
	break;
	case 103:
	localScreenBuilder9 = new ScreenBuilder(this.owner, this.owner.destinations.wrapMenu(this.owner.destinations.buildMenu(103, false)), true);
	this.owner.navigator.setScreenId(14);
	localScreenBuilder9.buildScreen("Банкоматы", 0, 14);
	break;
	case 104:
	// Like ids 100–103 this is wrapped, but buildMenu gets true here.
	localScreenBuilder9 = new ScreenBuilder(this.owner, this.owner.destinations.wrapMenu(this.owner.destinations.buildMenu(104, true)), true);
	this.owner.navigator.setScreenId(15);
	localScreenBuilder9.buildScreen("Поиск", 0, 15);
	break;
	case 105:
	// Until the download reaches state 2, the loading renderer is shown instead of the list.
	if (this.owner.actionsDownloadState != 2) {
		this.owner.openActionsLoadingRenderer(false);
	} else {
	localScreenBuilder9 = new ScreenBuilder(this.owner, this.owner.destinations.buildMenu(105, false), false);
	this.owner.navigator.setScreenId(222);
	localScreenBuilder9.buildScreen("Акции", 0, 222);
	}
	break;
	case 106:
	localScreenBuilder9 = new ScreenBuilder(this.owner, this.owner.destinations.buildMenu(106, false), false);
	this.owner.navigator.setScreenId(17);
	localScreenBuilder9.buildScreen("Выходы", 0, 17);
	break;
	case 107:
	this.owner.destinations.setTitle("", -1);
	// The current place becomes the description, and the title is cleared.
	this.owner.destinations.setDescription(this.owner.logic.getMap().getDestinationName(this.owner.logic.getCount()), this.owner.logic.getCount());
	localScreenBuilder9 = new ScreenBuilder(this.owner);
	this.owner.navigator.setScreenId(212);
	localScreenBuilder9.buildScreen("Маршрут", 4, 212);
	break;
	case 108:
	localScreenBuilder9 = new ScreenBuilder(this.owner);
	this.owner.navigator.setScreenId(19);
	localScreenBuilder9.buildScreen("Паркинг", 1, 19);
	break;
	case 2:
	if (this.owner.overlay != null) {
	this.owner.navigator.clearHistory();
	this.owner.logic.setState((short)1);
	Main.getDisplay(this.owner).setCurrent(this.owner.overlay);
	}
	break;
	case 6:
	this.owner.exit();
	}
	}
}
