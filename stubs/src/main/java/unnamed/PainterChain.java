// Stand-in for the UI toolkit: painters drawn over a screen after its components.
package unnamed;

import java.util.Vector;

public final class PainterChain {
	private final Vector painters = new Vector();

	public void addListener(RegionListener painter) {
		painters.addElement(painter);
	}

	void paint(PaintContext pc, Region region) {
		for (int i = 0; i < painters.size(); i++) {
			((RegionListener) painters.elementAt(i)).paint(pc, region);
		}
	}
}
