// Stand-in for the UI toolkit: the model a ListView shows.
package unnamed;

public interface ListModel {
	Object getElement(int index);

	int size();

	int getSelectedIndex();

	void setSelectedIndex(int index);

	/** Listeners told when the items change (event 2, index -1: the whole list). */
	void addListener(ListListener listener);

	void removeListener(ListListener listener);

	/** Listeners told when the selection moves. */
	void addDataListener(DataListener listener);

	void removeDataListener(DataListener listener);
}
