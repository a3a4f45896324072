// Stand-in for the UI toolkit: reads a theme file: "[Name]" starts a theme, "key=value" lines fill
// it, "#" lines are comments.
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public final class ThemeResources {
	private final Hashtable themes = new Hashtable();

	private ThemeResources() {
	}

	public static ThemeResources open(InputStream in) throws IOException {
		ThemeResources res = new ThemeResources();
		InputStreamReader reader = new InputStreamReader(in, "UTF-8");
		Hashtable theme = null;
		StringBuffer line = new StringBuffer();
		int c;
		do {
			c = reader.read();
			if (c != -1 && c != '\n') {
				if (c != '\r') {
					line.append((char) c);
				}
				continue;
			}
			String s = line.toString().trim();
			line.setLength(0);
			int eq = s.indexOf('=');
			if (s.startsWith("[") && s.endsWith("]")) {
				theme = new Hashtable();
				res.themes.put(s.substring(1, s.length() - 1), theme);
			} else if (theme != null && eq > 0 && !s.startsWith("#")) {
				theme.put(s.substring(0, eq).trim(), s.substring(eq + 1).trim());
			}
		} while (c != -1);
		reader.close();
		return res;
	}

	public Hashtable getTheme(String name) {
		return (Hashtable) themes.get(name);
	}
}
