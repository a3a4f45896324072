// Stand-in for the UI toolkit: how a child sits in a TableGridLayout: columns spanned and its width
// as a percentage of the row.
package unnamed;

public class CellConstraint {
	int horizontalSpan = 1;
	int widthPercentage = -1;

	CellConstraint() {
	}

	public void setHorizontalSpan(int span) {
		horizontalSpan = span;
	}

	public void setWidthPercentage(int percentage) {
		widthPercentage = percentage;
	}
}
