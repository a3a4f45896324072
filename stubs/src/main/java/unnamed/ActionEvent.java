// Stand-in for the UI toolkit: what was tapped (the source) and the command it carries, if any.
package unnamed;

public class ActionEvent {
	private final Object source;
	private final Command command;

	public ActionEvent(Object source, Command command) {
		this.source = source;
		this.command = command;
	}

	public Object getSource() {
		return source;
	}

	public Command getCommand() {
		return command;
	}
}
