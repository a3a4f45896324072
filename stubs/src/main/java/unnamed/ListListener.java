// Stand-in for the UI toolkit: told when a list model's items or a text field's text change.
package unnamed;

public interface ListListener {
	void onSelectionChanged(int event, int index);
}
