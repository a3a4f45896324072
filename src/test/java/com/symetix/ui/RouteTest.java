/*
 * Goes from the map through the options to the route screen, checks the messages for no points and
 * for equal points, then routes from "Обувь" on the first floor to "Кинотеатр" on the second. The
 * first vector of routeLinks then holds the unit "-> 2 этаж"; a drag brings its label into view
 * and a tap on the label's centre switches the map to the second floor, where the route colour
 * still shows.
 */
package com.symetix.ui;

import static com.symetix.ui.Emulator.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import unnamed.NavigationMap;
import unnamed.Unit;

/**
 * The route screen's checks in dialogs, then a route across floors drawn on the map: line, start pin, a
 * "-> 2 этаж" label, whose tap shows the other floor.
 */
public class RouteTest {
	@Test
	public void routeAcrossFloors() throws Exception {
		start();
		tap("карта");
		waitFor("the map", () -> onMap());
		tap(180, 310);
		waitFor("the screen", () -> screen() != null);
		tapRow("Построить маршрут");
		tap("готово");
		assertEquals(asList("Маршрут", "Точки назначения не заданы.", "OK"), texts());
		tap("OK");
		pick("Маршрут от", "Обувь (1 этаж)");
		// The same destination at both ends, to raise the second message.
		pick("Маршрут до", "Обувь (1 этаж)");
		tap("готово");
		assertEquals(asList("Маршрут", "Точки назначения одинаковые.", "OK"), texts());
		tap("OK");
		pick("Маршрут до", "Кинотеатр (2 этаж)");
		tap("готово");
		waitFor("the map", () -> onMap());
		assertTrue(colours().containsAll(asList(0xE00000, 0xD02020)));
		NavigationMap map = main.logic.getMap();
		// routeLinks is read by reflection; the first element of its first vector is the floor
		// link unit tapped below.
		Unit link = (Unit) ((Vector[]) get(map, "routeLinks"))[0].firstElement();
		assertEquals("-> 2 этаж", link.name);
		// A drag to the left moves the camera right, as MapTest shows, toward the staircase at x
		// 985 of the sample map, so the label is on screen for the tap.
		drag(220, 250, 10, 250);
		tap(link.labelX + link.labelWidth / 2, link.labelY + link.labelHeight / 2);
		assertEquals("2 этаж", map.getFloorName());
		assertTrue(colours().contains(0xE00000));
	}
}
