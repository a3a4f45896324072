/*
 * Starts an emulator once by reflection before any test, then checks four toolkit behaviours: a
 * node that does not handle the flag returns itself from withFlag, the task runner keeps running
 * tasks after earlier ones throw, the dialog's region listener is the same object after a
 * transition frame whose border listener throws, and the bitmap font measures from an offset and
 * draws only inside the caller's clip. Each call to font builds a new font.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/** The toolkit files of the program: node copies, the worker pool, a transition frame, the bitmap font. */
public class ToolkitTest {
	@BeforeClass
	public static void start() throws Exception {
		// getDeclaredMethod also finds non-public methods, and setAccessible allows the call if
		// start is one; passing null to invoke works only because start is static.
		Method start = Class.forName("com.symetix.ui.Emulator").getDeclaredMethod("start");
		start.setAccessible(true);
		start.invoke(null);
	}

	@Test
	public void aPlainNodeCopiesToItself() {
		AbstractNode node = new AbstractNode() {
			public boolean isActive() {
				return false;
			}

			public void process(PaintContext context) {
			}
		};
		assertSame(node, node.withFlag(true));
	}

	@Test
	public void workersOutliveFailingTasks() throws Exception {
		CountDownLatch ran = new CountDownLatch(1);
		// Three throwing tasks go in before the latch task; if a failure stopped the workers,
		// countDown would never run and await would return false after 20 seconds.
		for (int i = 0; i < 3; i++) {
			TaskRunner.submit(() -> {
				throw new IllegalStateException("task fails");
			});
		}
		TaskRunner.submit(ran::countDown);
		assertTrue(ran.await(20, TimeUnit.SECONDS));
	}

	@Test
	public void aFailedFrameGivesTheListenerBack() {
		Container dialog = new Container("t");
		dialog.prepareDialog();
		RegionListener listener = (pc, region) -> {
		};
		dialog.getStyle().setRegionListener(listener);
		dialog.getBorder().getStyle().setRegionListener((pc, region) -> {
			throw new IllegalStateException("resized");
		});
		Transition t = Transition.createTransitionWithOptions(1, false, 100, false);
		t.setLinks(dialog, new Drawable());
		t.onStart();
		t.process(Bitmap.create(240, 320, 0).getContext());
		assertSame(listener, dialog.getStyle().getRegionListener());
	}

	/** "a" is 4 px wide, "b" 2 px. */
	static BitmapFont font() {
		// The 6 by 4 strip has 24 opaque red pixels, row by row; the offsets give 'a' columns 0 to
		// 3 and 'b' columns 4 to 5.
		int[] red = new int[6 * 4];
		java.util.Arrays.fill(red, 0xFFFF0000);
		return new BitmapFont(Bitmap.fromPixels(red, 6, 4), new int[] { 0, 4 }, new int[] { 4, 2 }, "ab");
	}

	@Test
	public void measureStringStartsAtTheOffset() {
		// An offset of 1 and a length of 1 measure only "b", so the result is its 2 px, not 4 or
		// 6.
		assertEquals(2, font().measureString("ab", 1, 1));
	}

	@Test
	public void glyphsStayInsideTheCallersClip() {
		Bitmap target = Bitmap.create(8, 4, 0);
		PaintContext pc = target.getContext();
		pc.setColor(0xFFFFFF);
		// The clip keeps columns 0 and 1, while 'a' at x 0 would cover columns 0 to 3.
		pc.setClip(0, 0, 2, 4);
		font().drawChars(pc, new char[] { 'a' }, 0, 1, 0, 0);
		int[] row = target.getPixels();
		// Pixel 1 of row 0 is inside the clip and takes the context colour rather than the strip's
		// red; pixel 3 is outside the clip, so it keeps the background 0. The mask drops alpha.
		assertEquals(0xFFFFFF, row[1] & 0xFFFFFF);
		assertEquals(0, row[3] & 0xFFFFFF);
	}
}
