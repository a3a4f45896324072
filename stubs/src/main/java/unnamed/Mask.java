// Stand-in for the UI toolkit: a value moving from one number to another over a time in ms.
package unnamed;

public final class Mask {
	private final int from;
	private final int to;
	private final int duration;
	private final boolean eased;
	private long start = -1;

	private Mask(int from, int to, int duration, boolean eased) {
		this.from = from;
		this.to = to;
		this.duration = Math.max(1, duration);
		this.eased = eased;
	}

	/** Slows down towards the end. */
	public static Mask create(int from, int to, int duration) {
		return new Mask(from, to, duration, true);
	}

	/** Moves at an even pace. */
	public static Mask createEmpty(int from, int to, int duration) {
		return new Mask(from, to, duration, false);
	}

	/** Starts the clock. */
	public void apply() {
		start = System.currentTimeMillis();
	}

	public boolean isDone() {
		return start >= 0 && System.currentTimeMillis() - start >= duration;
	}

	public int getProgress() {
		if (start < 0) {
			return from;
		}
		long t = Math.min(duration, System.currentTimeMillis() - start);
		long f = eased ? t * (2 * duration - t) / duration : t;
		return from + (int) ((to - from) * f / duration);
	}
}
