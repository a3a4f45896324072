// Stand-in for the UI toolkit: one animated step between two components (see AbstractNode).
package unnamed;

public interface Stage {
	void onStart();

	boolean isActive();

	void process(PaintContext context);
}
