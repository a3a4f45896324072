/*
 * Runs the MIDlet that starts the app and holds shared UI and storage state. On first start,
 * startApp sizes fonts and bar heights from the screen width, stops with a message on unsupported
 * or non-touch devices, reads the saved parking value from the record store, then shows a splash
 * screen and creates a StartupLoader. The main menu is a three-by-three grid of category buttons
 * above a bar of text buttons built by buildButtons. Messages go through messageText and a single
 * messageBox, shown directly on the event thread or queued with callSerially otherwise. Static
 * helpers at the end give other classes in the package access to private fields and record store
 * calls.
 */
package com.symetix.ui;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.ActionListener;
import unnamed.AppFactory;
import unnamed.Bitmap;
import unnamed.Box;
import unnamed.CellConstraint;
import unnamed.CellGridLayout;
import unnamed.Container;
import unnamed.DefaultAppFactory;
import unnamed.Drawable;
import unnamed.Command;
import unnamed.Element;
import unnamed.Font2;
import unnamed.FrameBorder;
import unnamed.Game;
import unnamed.Localizer;
import unnamed.ListView;
import unnamed.MapCanvas;
import unnamed.RegionLayout;
import unnamed.Screen;
import unnamed.TableGridLayout;
import unnamed.TextArea;
import unnamed.TextInput;
import unnamed.ThemeResources;
import unnamed.Tooltip;

public class Main extends MIDlet {

	/**
	 * Set per screen-width class in startApp: 0 up to width 240, rising to 10 from width 361 up.
	 */
	int menuPadding;
	/**
	 * Preferred height of every button made by buildButtons; titleHeight sizes the main menu title
	 * and takes the same value in every width class.
	 */
	public int buttonsHeight;
	public int titleHeight;
	/**
	 * Padding around each main menu cell; only width classes 6 and up set it to 10, so narrower
	 * screens keep the default 0.
	 */
	private int gap;
	private int screenHeight;
	private int screenWidth;
	/**
	 * Button captions indexed by action code: buildButtons uses each code both as the index here
	 * and as the button's id, so codes must stay below 14.
	 */
	private static String[] menuLabels = {
		"ок","назад","карта","инфо","опции",
		"маршрут","выход","готово","меню",
		"ближайший","сюда", "отсюда",
		"показать на карте","распаковать"
	};
	/**
	 * Menu model shared by the options and destination screens; its index field holds the
	 * destination last opened.
	 */
	MenuModel destinations;
	public Font2 largeFont;
	public Font2 mediumFont;
	public Font2 smallFont;

	public static final String RESOURCE_FILE_SEPARATOR = "/";
	/**
	 * Taken from the file.separator system property when the platform defines it, otherwise the
	 * resource separator.
	 */
	public static final String FILE_SEPARATOR = System.getProperty("file.separator") != null ? System.getProperty("file.separator") : Main.RESOURCE_FILE_SEPARATOR;
	public String mapStorage;
	/**
	 * Opened and closed around each use: startApp and saveParkingMemory do it themselves, while
	 * callers of the package helpers use loadRecordStore and closeRecordStore.
	 */
	private RecordStore recordStore = null;
	private String parkingMemory = null;
	/**
	 * Both download states hold one of the byte codes below; loadMap resets them to NOT_CHECKED
	 * and openActionsLoadingRenderer turns the actions state into its message.
	 */
	public byte actionsDownloadState = Main.NOT_CHECKED;
	public byte descriptionsDownloadState = Main.NOT_CHECKED;
	public static final byte NOT_CHECKED = 0;
	public static final byte NEED_UPDATE = 1;
	public static final byte UPDATED = 2;
	public static final byte LOADING = 3;
	public static final byte NO_CONNECTION = 4;
	public static final byte UNSUPPORTED = 5;
	/**
	 * Set by addDirectories when a listed root ends with the separator; never reset here.
	 */
	private static boolean hasRoots = false;
	private String inputText;
	/**
	 * Image set index from ScreenSizes; a negative value marks an unsupported screen, and
	 * loadUIImage uses it as the folder under /ui/.
	 */
	public int dim;

	private boolean supported;
	/**
	 * Set from isTouchScreen in startApp; false stops startup with a message.
	 */
	private boolean versionOk;

	private Display display;

	public long totalMem;
	public boolean memoryOk;

	/**
	 * Main menu item ids: buildMainMenu gives cell i the id CATEGORY_FOOD + i, so FOOD through
	 * PARK (100 to 108) must stay consecutive and in the order of its labels.
	 */
	public static final int CATEGORY_FOOD = 100;
	public static final int CATEGORY_SHOPS = 101;
	public static final int CATEGORY_REST = 102;
	public static final int CATEGORY_BANKS = 103;
	public static final int CATEGORY_SEARCH = 104;
	public static final int CATEGORY_ACTIONS = 105;
	public static final int CATEGORY_EXITS = 106;
	public static final int CATEGORY_WC = 107;
	public static final int CATEGORY_PARK = 108;
	public static final int CATEGORY_LIST_OPT = 109;
	public static final int CATEGORY_MAP_OPT = 110;
	public static final int CATEGORY_ETAGE_LIST = 111;

	ListView currentList;
	public static final String MAPS_DIR_NAME = "maps";
	private boolean mapLoaded = false;
	/**
	 * Loader created by loadMap; exitMIDlet flags it done.
	 */
	private StartupLoader startupLoader = null;
	public static final int SLEEP_TIME = 40;
	public static final long SPLASH_TIME = 2000L;
	public MapCanvas logic;
	Vector entries = new Vector();
	private boolean parkingLoaded;
	private boolean mapChanged;
	private String messageText;
	private Container messageBox = null;
	/**
	 * Non-null while a map screen exists; pauseApp and startApp suspend and resume it, and
	 * exitMIDlet stops it.
	 */
	ScreenCanvas mapScreen = null;
	ScreenNavigator navigator;

	// Key and value are stored as two consecutive records.
	private void saveRecordPair(final String first, final String second) throws UnsupportedEncodingException {
		this.saveRecord(first);
		this.saveRecord(second);
	}

	private void saveRecord(final String value) throws UnsupportedEncodingException {
		// Strings are stored as UTF-8 bytes, which loadValueAfter decodes back; addRecord appends,
		// so each call takes the next free record ID.
		final byte[] bytes = value.getBytes("UTF-8");
		try {
			this.recordStore.addRecord(bytes, 0, bytes.length);
		}
		catch (Exception ex) {}
	}

	// Returns the record that follows the record equal to the key.
	private String loadValueAfter(final String key) {
		String value = null;
		try {
			// The first record equal to key wins: with records [parking_mem, A, parking_mem, B]
			// this returns A. A key with no following record leaves value null.
			for (int i = 1; i <= this.recordStore.getNumRecords(); ++i) {
				byte[] bytes = new byte[this.recordStore.getRecordSize(i)];
				int length = this.recordStore.getRecord(i, bytes, 0);
				if (new String(bytes, 0, length, "UTF-8").equals(key) && i < this.recordStore.getNumRecords()) {
					bytes = new byte[recordStore.getRecordSize(i + 1)];
					length = this.recordStore.getRecord(i + 1, bytes, 0);
                    value = new String(bytes, 0, length, "UTF-8");
                    break;
				}
			}
		}
		catch (Exception ex2) {
			// Errors are shown in a dialog and the method still returns, here with null.
			showMessage(ex2.getMessage(), true);
		}
		return value;
	}

	private void openStore() {
		try {
			// The true flag creates the store on first use.
			this.recordStore = RecordStore.openRecordStore("NNavRMS", true);
		}
		catch (Exception ex) {
		}
	}

	private void closeStore() {
		try {
			this.recordStore.closeRecordStore();
		}
		catch (Exception ex) {
		}
	}

	private static Vector listDirectory(final String currentDir) {
		final Vector entries = new Vector();
		if (currentDir.equals(Main.FILE_SEPARATOR)) {
			addDirectories(FileSystemRegistry.listRoots(), entries, true);
		}
		else {
			entries.addElement("../");
			FileConnection fc = null;
			try {
				// Any IOException leaves only the "../" entry.
				fc = (FileConnection) Connector.open("file:///" + currentDir, Connector.READ);
				addDirectories(fc.list(), entries, false);
				fc.close();
			}
			catch (IOException ex) {
				try {
					if (fc != null) {
						fc.close();
					}
				}
				catch (IOException ex2) {
				}
			}
		}
		return entries;
	}

	private static void addDirectories(final Enumeration e, final Vector dest, final boolean roots) {
		while (e.hasMoreElements()) {
            final String fileName = (String) e.nextElement();
			// Only names ending in the separator are kept, which selects directories and skips
			// files; the trailing separator is stripped, so "maps/" becomes "maps".
			if (fileName.endsWith(Main.FILE_SEPARATOR)) {
                dest.addElement(fileName.substring(0, fileName.length() - 1));
				if (roots) {
					Main.hasRoots = true;
				}
			}
		}
	}

	/**
	 * Reads one line char by char: LF ends it and is consumed, CR is dropped anywhere. Returns
	 * null only at end of stream before any char, so "ab\r\nc" gives "ab", then "c", then null,
	 * while an empty line gives "".
	 */
	public static String readLine(final InputStreamReader isr) throws IOException {
		int nextByte;
		if ((nextByte = isr.read()) == -1) {
			return null;
		}
		StringBuffer line; for (line = new StringBuffer(""); nextByte != -1 && nextByte != 10; nextByte = isr.read()) {
			if (nextByte != 13) {
				line.append((char) nextByte);
			}
		}
		return line.toString();
	}

	protected void startApp() {
		// A null display marks the first start. Later calls are resumes after pauseApp and only
		// un-suspend the map screen.
		if (this.display == null) {
			// The factory and Localizer are set up before any UI object or screen metric is used,
			// since the width, height and touch flag below are read from Localizer.
			AppFactory.setInstance(new DefaultAppFactory());
			Localizer.init(this);
			this.largeFont = Font2.createSystemFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
			this.mediumFont = Font2.createSystemFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
			this.smallFont = Font2.createSystemFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			this.display = Display.getDisplay(this);
			try {
				final ThemeResources theme = ThemeResources.open(this.getClass().getResourceAsStream("/theme.res"));
				Game.getInstance().setThemeProps(theme.getTheme("ThemeTotal"));
				this.screenWidth = Localizer.getInstance().getDisplayWidth();
				this.screenHeight = Localizer.getInstance().getDisplayHeight();
				this.versionOk = Localizer.getInstance().isTouchScreen();
				this.supported = true;
				// A negative bucket marks the resolution as unsupported; the width classes below
				// run regardless and the check happens after them.
				this.dim = ScreenSizes.levelBucket(ScreenSizes.resolutionIndex(this.screenHeight, this.screenWidth));
				if (this.dim < 0) {
					this.supported = false;
				}
				// Size class by screen width, selects button and title heights.
				int sizeClass = 0;
				// Each range is closed at the top: width 240 gives class 3 (18 px bars, no
				// padding), 241 gives class 4, and 320 gives class 6 with the 10 px gap.
				if (this.screenWidth <= 176) {
					sizeClass = 0;
				}
				if (this.screenWidth > 176 && this.screenWidth <= 200) {
					sizeClass = 1;
				}
				if (this.screenWidth > 200 && this.screenWidth <= 220) {
					sizeClass = 2;
				}
				if (this.screenWidth > 220 && this.screenWidth <= 240) {
					sizeClass = 3;
				}
				if (this.screenWidth > 240 && this.screenWidth <= 260) {
					sizeClass = 4;
				}
				if (this.screenWidth > 260 && this.screenWidth <= 280) {
					sizeClass = 5;
				}
				if (this.screenWidth > 280 && this.screenWidth <= 320) {
					sizeClass = 6;
				}
				if (this.screenWidth > 320 && this.screenWidth <= 360) {
					sizeClass = 7;
				}
				if (this.screenWidth > 360 && this.screenWidth <= 420) {
					sizeClass = 8;
				}
				if (this.screenWidth > 420 && this.screenWidth <= 480) {
					sizeClass = 9;
				}
				if (this.screenWidth > 480) {
					sizeClass = 10;
				}
				switch (sizeClass) {
					case 0: {
						this.menuPadding = 0;
						this.buttonsHeight = 13;
						this.titleHeight = 13;
						break;
					}
					case 1: {
						this.menuPadding = 0;
						this.buttonsHeight = 15;
						this.titleHeight = 15;
						break;
					}
					case 2: {
						this.menuPadding = 0;
						this.buttonsHeight = 16;
						this.titleHeight = 16;
						break;
					}
					case 3: {
						this.menuPadding = 0;
						this.buttonsHeight = 18;
						this.titleHeight = 18;
						break;
					}
					case 4: {
						this.menuPadding = 2;
						this.buttonsHeight = 18;
						this.titleHeight = 18;
						break;
					}
					case 5: {
						this.menuPadding = 5;
						this.buttonsHeight = 18;
						this.titleHeight = 18;
						break;
					}
					case 6: {
						this.menuPadding = 5;
						this.buttonsHeight = 24;
						this.gap = 10;
						this.titleHeight = 24;
						break;
					}
					case 7: {
						this.menuPadding = 8;
						this.buttonsHeight = 27;
						this.titleHeight = 27;
						this.gap = 10;
						break;
					}
					case 8: {
						this.buttonsHeight = 31;
						this.titleHeight = 31;
						this.menuPadding = 10;
						this.gap = 10;
						break;
					}
					case 9: {
						this.buttonsHeight = 36;
						this.titleHeight = 36;
						this.menuPadding = 10;
						this.gap = 10;
						break;
					}
					case 10: {
						this.buttonsHeight = 48;
						this.titleHeight = 48;
						this.menuPadding = 10;
						this.gap = 10;
						break;
					}
					default: {
						this.supported = false;
						break;
					}
				}
				// Both checks return before the navigator or store exists, so the message dialog
				// is the only screen shown.
				if (!this.supported) {
					this.showMessage("Извините!\nВаш телефон не поддерживается.", true);
					return;
				}
				if (!this.versionOk) {
					this.showMessage("Вы запустили не правильную версию\nВаш телефон кнопочный, без тачскрина!\nПримите еще один файл по Bluetooth storekeypad.jar.", true);
					return;
				}
				// Default font and native text editing are set before any screen with text inputs
				// is built.
				Font2.setDefaultFont(Font2.createSystemFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				TextInput.setNativeEditing(true);
				TextInput.setInputTitle("Ввод текста");
				this.navigator = new ScreenNavigator(this);
				this.navigator.clearHistory();
				this.openStore();
				// parkingMemory is read once here; later changes go through saveParkingMemory,
				// which keeps this cache in step with the store.
				this.parkingMemory = this.loadValueAfter("parking_mem");
				this.mapStorage = null;
				this.parkingLoaded = false;
				this.mapChanged = false;
				this.loadMap();
				this.closeStore();
			}
			catch (Exception ex) {
				// Any startup failure shows the exception message together with the current
				// mapStorage, then calls exit.
				this.showMessage("Ошибка " + ex.getMessage() + " " + this.mapStorage, true);
				this.exit();
			}
		}
		else {
			this.notifyMapScreen(false);
		}
	}

	/**
	 * Rebuilds the main menu from scratch on each call: history is cleared and the new screen
	 * becomes its only entry, with id 0.
	 */
	final void buildMainMenu() {
		this.currentList = null;
		final Screen screen = new Screen();
		final Tooltip title = new Tooltip("Главное меню");
		title.setPreferredHeight(this.titleHeight);
		title.setAlignment(4);
		title.getStyle().setFont(this.largeFont);
		screen.setLayout(new RegionLayout());
		final Box grid = new Box(new CellGridLayout(3, 3));
		final String[] labels = {
			"Еда",
			"Магазины",
			"Отдых",
			"Банкомат",
			"Поиск",
			"Акции",
			"Выходы",
			"Туалет",
			"Парковка" };
		final String[] ids = {
			"food",
			"shops",
			"entertainment",
			"cash",
			"search",
			"deals",
			"exit",
			"wc",
			"parking" };
		final MainMenuListener listener = new MainMenuListener(this);
		// Cell i pairs labels[i] with the image ids[i] + ".png" and gets id CATEGORY_FOOD + i, so
		// 0 gives food.png with id 100 and 8 gives parking.png with id 108. One MainMenuListener
		// handles every cell and the button bar.
		for (int i = 0; i < 9; ++i) {
			final IndexedLabel item = new IndexedLabel(this, "", i + Main.CATEGORY_FOOD, loadUIImage(this.dim, ids[i] + ".png"));
			final Box cell = new Box();
			cell.setLayout(new RegionLayout());
			setInsets(item, 0, 0, 0, 0);
			cell.addComponent("Center", item);
			// Transparent backgrounds in all three states leave only the image visible.
			item.getStyle().setBackgroundAlpha(0);
			item.getSelectedStyle().setBackgroundAlpha(0);
			item.getPressedStyle().setBackgroundAlpha(0);
			item.setAlignment(4);
			final Tooltip caption = new Tooltip(labels[i]);
			caption.getStyle().setBorder(FrameBorder.createEmpty());
			caption.getStyle().setBackgroundColor(0);
			caption.getStyle().setBackgroundType((byte) 0);
			caption.getStyle().setFont(this.smallFont);
			caption.setAlignment(4);
			cell.addComponent("South", caption);
			cell.getStyle().setPadding(this.gap, this.gap, this.gap, this.gap);
			grid.addChild(cell);
			item.addActionListener(listener);
		}
		this.navigator.clearHistory();
		this.navigator.pushScreen(screen, 0);
		// Bottom bar with the buttons for action codes 6 and 2, labelled from menuLabels at those
		// indices.
		screen.addComponent("South", buildButtons(new int[] { 6, 2 }, listener));
		screen.setPainter(new Renderer(this));
		screen.addComponent("North", title);
		screen.addComponent("Center", grid);
		screen.show();
	}

    /**
     * Sets the same padding in the normal and selected styles, and in the pressed style only for
     * Element instances.
     */
    static void setInsets(final Drawable item, final int left, final int top, final int right, final int bottom) {
        item.getStyle().setPadding(left, top, right, bottom);
        item.getSelectedStyle().setPadding(left, top, right, bottom);
        if (item instanceof Element) {
            ((Element) item).getPressedStyle().setPadding(left, top, right, bottom);
        }
    }

	// Falls back to smaller, then larger image sets when the preferred one is missing.
	public static Bitmap loadUIImage(final int preferredDim, final String resource) {
		try {
			return Bitmap.fromResource("/ui/" + preferredDim + "/" + resource);
		}
		catch (IOException e) {
			// With preferredDim 2 the order is 2, then 1, 0, then 3; if every folder from 0 to 3
			// lacks the image, null is returned and callers receive it as the image.
			for (int dim = preferredDim - 1; dim > -1; --dim) {
				try {
					return Bitmap.fromResource("/ui/" + dim + "/" + resource);
				}
				catch (IOException ex) {
				}
			}
			for (int dim = preferredDim + 1; dim < 4; ++dim) {
				try {
					return Bitmap.fromResource("/ui/" + dim + "/" + resource);
				}
				catch (IOException ex2) {
				}
			}
			return null;
		}
	}

	public String getMapStorage() {
		return this.mapStorage;
	}

	/**
	 * Shows the splash as the only screen under id 1, resets the map and download flags, then
	 * hands loading to a new StartupLoader.
	 */
	private void loadMap() {
		this.navigator.clearHistory();
		this.currentList = null;
		final Screen splashScreen = new Screen();
		this.navigator.clearHistory();
		this.navigator.pushScreen(splashScreen, 1);
		this.navigator.setScreenId(1);
		splashScreen.setBackgroundImage(loadUIImage(this.dim, "splash.png"));
		splashScreen.show();
		this.mapLoaded = false;
		this.actionsDownloadState = Main.NOT_CHECKED;
		this.descriptionsDownloadState = Main.NOT_CHECKED;
		try {
			this.startupLoader = new StartupLoader(this);
		}
		catch (IOException e) {
			this.showMessage("Возникла ошибка загрузки карты.", true);
			// Without a navigator, AlertDismissListener ends the program once the message is read.
			this.navigator = null;
		}
	}

	public void openActionsLoadingRenderer(final boolean stopDownload) {
		// When stopDownload is set, the top screen and its id are popped from the navigator stacks
		// first, so the new screen takes their place instead of stacking above them.
		if (stopDownload) {
			ScreenNavigator.screensOf(this.navigator).pop();
			ScreenNavigator.screenIdsOf(this.navigator).pop();
		}
		this.navigator.setScreenId(221);
		String text = "";
		// UPDATED matches no case here, which leaves the text empty.
		if (this.actionsDownloadState == Main.NOT_CHECKED || this.actionsDownloadState == Main.NEED_UPDATE) {
			text = "Ожидается загрузка";
		}
		else if (this.actionsDownloadState == Main.LOADING) {
			text = "Загрузка...";
		}
		else if (this.actionsDownloadState == Main.NO_CONNECTION) {
			text = "Нет соединения с интернетом.";
		}
		else if (this.actionsDownloadState == Main.UNSUPPORTED) {
			text = "Извините. Функция не поддерживается на Вашем телефоне.";
		}
        new ScreenBuilder(this, text, false).buildScreen("Акции", 3, 221);
	}

	public void exit() {
		this.exitMIDlet();
	}

	/**
	 * Builds a bar with one button per action code, each labelled from menuLabels and carrying the
	 * code as its id.
	 */
	final Box buildButtons(final int[] actions, final ActionListener listener) {
		final Box bar = new Box();
		boolean parkBack = false;
		// This layout applies only to exactly four codes starting 12, 10, 11, with any fourth
		// code. A three-row, two-column table then places 12 across both columns, 10 and 11 side
		// by side at half width, and code 1 across both columns.
		if (actions.length == 4 && actions[1] == 10 && actions[2] == 11 && actions[0] == 12) {
			bar.setLayout(new TableGridLayout(3, 2));
			parkBack = true;
		}
		else {
			// Otherwise a single row with one cell per code, so {6, 2} gives two cells.
			bar.setLayout(new CellGridLayout(1, actions.length));
		}
		for (int i = 0; i < actions.length; ++i) {
			final IndexedLabel button = new IndexedLabel(this, Main.menuLabels[actions[i]], actions[i]);
			button.setAlignment(4);
			button.setPreferredHeight(this.buttonsHeight);
			button.addActionListener(listener);
			switch (actions[i]) {
				case 1: {
					// Outside the four-code layout, code 1 is a plain cell like any other.
					if (!parkBack) {
						bar.addChild(button);
						break;
					}
					final CellConstraint constraint = TableGridLayout.createConstraint();
					constraint.setHorizontalSpan(2);
					constraint.setWidthPercentage(100);
					bar.addComponent(constraint, button);
					break;
				}
				case 10:
				case 11: {
					final CellConstraint constraint = TableGridLayout.createConstraint();
					constraint.setWidthPercentage(50);
					// Only the two half-width buttons get a one-pixel line border.
					button.getStyle().setBorder(FrameBorder.createLine(1, 1973790));
					bar.addComponent(constraint, button);
					break;
				}
				case 12: {
					final CellConstraint constraint = TableGridLayout.createConstraint();
					constraint.setHorizontalSpan(2);
					constraint.setWidthPercentage(100);
					bar.addComponent(constraint, button);
					break;
				}
				default: {
					bar.addChild(button);
					break;
				}
			}
		}
		return bar;
	}

	/**
	 * Builds and shows the dialog for messageText only when none is open; an empty or null text
	 * shows nothing. An open dialog is replaced through updateMessage instead.
	 */
	private void showPendingMessage(final boolean withOkButton) {
		if (this.messageBox == null) {
			if (this.messageText != null && this.messageText.length() > 0) {
				(this.messageBox = new Container("Сообщение")).prepareDialog();
				// With an OK button the dialog is modal with two commands and
				// AlertDismissListener; without one it is modeless and carries no commands, so it
				// stays until replaced or disposed.
				if (withOkButton) {
					this.messageBox.addCommand(new Command("OK", 0), 0);
					this.messageBox.addCommand(new Command("", 1), 1);
				}
				this.messageBox.setScrollable(false);
				this.messageBox.setDialogAlignment(4);
				final TextArea message = new TextArea(this.messageText);
				message.setEditable(false);
				message.setAlignment(4);
				this.messageBox.setLayout(new RegionLayout());
				this.messageBox.addComponent("Center", message);
				if (withOkButton) {
					this.messageBox.addCommandListener(new AlertDismissListener(this));
				}
				if (withOkButton) {
					this.messageBox.show();
				}
				else {
					this.messageBox.showModeless();
				}
			}
		}
		else {
			// updateMessage disposes the open box and calls back here with messageBox null, so the
			// recursion ends after one rebuild.
			this.updateMessage(this.messageText, withOkButton);
		}
	}

	private void updateMessage(final String text, final boolean withOkButton) {
		// Does nothing when no dialog is open, so showAlert before any message shows nothing.
		if (this.messageBox != null) {
			this.messageText = text;
			this.messageBox.dispose();
			this.messageBox = null;
			this.showPendingMessage(withOkButton);
		}
	}

	public void showMessage(final String message, final boolean withOkButton) {
		// Stored first so the text is in place for either path; off the event thread the work is
		// queued with callSerially so UI objects are built on the event thread.
		this.messageText = message;
		if (Localizer.getInstance().isEventThread()) {
			this.showPendingMessage(withOkButton);
		}
		else {
			Localizer.getInstance().callSerially(new FlagRunnable(this, withOkButton));
		}
	}

	protected void pauseApp() {
		// The null check skips pausing before the first start has set display.
		if (this.display != null) {
			this.notifyMapScreen(true);
		}
	}

	private void notifyMapScreen(final boolean paused) {
		if (this.mapScreen != null) {
			this.mapScreen.setSuspended(paused);
		}
	}

	protected void destroyApp(final boolean unconditional) {
	}

	public void exitMIDlet() {
		// The loader is flagged to finish and a running map screen is stopped before notifyDestroyed.
		if (this.startupLoader != null) {
			this.startupLoader.done = true;
		}
		if (this.mapScreen != null && !this.mapScreen.isStopped()) {
			this.mapScreen.stop();
		}
		this.startupLoader = null;
		this.mapScreen = null;
		this.notifyDestroyed();
	}

	/**
	 * Moves the map logic to state 2 and clears history before rebuilding the menu; the options
	 * and destination screens below start with the same two steps.
	 */
	public void backToMenu() {
		this.logic.setState((short) 2);
		this.navigator.clearHistory();
		this.buildMainMenu();
	}

	public void openOptions() {
		this.logic.setState((short) 2);
		this.navigator.clearHistory();
		// The options screen lists the CATEGORY_MAP_OPT menu and is given id 21 before it is
		// built.
		final ScreenBuilder builder = new ScreenBuilder(this, this.destinations.buildMenu(Main.CATEGORY_MAP_OPT, false), false);
		this.navigator.setScreenId(21);
		builder.buildScreen("Опции", 0, 21);
	}

	public void openDestinationInfo(final int destination) {
		this.logic.setState((short) 2);
		this.navigator.clearHistory();
		// The chosen destination is stored in destinations.index, which both the info text lookup
		// and the title read.
		this.destinations.index = destination;
		final ScreenBuilder builder = new ScreenBuilder(this, this.destinations.lookupValue(this.destinations.index), false);
		this.navigator.setScreenId(122);
		builder.buildScreen(this.logic.getMap().getDestinationName(this.destinations.index), 3, 122);
	}

	public void showParkingError(final String message) {
		// Separate dialog with a centered read-only message and an OK element; ItemDismissListener
		// receives that command and the container to react to it.
		final Container container = new Container("Парковка");
		final TextArea messageLabel = new TextArea(message);
		messageLabel.setFocusable(false);
		messageLabel.setAlignment(4);
		messageLabel.setEditable(false);
		final Command okButton = new Command("OK");
		final Element button = new Element(okButton);
		button.setAlignment(4);
		container.setLayout(new RegionLayout());
		container.addComponent("Center", messageLabel);
		container.addComponent("South", button);
		container.addCommandListener(new ItemDismissListener(this, okButton, container));
		container.show();
	}
        
    /**
     * The package helpers from here on expose private fields and methods of a given Main to other
     * classes in the package.
     */
    static Display getDisplay(final Main m) {
        return m.display;
    }

    /**
     * Returns the value cached at startup or last written by saveParkingMemory, or null if none.
     */
    static String getSavedParking(final Main m) {
        return m.parkingMemory;
    }

    static String getInputText(final Main m) {
        return m.inputText;
    }

    static String setInputText(final Main m, final String value) {
        return m.inputText = value;
    }

    static Vector browseDirectory(final String path) {
        return listDirectory(path);
    }

    /**
     * Each element must be a String or the cast throws ClassCastException; an empty vector gives
     * an empty array.
     */
    static String[] toStringArray(final Vector values) {
        final String[] result = new String[values.size()];
        for (int i = 0; i < result.length; ++i) {
                result[i] = (String) values.elementAt(i);
        }
        return result;
    }

    static boolean isMapLoaded(final Main m) {
        return m.mapLoaded;
    }

    static boolean isMapChanged(final Main m) {
        return m.mapChanged;
    }

    static String appendInputText(final Main m, final Object value) {
        // Java string concatenation turns a null inputText into the text "null" placed before
        // value.
        return m.inputText = m.inputText + value;
    }

    static void saveParkingMemory(final Main m, final String value) {
        // A non-null value replaces the saved place: earlier pairs are emptied first, then it is
        // appended as a new pair.
        if (value != null) {
                saveParkingMemory(m, null);
        }
        // The recursive call above has already opened and closed the store, so it is opened again
        // here for the append.
        m.openStore();
        if (value != null) {
                m.parkingMemory = value;
                try {
                        m.saveRecordPair("parking_mem", m.parkingMemory);
                }
                catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                }
        }
        else {
                // With null the cache is cleared before the records, so it reads null even if
                // emptying the records fails.
                m.parkingMemory = null;
                final String key = "parking_mem";
                try {
                        for (int i = 1; i <= m.recordStore.getNumRecords(); ++i) {
                                final byte[] bytes = new byte[m.recordStore.getRecordSize(i)];
                                final int length = m.recordStore.getRecord(i, bytes, 0);
                                // Empties the key record and the record after it; they stay, so the
                                // record IDs remain 1..getNumRecords() as the scans here and in
                                // loadValueAfter read them. A key stored as the last record is left
                                // in place.
                                if (new String(bytes, 0, length).equals(key) && i < m.recordStore.getNumRecords()) {
                                        m.recordStore.setRecord(i, new byte[0], 0, 0);
                                        m.recordStore.setRecord(i + 1, new byte[0], 0, 0);
                                }
                        }
                }
                catch (Exception ex) {
                        m.showMessage(ex.getMessage(), true);
                }
        }
        m.closeStore();
    }

    static String findParkingText(final Main m, final Screen screen) {
        String text = null;
        // Only the first Box on the screen is searched. Within it, only the first Box with more
        // than two children is searched. The text of the first TextInput there is returned, or
        // null if none is found.
        for (int i = 0; i < screen.getComponentCount(); ++i) {
                if (screen.getComponentAt(i) instanceof Box) {
                        final Box section = (Box) screen.getComponentAt(i);
                        for (int j = 0; j < section.getComponentCount(); ++j) {
                                if (section.getComponentAt(j) instanceof Box && ((Box) section.getComponentAt(j)).getComponentCount() > 2) {
                                        final Box body = (Box) section.getComponentAt(j);
                                        for (int k = 0; k < body.getComponentCount(); ++k) {
                                                if (body.getComponentAt(k) instanceof TextInput) {
                                                        text = ((TextInput) body.getComponentAt(k)).getText();
                                                        break;
                                                }
                                        }
                                        break;
                                }
                        }
                        break;
                }
        }
        return text;
    }

    static void startUnpacking(final Main m) {
        // Starts unpacking by constructing a MapUnpacker; the instance is not kept.
        new MapUnpacker(m);
    }

    static boolean setMapLoaded(final Main m, final boolean v) {
        return m.mapLoaded = v;
    }

    static void showAlert(final Main m, final String message, final boolean closeScreen) {
        // Goes through updateMessage without an OK button, so it only appears while a dialog is
        // already open, which it replaces with a modeless one.
        m.updateMessage(message, false);
    }

    static Container getMessageBox(final Main m) {
        return m.messageBox;
    }

    static Container clearMessageBox(final Main m, final Container value) {
        // Clears the dialog reference without disposing it and always returns null.
        m.messageBox = null;
        return null;
    }

    static void loadRecordStore(final Main m) {
        m.openStore();
    }

    static void saveRecordPair(final Main m, final String key, final String value) throws UnsupportedEncodingException {
        // The store must be opened with loadRecordStore first and closed with closeRecordStore
        // afterwards.
        m.saveRecordPair(key, value);
    }

    static void closeRecordStore(final Main m) {
        m.closeStore();
    }

    static boolean clearMapChanged(final Main m, final boolean value) {
        // Resets mapChanged whatever value is passed and returns false.
        m.mapChanged = false;
        return false;
    }

    static void loadMapFor(final Main m) {
        m.loadMap();
    }

    static void updateMessageBox(final Main m, final boolean withOkButton) {
        // Shows or replaces the dialog for messageText as last stored by showMessage.
        m.showPendingMessage(withOkButton);
    }
}
