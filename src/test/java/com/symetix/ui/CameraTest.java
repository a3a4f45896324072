/*
 * Checks that the camera clamps its centre to the floor and steps the scale through its zoom
 * levels. The screen offset must stay equal to centre * scale / 100 minus half the 240x250 view.
 */
package com.symetix.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Camera;

/** Camera: the view centre stays on the floor (0..width, 0..height); zoom steps through ZOOM_LEVELS. */
public class CameraTest {
	Camera camera;

	@BeforeClass
	public static void start() throws Exception {
		// The camera needs the emulator running.
		Emulator.start();
	}

	@Before
	public void floor() {
		// as MapView makes it: a 240x250 view of a 2000x800 floor, at zoom index 5 (20 %)
		camera = new Camera(2000, 800, 240, 250, 100, 100, 100, 2f, 5, 5, 5, 1, 1, null);
	}

	void assertCenter(int x, int y) {
		assertEquals(x, camera.getCenterX());
		assertEquals(y, camera.getCenterY());
		// Half the view is 120 by 125, so the centre lands mid-screen.
		assertEquals(x * camera.getScale() / 100 - 120, camera.getScreenX());
		assertEquals(y * camera.getScale() / 100 - 125, camera.getScreenY());
	}

	@Test
	public void panStopsAtTheFloorsEdges() {
		assertCenter(1000, 400);
		// At scale 20, one screen pixel is five world units: -50,30 moves the centre by -250,+150.
		camera.pan(-50, 30);
		assertCenter(750, 550);
		// Overshooting pans clamp to the floor's corners rather than wrapping.
		camera.pan(-20000, -20000);
		assertCenter(0, 0);
		camera.pan(20000, 20000);
		assertCenter(2000, 800);
		camera.panLeft(10000);
		camera.panUp(10000);
		assertCenter(0, 0);
		camera.panRight(10000);
		camera.panDown(10000);
		assertCenter(2000, 800);
	}

	@Test
	public void newBoundsClampTheCentre() {
		camera.setCenter(1900, 700);
		// Shrinking bounds without recentring clamps 1900,700 to 1000,500.
		camera.setBounds(1000, 500, false);
		assertEquals(1000, camera.getCenterX());
		assertEquals(500, camera.getCenterY());
		// With recentring, the centre moves to the middle of the new bounds.
		camera.setBounds(600, 300, true);
		assertCenter(300, 150);
	}

	@Test
	public void zoomStepsThroughTheLevels() {
		camera.setZoomIndex(0);
		camera.setCenter(1000, 400);
		// Each zoom-in keeps the centre, and the last step stays at the smallest scale, 10.
		for (int step : new int[] { 75, 50, 40, 30, 20, 10, 10 }) {
			camera.zoomIn();
			assertEquals(step, camera.getScale());
			assertCenter(1000, 400);
		}
		for (int step : new int[] { 20, 30, 40, 50, 75, 100, 100 }) {
			camera.zoomOut();
			assertEquals(step, camera.getScale());
		}
		assertEquals(0, camera.getZoomIndex());
		// Out-of-range indices clamp to the last and first levels.
		camera.setZoomIndex(99);
		assertEquals(10, camera.getScale());
		camera.setZoomIndex(-1);
		assertEquals(100, camera.getScale());
	}
}
