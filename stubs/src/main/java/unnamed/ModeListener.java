// Stand-in for the UI toolkit: told when a component gains or loses focus.
package unnamed;

public interface ModeListener {
	void onFocused(Drawable drawable);

	void onUnfocused(Drawable drawable);
}
