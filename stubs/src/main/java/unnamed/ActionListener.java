// Stand-in for the UI toolkit: receives button taps, list choices and dialog commands.
package unnamed;

public interface ActionListener {
	void actionPerformed(ActionEvent event);
}
