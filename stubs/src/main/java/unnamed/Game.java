// Stand-in for the UI toolkit: holds the theme's values (colours and alphas) that styles start from.
package unnamed;

import java.util.Hashtable;

public final class Game {
	private static final Game instance = new Game();
	private Hashtable props = new Hashtable();
	private final Hashtable values = new Hashtable();

	private Game() {
	}

	public static Game getInstance() {
		return instance;
	}

	public void setThemeProps(Hashtable props) {
		this.props = props;
		values.clear();
	}

	/** Forgets the values read so far, so they are read from the theme again. */
	public void resetState() {
		values.clear();
	}

	/** The theme value under key (hexadecimal), or def when the theme has none. */
	int getInt(String key, int def) {
		Integer v = (Integer) values.get(key);
		if (v == null) {
			String s = (String) props.get(key);
			if (s == null) {
				return def;
			}
			v = new Integer(Integer.parseInt(s.trim(), 16));
			values.put(key, v);
		}
		return v.intValue();
	}
}
