// Stand-in for the UI toolkit: a command (soft button or button action) with a label and an id.
package unnamed;

public class Command {
	private final String label;
	private final int id;

	public Command(String label) {
		this(label, 0);
	}

	public Command(String label, int id) {
		this.label = label;
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public int getId() {
		return id;
	}
}
