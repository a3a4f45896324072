package com.symetix.ui;

import java.util.Stack;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Box;
import unnamed.Drawable;
import unnamed.ListView;
import unnamed.RegionLayout;
import unnamed.Screen;

/**
 * Handles list selections and labelled commands for every screen, keeping a back stack of screens
 * and the screen id that goes with each.
 */
final class ScreenNavigator
  implements ActionListener
{

  private int screenId;
  /**
   * screens and screenIds are parallel stacks. Every push or pop on one must be matched on the
   * other, so the top id always belongs to the top screen.
   */
  private Stack screens;
  private Stack screenIds;

  ScreenNavigator(Main paramMain)
  {
    this.owner = paramMain;
    this.screens = new Stack();
    this.screenIds = new Stack();
  }

  /**
   * Both stacks are emptied together so they stay the same depth.
   */
  final void clearHistory()
  {
    this.screens.removeAllElements();
    this.screenIds.removeAllElements();
  }

  final void pushScreen(Screen paramScreen, int paramInt)
  {
    this.screens.push(paramScreen);
    this.screenIds.push(new Integer(paramInt));
  }

  final void setScreenId(int paramInt)
  {
    this.screenId = paramInt;
  }

  final int getScreenId()
  {
    return this.screenId;
  }

  /**
   * At least one screen must be on the stack, because Stack.pop throws EmptyStackException when it
   * is empty.
   */
  final void popScreen()
  {
    this.screens.pop();
    this.screenIds.pop();
    // Popping the last screen clears the history and shows the overlay. With no overlay, nothing
    // further is shown here.
    if (this.screens.empty())
    {
      if (this.owner.overlay != null)
      {
        clearHistory();
        this.owner.logic.setState((short)1);
        Main.getDisplay(this.owner).setCurrent(this.owner.overlay);
      }
      return;
    }
    Screen localScreen = (Screen)this.screens.peek();
    int i = ((Integer)this.screenIds.peek()).intValue();
    setScreenId(i);
    // Only a ListView in slot 0 becomes currentScreen. Otherwise currentScreen keeps its previous
    // value.
    if ((localScreen.getContentPane().getComponentAt(0) instanceof ListView)) {
      this.owner.currentScreen = ((ListView)localScreen.getContentPane().getComponentAt(0));
    }
    localScreen.show();
  }

  /**
   * Drops the last directory from a path that ends with the separator. With '/' as the separator,
   * "maps/x/" becomes "maps/", and "maps/" becomes the root. The root itself is left unchanged.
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
   * Rebuilds the file list for the current path on the top screen.
   */
  private void showFileList()
  {
    Screen localScreen = (Screen)this.screens.peek();
    int i = ((Integer)this.screenIds.peek()).intValue();
    setScreenId(i);
    // The old list is removed first, so the screen never holds two lists.
    if (localScreen.contains(this.owner.currentScreen))
    {
      localScreen.removeComponent(this.owner.currentScreen);
      this.owner.currentScreen = null;
    }
    ListView localList;
    (localList = new ListView(Main.toStringArray(Main.browseDirectory(Main.getInputText(this.owner))))).setSelectionMode(1);
    localList.setWrapAround(true);
    localList.addActionListener(this);
    localList.setRenderer(new Renderer(this.owner));
    localScreen.addComponent((Object)"Center", (Drawable)localList);
    if (!Main.getInputText(this.owner).equals(Main.FILE_SEPARATOR))
    {
      // The component count of the Box at index 1 (1 or 2) decides whether the extra buttons are
      // added away from the root or removed at the root.
      if (((Box)localScreen.getComponentAt(1)).getComponentCount() == 1)
        localScreen.addComponent((Object)"South", (Drawable)this.owner.buildButtons(new int[] { 1, 13 }, this.owner.navigator));
    }
    else if (((Box)localScreen.getComponentAt(1)).getComponentCount() == 2)
    {
      Box localBox;
      localBox = (Box)localScreen.getComponentAt(1);
      for (int j = 0; j < 2; j++)
        if ((localBox.getComponentAt(j) instanceof Box))
        {
          localBox.removeComponent(localBox.getComponentAt(j));
          break;
        }
    }
    this.owner.currentScreen = localList;
    localScreen.revalidate();
  }

  /* Resolves the selected index and item, then dispatches by command id and the current screen id. */
  public final void actionPerformed(ActionEvent paramEvent)
  {
    // While a map is loaded, every event is ignored.
    if (Main.isMapLoaded(this.owner))
      return;
    int i = -1;
    String str = null;

    if (this.owner.currentScreen != null)
    {
      // A SearchableList reports the row's position in the unfiltered source, not the visible row.
      if (!(this.owner.currentScreen.getModel() instanceof SearchableList))
        i = this.owner.currentScreen.getSelectedIndex();
      else
        i = ((SearchableList)this.owner.currentScreen.getModel()).getRawSelectedIndex();
      str = (String)this.owner.currentScreen.getSelectedItem();
    }
    int j = -1;
    Object localObject1;
    // A list event's own selection overrides the one read from currentScreen. List events become
    // command 0, or command 2 on screen 211.
    if ((localObject1 = paramEvent.getSource()) instanceof ListView)
    {
      ListView localList1;
      if (!((localList1 = (ListView)localObject1).getModel() instanceof SearchableList))
        i = localList1.getSelectedIndex();
      else
        i = ((SearchableList)localList1.getModel()).getRawSelectedIndex();
      str = (String)localList1.getSelectedItem();
      j = 0;
      if (getScreenId() == 211)
        j = 2;
    }
    else if (localObject1 instanceof IndexedLabel)
    {
      j = ((IndexedLabel)localObject1).index;
    }
    switch (j)
    {
    case 0:
      switch (getScreenId())
      {
      case 0:
        // At the root the name replaces the path rather than being appended. For example, choosing
        // "maps" gives "maps/", and choosing "x" after that gives "maps/x/".
        if (str.equals("../")) {
          goUpDirectory();
        } else {
          if (!Main.getInputText(this.owner).equals(Main.FILE_SEPARATOR))
            Main.appendInputText(this.owner, (Object)(str + Main.FILE_SEPARATOR));
          else {
            Main.setInputText(this.owner, str + Main.FILE_SEPARATOR);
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
        if (this.owner.logic.isToilet((short)this.owner.destinations.list.indices[i])) {
          this.owner.destinations.setTitle("", -1);
          this.owner.destinations.setDescription(
            this.owner.logic.getMap().getDestinationName(
              this.owner.destinations.index), 
            this.owner.destinations.index);
          ScreenBuilder localScreenBuilder1 = new ScreenBuilder(this.owner);
          setScreenId(212);
          localScreenBuilder1.buildScreen("Маршрут", 4, 212); } else {
          this.owner.destinations.index = this.owner.destinations.list.indices[i];
          ScreenBuilder localScreenBuilder3 = new ScreenBuilder(this.owner, this.owner.destinations.lookupValue(this.owner.destinations.index), false);
          setScreenId(122);
          localScreenBuilder3.buildScreen(this.owner.logic.getMap().getDestinationName(this.owner.destinations.index), 3, 
            122);
        }
        break;
      case 19:
      {
        // A saved parking place is cleared; otherwise the entered one is checked and saved.
        String str1 = null;
        Screen localScreen = (Screen)this.screens.peek();
        // If a parking place is already saved, it is cleared. Otherwise the entered text must name
        // a known place.
        if (Main.getSavedParking(this.owner) != null) {
          Main.saveParkingMemory(this.owner, null);
        } else {
          String str2 = Main.findParkingText(this.owner, localScreen);
          if ((str2 != null) && (str2.trim().length() != 0))
          {
            str2 = str2.trim();
            if (this.owner.logic.getIndex(str2) < 0) {
              str1 = "Нет такого места парковки";
            }
          }
          else
          {
            str1 = "Место парковки не выбрано";
          }
          if (str1 != null) {
            this.owner.showParkingError(str1);
          } else {
            Main.saveParkingMemory(this.owner, str2);
          }
        }
        // Only on success is the parking screen popped and built again. On an error it stays as it
        // is.
        if (str1 == null) {
          this.screens.pop();
          this.screenIds.pop();
          ScreenBuilder localScreenBuilder1 = new ScreenBuilder(this.owner);
          setScreenId(19);
          localScreenBuilder1.buildScreen("Паркинг", 1, 19);
        }
        break;
      }
      case 21:
        switch (i)
        {
        case 0:
        {
          ScreenBuilder localScreenBuilder4 = new ScreenBuilder(this.owner, this.owner.destinations.buildMenu(111, false), false);
          setScreenId(211);
          localScreenBuilder4.buildScreen("Этажи", 0, 211);
          break;
        }
        case 1:
        {
          ScreenBuilder localScreenBuilder5 = new ScreenBuilder(this.owner);
          setScreenId(212);
          this.owner.destinations.setTitle("", -1);
          this.owner.destinations.setDescription("", -1);
          localScreenBuilder5.buildScreen("Маршрут", 4, 212);
          break;
        }
        case 2:
        case 4:
        {
          ScreenBuilder localScreenBuilder4 = new ScreenBuilder(this.owner, this.owner.destinations.wrapMenu(this.owner.destinations.buildMenu(104, true)), true);
          // Row 2 opens screen 213 and row 4 opens screen 215.
          int i4 = i == 2 ? 213 : 215;
          setScreenId(i4);
          localScreenBuilder4.buildScreen("Поиск", 0, i4);
          break;
        }
        case 3:
          this.owner.logic.resetRoute();
          if (this.owner.overlay != null) {
            clearHistory();
            this.owner.logic.setState((short)1);
            Main.getDisplay(this.owner).setCurrent(this.owner.overlay);
          }
          break;
        case 5:
        {
          // The map is unpacked from the file list, which starts at the roots. Its "назад" box
          // sits in the title, since showFileList keeps only the list in the content at the root.
          Screen localScreen = new Screen();
          localScreen.setTitleComponent(this.owner.buildButtons(new int[] { 1 }, this));
          localScreen.setLayout(new RegionLayout());
          Main.setInputText(this.owner, Main.FILE_SEPARATOR);
          pushScreen(localScreen, 0);
          showFileList();
          localScreen.show();
          break;
        }
        default:
          break;
        }
        break;
      case 222:
      {
        ScreenBuilder localScreenBuilder6 = new ScreenBuilder(this.owner, this.owner.logic.promotions[i].details, false);
        setScreenId(223);
        localScreenBuilder6.buildScreen(str, 3, 223);
        this.owner.destinations.index = this.owner.logic.promotions[i].placeIndex;
        break;
      }
      case 2121:
      case 2122:
      {
        if (getScreenId() == 2121)
          this.owner.destinations.setTitle(str, this.owner.destinations.list.indices[i]);
        else
          this.owner.destinations.setDescription(str, this.owner.destinations.list.indices[i]);
        // The two topmost entries are dropped from both stacks before screen 212 is built.
        this.screens.pop();
        this.screenIds.pop();
        this.screens.pop();
        this.screenIds.pop();
        ScreenBuilder localScreenBuilder2 = new ScreenBuilder(this.owner);
        setScreenId(212);
        localScreenBuilder2.buildScreen("Маршрут", 4, 212);
        break;
      }
      default:
        break;
      }
      break;
    case 1:
      if (getScreenId() == 21)
      {
        if (this.owner.overlay != null) {
          clearHistory();
          this.owner.logic.setState((short)1);
          Main.getDisplay(this.owner).setCurrent(this.owner.overlay);
        }
        break;
      }
      // When the map-changed flag is set, back moves up a directory instead of popping a screen.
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
    case 2:
    case 12:
    {
      int i3 = 0;
      switch (getScreenId())
      {
      case 19:
      {
        int i6 = -1;
        String str3 = Main.findParkingText(this.owner, (Screen)this.screens.peek());
        String str4 = null;
        if ((str3 != null) && (str3.trim().length() != 0)) {
          if ((i6 = this.owner.logic.getIndex(str3.trim())) < 0) str4 = "Нет такого места парковки";
        }
        else str4 = "Место парковки не выбрано";
        if (str4 != null) {
          this.owner.showParkingError(str4);
          // A parking error sets i3, which keeps the current screen instead of switching to the
          // overlay.
          i3 = 1;
        } else {
          this.owner.logic.startRoute((short)i6);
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
      if ((this.owner.overlay != null) && (i3 == 0)) {
        clearHistory();
        this.owner.logic.setState((short)1);
        Main.getDisplay(this.owner).setCurrent(this.owner.overlay);
      }
      break;
    }
    case 3:
    {
      ScreenBuilder localScreenBuilder1 = new ScreenBuilder(this.owner, this.owner.destinations.lookupValue(0), 
        false);
      setScreenId(122);
      MenuModel localMenuModel = this.owner.destinations;
      localScreenBuilder1.buildScreen(localMenuModel.source.getName(0), 3, 122);
      break;
    }
    case 4:
      switch (getScreenId())
      {
      case 2:
      {
        ScreenBuilder localScreenBuilder21 = new ScreenBuilder(this.owner, this.owner.destinations.buildMenu(110, false), false);
        setScreenId(21);
        localScreenBuilder21.buildScreen("Опции", 0, 21);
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
        ScreenBuilder localScreenBuilder21 = new ScreenBuilder(this.owner, this.owner.destinations.buildMenu(109, false), false);
        setScreenId(121);
        localScreenBuilder21.buildScreen("Опции", 0, 121);
        break;
      }
      default:
        break;
      }
      break;
    case 5:
    case 10:
    case 11:
    {
      int m = 0;
      // Command 10 fills the description and command 11 the title, from the current place. Command
      // 5 takes the place from the parking text, but only on screen 19.
      if (j == 10)
      {
        this.owner.destinations.setTitle("", -1);
        this.owner.destinations.setDescription(this.owner.logic.getMap().getDisplayName(this.owner.destinations.index), this.owner.destinations.index);
      }
      else if (j == 11)
      {
        this.owner.destinations.setTitle(this.owner.logic.getMap().getDisplayName(this.owner.destinations.index), this.owner.destinations.index);
        this.owner.destinations.setDescription("", -1);
      }
      else if (getScreenId() == 19)
      {
        int n = -1;
        String str5 = Main.findParkingText(this.owner, (Screen)this.screens.peek());
        String str6 = null;
        if ((str5 != null) && (str5.trim().length() != 0)) {
          if ((n = this.owner.logic.getIndex(str5.trim())) < 0)
            str6 = "Нет такого места парковки";
        }
        else
          str6 = "Место парковки не выбрано";
        if (str6 != null)
        {
          this.owner.showParkingError(str6);
          m = 1;
        }
        else
        {
          this.owner.destinations.setTitle("", -1);
          this.owner.destinations.setDescription(this.owner.logic.getMap().getDestinationName(n), n);
        }
      }
      if (m == 0)
      {
        ScreenBuilder localScreenBuilder = new ScreenBuilder(this.owner);
        setScreenId(212);
        localScreenBuilder.buildScreen("Маршрут", 4, 212);
      }
      break;
    }
    case 8:
      this.owner.buildMainMenu();
      break;
    case 13:
      Main.showParkingScreen(this.owner);
      break;
    default:
      break;
    }
  }

  /**
   * These static accessors let the loader thread read the navigator's state.
   */
  static Stack screensOf(ScreenNavigator paramNavigator)
  {
    return paramNavigator.screens;
  }

  static int screenIdOf(ScreenNavigator paramNavigator)
  {
    return paramNavigator.screenId;
  }

  static Stack screenIdsOf(ScreenNavigator paramNavigator)
  {
    return paramNavigator.screenIds;
  }


  private final Main owner;
}
