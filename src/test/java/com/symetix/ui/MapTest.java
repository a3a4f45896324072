package com.symetix.ui;

import static com.symetix.ui.Emulator.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.Camera;
import unnamed.NavigationMap;

/**
 * The map: the floor's name and drawing; a tap on a destination shows its label, a tap on the label its
 * info; drag, keys and arrows pan; * # and the +/- buttons zoom; "Меню" by tap, "Опции" by soft key.
 */
public class MapTest {
	@Test
	public void mapPansZoomsAndPicks() throws Exception {
		start();
		assertEquals(5, get(get(main.logic, "mapView"), "gridCols")); // the free heap holds the 5x5 grid
		tap("карта");
		waitFor("the map", () -> onMap());
		NavigationMap map = main.logic.getMap();
		assertEquals("1 этаж", map.getFloorName());
		assertTrue(colours().containsAll(asList(0xF2F2F2, 0xCFE3F7)));
		Camera camera = camera();
		int zoom = camera.getZoomIndex();
		key('#');
		assertEquals(zoom - 1, camera.getZoomIndex());
		tap(162, 102); // on "Суши" (world 1140, 123 as the tap is read)
		assertEquals("Суши", get(get(main.logic, "destination"), "name"));
		tap(map.labelX + map.labelWidth / 2, map.labelY + map.labelHeight / 2);
		waitFor("the screen", () -> screen() != null);
		assertEquals("Суши", title());
		tap("назад");
		waitFor("the map", () -> onMap());
		int x = camera.getCenterX();
		drag(120, 250, 60, 250);
		assertTrue(camera.getCenterX() > x);
		x = camera.getCenterX();
		key('6');
		assertTrue(camera.getCenterX() > x);
		int y = camera.getCenterY();
		key(-1); // the up arrow
		assertTrue(camera.getCenterY() < y);
		key('*');
		assertEquals(zoom, camera.getZoomIndex());
		tap(213, 136); // "+"
		assertEquals(zoom + 1, camera.getZoomIndex());
		tap(213, 185); // "-"
		assertEquals(zoom, camera.getZoomIndex());
		tap(60, 310);
		waitFor("the screen", () -> screen() != null);
		assertTrue(texts().contains("Главное меню"));
		tap("карта");
		waitFor("the map", () -> onMap());
		key(-7);
		waitFor("the screen", () -> screen() != null);
		assertEquals("Опции", title());
	}
}
