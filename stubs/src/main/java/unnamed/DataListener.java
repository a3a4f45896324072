// Stand-in for the UI toolkit: told when a list model's selection moves.
package unnamed;

public interface DataListener {
	void selectionChanged(int oldIndex, int newIndex);
}
