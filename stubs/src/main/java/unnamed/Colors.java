// Stand-in for the UI toolkit: colours of the current theme.
package unnamed;

public final class Colors {
	private Colors() {
	}

	/** The theme's background colour. */
	public static int defaultColor() {
		return Game.getInstance().getInt("bgColor", 0x363636);
	}
}
