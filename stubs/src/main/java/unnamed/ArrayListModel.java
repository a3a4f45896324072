// Stand-in for the UI toolkit: a list model over a fixed String[].
package unnamed;

import java.util.Vector;

public class ArrayListModel implements ListModel {
	private final String[] items;
	private int selected;
	private final Vector dataListeners = new Vector();

	public ArrayListModel(String[] items) {
		this.items = items;
	}

	public Object getElement(int index) {
		return index >= 0 && index < items.length ? items[index] : null;
	}

	public int size() {
		return items.length;
	}

	public int getSelectedIndex() {
		return selected;
	}

	public void setSelectedIndex(int index) {
		int old = selected;
		selected = index;
		for (int i = 0; i < dataListeners.size(); i++) {
			((DataListener) dataListeners.elementAt(i)).selectionChanged(old, index);
		}
	}

	// The items never change, so no change is ever reported.
	public void addListener(ListListener listener) {
	}

	public void removeListener(ListListener listener) {
	}

	public void addDataListener(DataListener listener) {
		dataListeners.addElement(listener);
	}

	public void removeDataListener(DataListener listener) {
		dataListeners.removeElement(listener);
	}
}
