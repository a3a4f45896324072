// Stand-in for the UI toolkit: gives the component that draws one row of a ListView.
package unnamed;

public interface ListRenderer {
	Drawable renderItem(Object item, int index, boolean selected);

	/** Drawn under the selected row when not null. */
	Drawable getFocus();
}
