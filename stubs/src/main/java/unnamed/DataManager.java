// Stand-in for the UI toolkit: a screen over data kept per floor. It shows the current floor's
// data, with the floor's map name in its header; DataRefreshTask reloads it.
package unnamed;

public class DataManager extends Screen {
	private final String[] floorNames;
	private final Object[] floorData;
	private int floorIndex;
	private Object currentData;
	private String mapName;
	private final Tooltip header = new Tooltip("", "Title");
	private Transition exitTransition;
	private Transition enterTransition;

	public DataManager(String[] floorNames, Object[] floorData) {
		this.floorNames = floorNames;
		this.floorData = floorData;
		setTitleComponent(header);
	}

	static Object loadData(DataManager owner) {
		return owner.floorData[owner.floorIndex];
	}

	static void setCurrentData(DataManager owner, Object data) {
		owner.currentData = data;
	}

	static int getFloorIndex(DataManager owner) {
		return owner.floorIndex;
	}

	static String getFloorMapName(DataManager owner, int index) {
		return owner.floorNames[index];
	}

	static DataManager getScreen(DataManager owner) {
		return owner;
	}

	public void setMapName(String name) {
		mapName = name;
	}

	public Tooltip getHeader() {
		return header;
	}

	public void setExitTransition(Transition transition) {
		exitTransition = transition;
	}

	public void setEnterTransition(Transition transition) {
		enterTransition = transition;
	}

	/** Lays out and paints the screen again. */
	public void refreshScreen() {
		revalidate();
	}
}
