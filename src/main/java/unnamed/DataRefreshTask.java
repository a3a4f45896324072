/*
 * Reloads the owner DataManager's data and stores it as current, puts the current floor's map name
 * on the screen and its header, replaces both transitions with empty ones, then refreshes the
 * screen.
 */
package unnamed;

final class DataRefreshTask
  implements Runnable
{
  private final DataManager owner;

  DataRefreshTask(DataManager dataManager)
  {
    this.owner = dataManager;
  }

  public final void run()
  {
    DataManager.setCurrentData(this.owner, DataManager.loadData(this.owner));
    String mapName = DataManager.getFloorMapName(this.owner, DataManager.getFloorIndex(this.owner));
    DataManager.getScreen(this.owner).setMapName(mapName);
    DataManager.getScreen(this.owner).getHeader().setText(mapName);
    this.owner.setExitTransition(Transition.createEmpty());
    this.owner.setEnterTransition(Transition.createEmpty());
    this.owner.refreshScreen();
  }
}
