/*
 * Keeps the history of menu screens as two parallel stacks, screens and their ids, plus the id of
 * the screen being shown or built. It listens for list selections and labelled buttons on those
 * screens. actionPerformed turns each event into a command number and dispatches on that command
 * and the screen id. The result is the next screen, a route setting in owner.logic, a directory
 * change or a return to the map. Each return to the map shown here first empties both stacks.
 * ParkingListLoader reaches the stacks through the static accessors and pops them together.
 */
package com.symetix.ui;

import java.util.Stack;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Box;
import unnamed.ListView;
import unnamed.RegionLayout;
import unnamed.Screen;

final class ScreenNavigator
  implements ActionListener
{

  /**
   * This id drives the dispatch in actionPerformed. Callers set it before buildScreen, and
   * popScreen and showFileList restore it from the top of screenIds.
   */
  private int screenId;
  /**
   * screens and screenIds are kept in step: each push, pop and clear here touches both. A pop on
   * only one would pair screens with the wrong ids.
   */
  private Stack screens;
  private Stack screenIds;

  ScreenNavigator(Main owner)
  {
    this.owner = owner;
    this.screens = new Stack();
    this.screenIds = new Stack();
  }

  /**
   * Both stacks are emptied together. currentList and screenId are left unchanged.
   */
  final void clearHistory()
  {
    this.screens.removeAllElements();
    this.screenIds.removeAllElements();
  }

  /**
   * The id is boxed as an Integer because Stack holds objects. popScreen and showFileList unbox it
   * from the top.
   */
  final void pushScreen(Screen screen, int id)
  {
    this.screens.push(screen);
    this.screenIds.push(new Integer(id));
  }

  final void setScreenId(int id)
  {
    this.screenId = id;
  }

  final int getScreenId()
  {
    return this.screenId;
  }

  final void popScreen()
  {
    // The stacks must not be empty here, since Stack.pop throws EmptyStackException.
    this.screens.pop();
    this.screenIds.pop();
    // Popping the last screen clears the history and shows the map screen. With no map screen,
    // nothing further is shown here.
    if (this.screens.empty())
    {
      if (this.owner.mapScreen != null)
      {
        clearHistory();
        this.owner.logic.setState((short)1);
        Main.getDisplay(this.owner).setCurrent(this.owner.mapScreen);
      }
      return;
    }
    // The screen below becomes current again, and its id is restored so the next event is
    // dispatched for it.
    Screen screen = (Screen)this.screens.peek();
    setScreenId(((Integer)this.screenIds.peek()).intValue());
    // Only a ListView in slot 0 becomes currentList. Otherwise currentList keeps its previous
    // value.
    if ((screen.getContentPane().getComponentAt(0) instanceof ListView)) {
      this.owner.currentList = ((ListView)screen.getContentPane().getComponentAt(0));
    }
    screen.show();
  }

  /**
   * Drops the trailing separator, then cuts just after the previous one. With separator "/":
   * "/a/b/" becomes "/a/b", the last '/' is at 2, and the result is "/a/". With "a/" no separator
   * remains, so the text resets to the separator. At the root nothing changes.
   */
  private void goUpDirectory()
  {
    if (!Main.getInputText(this.owner).equals(Main.FILE_SEPARATOR))
    {
      Main.setInputText(this.owner, Main.getInputText(this.owner).substring(0, Main.getInputText(this.owner).length() - 1));
      int i;
      if ((i = Main.getInputText(this.owner).lastIndexOf(Main.FILE_SEPARATOR.charAt(0))) > -1)
        Main.setInputText(this.owner, Main.getInputText(this.owner).substring(0, i + 1));
      else
        Main.setInputText(this.owner, Main.FILE_SEPARATOR);
    }
  }

  /**
   * Rebuilds the top screen's file list from the directory named by the input text, with this
   * navigator as the list's listener. Away from the root, buttons 1 (back) and 13 (unpack) are
   * added at South when the screen's component 1 has one child. At the root, the first Box among
   * that component's two children is removed.
   */
  private void showFileList()
  {
    Screen screen = (Screen)this.screens.peek();
    setScreenId(((Integer)this.screenIds.peek()).intValue());
    // The old list is removed first, so the screen never holds two lists.
    if (screen.contains(this.owner.currentList))
    {
      screen.removeComponent(this.owner.currentList);
      this.owner.currentList = null;
    }
    ListView list;
    (list = new ListView(Main.toStringArray(Main.browseDirectory(Main.getInputText(this.owner))))).setSelectionMode(1);
    list.setWrapAround(true);
    list.addActionListener(this);
    list.setRenderer(new Renderer(this.owner));
    screen.addComponent("Center", list);
    if (!Main.getInputText(this.owner).equals(Main.FILE_SEPARATOR))
    {
      if (((Box)screen.getComponentAt(1)).getComponentCount() == 1)
        screen.addComponent("South", this.owner.buildButtons(new int[] { 1, 13 }, this.owner.navigator));
    }
    else if (((Box)screen.getComponentAt(1)).getComponentCount() == 2)
    {
      Box box;
      box = (Box)screen.getComponentAt(1);
      for (int j = 0; j < 2; j++)
        if ((box.getComponentAt(j) instanceof Box))
        {
          box.removeComponent(box.getComponentAt(j));
          break;
        }
    }
    this.owner.currentList = list;
    screen.revalidate();
  }

  /* Resolves the selected index and item, then dispatches by command id and the current screen id. */
  public final void actionPerformed(ActionEvent event)
  {
    // While isMapLoaded is true, every event is ignored.
    if (Main.isMapLoaded(this.owner))
      return;
    int i = -1;
    String item = null;

    // For a SearchableList model the raw selected index is used instead of the view's selected
    // index, so i can be used with destinations.list.indices and promotions below.
    if (this.owner.currentList != null)
    {
      if (!(this.owner.currentList.getModel() instanceof SearchableList))
        i = this.owner.currentList.getSelectedIndex();
      else
        i = ((SearchableList)this.owner.currentList.getModel()).getRawSelectedIndex();
      item = (String)this.owner.currentList.getSelectedItem();
    }
    int command = -1;
    Object source;
    // A list event's own selection overrides the one read from currentList. List events become
    // command 0, or command 2 on screen 211.
    if ((source = event.getSource()) instanceof ListView)
    {
      ListView list;
      if (!((list = (ListView)source).getModel() instanceof SearchableList))
        i = list.getSelectedIndex();
      else
        i = ((SearchableList)list.getModel()).getRawSelectedIndex();
      item = (String)list.getSelectedItem();
      command = 0;
      if (getScreenId() == 211)
        command = 2;
    }
    else if (source instanceof IndexedLabel)
    {
      // A labelled button's index becomes the command. Any other source leaves command at -1,
      // which reaches default and does nothing.
      command = ((IndexedLabel)source).index;
    }
    switch (command)
    {
    case 0:
      switch (getScreenId())
      {
      // Screen 0 is the file browser. With separator "/" at the root, choosing "sd" gives "sd/",
      // not "/sd/", because the root text is replaced rather than appended to. Deeper down the
      // entry and a separator are appended.
      case 0:
        if (item.equals("../")) {
          goUpDirectory();
        } else {
          if (!Main.getInputText(this.owner).equals(Main.FILE_SEPARATOR))
            Main.appendInputText(this.owner, item + Main.FILE_SEPARATOR);
          else {
            Main.setInputText(this.owner, item + Main.FILE_SEPARATOR);
          }
        }

        showFileList();
        break;
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 213:
      case 215:
        // i is a row of the filtered list, and indices maps it to a place index.
        this.owner.destinations.index = this.owner.destinations.list.indices[i];
        // Toilets skip the details screen and go straight to the route screen with the place as
        // description. Other places open their details screen (mode 3, id 122).
        if (this.owner.logic.isToilet((short)this.owner.destinations.list.indices[i])) {
          this.owner.destinations.setTitle("", -1);
          this.owner.destinations.setDescription(
            this.owner.logic.getMap().getDestinationName(
              this.owner.destinations.index), 
            this.owner.destinations.index);
          ScreenBuilder builder = new ScreenBuilder(this.owner);
          setScreenId(212);
          builder.buildScreen("Маршрут", 4, 212); } else {
          this.owner.destinations.index = this.owner.destinations.list.indices[i];
          ScreenBuilder builder = new ScreenBuilder(this.owner, this.owner.destinations.lookupValue(this.owner.destinations.index), false);
          setScreenId(122);
          builder.buildScreen(this.owner.logic.getMap().getDestinationName(this.owner.destinations.index), 3, 
            122);
        }
        break;
      case 19:
      {
        // A saved parking place is cleared; otherwise the entered one is checked and saved.
        String error = null;
        Screen screen = (Screen)this.screens.peek();
        if (Main.getSavedParking(this.owner) != null) {
          Main.saveParkingMemory(this.owner, null);
        } else {
          String parkingText = Main.findParkingText(this.owner, screen);
          if ((parkingText != null) && (parkingText.trim().length() != 0))
          {
            parkingText = parkingText.trim();
            if (this.owner.logic.getIndex(parkingText) < 0) {
              error = "Нет такого места парковки";
            }
          }
          else
          {
            error = "Место парковки не выбрано";
          }
          if (error != null) {
            this.owner.showParkingError(error);
          } else {
            Main.saveParkingMemory(this.owner, parkingText);
          }
        }
        // After a clear or a save, the parking screen is popped from both stacks and rebuilt with
        // id 19. After an error it stays as it is.
        if (error == null) {
          this.screens.pop();
          this.screenIds.pop();
          ScreenBuilder builder = new ScreenBuilder(this.owner);
          setScreenId(19);
          builder.buildScreen("Паркинг", 1, 19);
        }
        break;
      }
      case 21:
        // On options screen 21 the row picks the action: 0 floors (211), 1 route with both ends
        // cleared, 2 or 4 search as 213 or 215, 3 reset the route and return to the map, 5 the
        // file browser.
        switch (i)
        {
        case 0:
        {
          ScreenBuilder builder = new ScreenBuilder(this.owner, this.owner.destinations.buildMenu(Main.CATEGORY_ETAGE_LIST, false), false);
          setScreenId(211);
          builder.buildScreen("Этажи", 0, 211);
          break;
        }
        case 1:
        {
          ScreenBuilder builder = new ScreenBuilder(this.owner);
          setScreenId(212);
          this.owner.destinations.setTitle("", -1);
          this.owner.destinations.setDescription("", -1);
          builder.buildScreen("Маршрут", 4, 212);
          break;
        }
        case 2:
        case 4:
        {
          ScreenBuilder builder = new ScreenBuilder(this.owner, this.owner.destinations.wrapMenu(this.owner.destinations.buildMenu(Main.CATEGORY_SEARCH, true)), true);
          int searchScreenId = i == 2 ? 213 : 215;
          setScreenId(searchScreenId);
          builder.buildScreen("Поиск", 0, searchScreenId);
          break;
        }
        case 3:
          this.owner.logic.resetRoute();
          if (this.owner.mapScreen != null) {
            clearHistory();
            this.owner.logic.setState((short)1);
            Main.getDisplay(this.owner).setCurrent(this.owner.mapScreen);
          }
          break;
        case 5:
        {
          // The map is unpacked from the file list, which starts at the roots. Its "назад" box
          // sits in the title, since showFileList keeps only the list in the content at the root.
          Screen screen = new Screen();
          screen.setTitleComponent(this.owner.buildButtons(new int[] { 1 }, this));
          screen.setLayout(new RegionLayout());
          Main.setInputText(this.owner, Main.FILE_SEPARATOR);
          pushScreen(screen, 0);
          showFileList();
          screen.show();
          break;
        }
        default:
          break;
        }
        break;
      case 222:
      {
        // Row i is used directly as an index into logic.promotions. The promotion's place becomes
        // destinations.index, which a later command 2 or 12 uses to start the route.
        ScreenBuilder builder = new ScreenBuilder(this.owner, this.owner.logic.promotions[i].details, false);
        setScreenId(223);
        builder.buildScreen(item, 3, 223);
        this.owner.destinations.index = this.owner.logic.promotions[i].placeIndex;
        break;
      }
      // On screens 2121 and 2122 the chosen row sets the route's title or description. Then the
      // top two entries are popped from both stacks, and route screen 212 is built in their place.
      case 2121:
      case 2122:
      {
        if (getScreenId() == 2121)
          this.owner.destinations.setTitle(item, this.owner.destinations.list.indices[i]);
        else
          this.owner.destinations.setDescription(item, this.owner.destinations.list.indices[i]);
        this.screens.pop();
        this.screenIds.pop();
        this.screens.pop();
        this.screenIds.pop();
        ScreenBuilder builder = new ScreenBuilder(this.owner);
        setScreenId(212);
        builder.buildScreen("Маршрут", 4, 212);
        break;
      }
      default:
        break;
      }
      break;
    // Command 1 is back. On screen 21 it returns to the map; while isMapChanged is true it moves
    // up one directory and relists it; otherwise it pops one screen.
    case 1:
      if (getScreenId() == 21)
      {
        if (this.owner.mapScreen != null) {
          clearHistory();
          this.owner.logic.setState((short)1);
          Main.getDisplay(this.owner).setCurrent(this.owner.mapScreen);
        }
        break;
      }
      if (Main.isMapChanged(this.owner))
      {
        goUpDirectory();
        showFileList();
      }
      else
      {
        popScreen();
      }
      break;
    // Commands 2 and 12 start routing and return to the map. On screen 19 the typed parking place
    // is validated first. On 211 the chosen row sets the destination by id. Elsewhere the route
    // starts at destinations.index.
    case 2:
    case 12:
    {
      int keepScreen = 0;
      switch (getScreenId())
      {
      case 19:
      {
        int parking = -1;
        String parkingText = Main.findParkingText(this.owner, (Screen)this.screens.peek());
        String error = null;
        if ((parkingText != null) && (parkingText.trim().length() != 0)) {
          if ((parking = this.owner.logic.getIndex(parkingText.trim())) < 0) error = "Нет такого места парковки";
        }
        else error = "Место парковки не выбрано";
        if (error != null) {
          this.owner.showParkingError(error);
          // A parking error sets keepScreen, which keeps the current screen instead of switching to
          // the map screen.
          keepScreen = 1;
        } else {
          this.owner.logic.startRoute((short)parking);
        }
        break;
      }
      case 211:
        this.owner.logic.setDestinationById(this.owner.destinations.list.indices[i]);
        break;
      default:
        this.owner.logic.startRoute((short)this.owner.destinations.index);
        break;
      }
      if ((this.owner.mapScreen != null) && (keepScreen == 0)) {
        clearHistory();
        this.owner.logic.setState((short)1);
        Main.getDisplay(this.owner).setCurrent(this.owner.mapScreen);
      }
      break;
    }
    // Command 3 opens the details screen for the place at index 0, titled with
    // destinations.source's name for index 0.
    case 3:
    {
      ScreenBuilder builder = new ScreenBuilder(this.owner, this.owner.destinations.lookupValue(0), 
        false);
      setScreenId(122);
      builder.buildScreen(this.owner.destinations.source.getName(0), 3, 122);
      break;
    }
    case 4:
      // Command 4 opens an options menu: map options (21) from screen 2, and list options (121)
      // from the category, search and parking screens. Other screens ignore it.
      switch (getScreenId())
      {
      case 2:
      {
        ScreenBuilder builder = new ScreenBuilder(this.owner, this.owner.destinations.buildMenu(Main.CATEGORY_MAP_OPT, false), false);
        setScreenId(21);
        builder.buildScreen("Опции", 0, 21);
        break;
      }
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 213:
      case 215:
      {
        ScreenBuilder builder = new ScreenBuilder(this.owner, this.owner.destinations.buildMenu(Main.CATEGORY_LIST_OPT, false), false);
        setScreenId(121);
        builder.buildScreen("Опции", 0, 121);
        break;
      }
      default:
        break;
      }
      break;
    // Command 10 puts the current place in the description and command 11 puts it in the title,
    // each clearing the other end. Command 5 on screen 19 uses the typed parking place as
    // description; on other screens it leaves both unchanged. Route screen 212 is then built
    // unless a parking error set keepScreen.
    case 5:
    case 10:
    case 11:
    {
      int keepScreen = 0;
      if (command == 10)
      {
        this.owner.destinations.setTitle("", -1);
        this.owner.destinations.setDescription(this.owner.logic.getMap().getDisplayName(this.owner.destinations.index), this.owner.destinations.index);
      }
      else if (command == 11)
      {
        this.owner.destinations.setTitle(this.owner.logic.getMap().getDisplayName(this.owner.destinations.index), this.owner.destinations.index);
        this.owner.destinations.setDescription("", -1);
      }
      else if (getScreenId() == 19)
      {
        int parking = -1;
        String parkingText = Main.findParkingText(this.owner, (Screen)this.screens.peek());
        String error = null;
        if ((parkingText != null) && (parkingText.trim().length() != 0)) {
          if ((parking = this.owner.logic.getIndex(parkingText.trim())) < 0)
            error = "Нет такого места парковки";
        }
        else
          error = "Место парковки не выбрано";
        if (error != null)
        {
          this.owner.showParkingError(error);
          keepScreen = 1;
        }
        else
        {
          this.owner.destinations.setTitle("", -1);
          this.owner.destinations.setDescription(this.owner.logic.getMap().getDestinationName(parking), parking);
        }
      }
      if (keepScreen == 0)
      {
        ScreenBuilder builder = new ScreenBuilder(this.owner);
        setScreenId(212);
        builder.buildScreen("Маршрут", 4, 212);
      }
      break;
    }
    // Command 8 rebuilds the main menu, and command 13 calls Main.startUnpacking.
    case 8:
      this.owner.buildMainMenu();
      break;
    case 13:
      Main.startUnpacking(this.owner);
      break;
    default:
      break;
    }
  }

  /**
   * These static accessors give ParkingListLoader the stacks and the id. Callers that pop must pop
   * screens and screenIds together.
   */
  static Stack screensOf(ScreenNavigator navigator)
  {
    return navigator.screens;
  }

  static int screenIdOf(ScreenNavigator navigator)
  {
    return navigator.screenId;
  }

  static Stack screenIdsOf(ScreenNavigator navigator)
  {
    return navigator.screenIds;
  }


  private final Main owner;
}
