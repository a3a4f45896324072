/*
 * Drives the map's options list through the emulator: a tap at the foot of the map opens it, the
 * floor list switches the map to the second floor, the "Определить Где Я" dialog leads into the
 * search list, where a start and a destination give a drawn route that "Очистить карту" then
 * removes. Each screen change is awaited with waitFor before its checks.
 */
package com.symetix.ui;

import static com.symetix.ui.Emulator.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.NavigationMap;

/** The map options: change the floor, "Где я" over the search list, clear the route off the map. */
public class OptionsTest {
	@Test
	public void mapOptions() throws Exception {
		start();
		tap("карта");
		waitFor("the map", () -> onMap());
		// This point of the map opens the options, as the row check below confirms.
		tap(180, 310);
		waitFor("the screen", () -> screen() != null);
		assertEquals(asList("Сменить этаж", "Построить маршрут", "Поиск", "Очистить карту", "Определить Где Я", "Распаковать карту"), rows());
		tapRow("Сменить этаж");
		assertEquals(asList("1 этаж", "2 этаж"), rows());
		tapRow("2 этаж");
		waitFor("the map", () -> onMap());
		NavigationMap map = main.logic.getMap();
		assertTrue(onMap() && map.getFloorName().equals("2 этаж"));
		tap(180, 310);
		waitFor("the screen", () -> screen() != null);
		tapRow("Определить Где Я");
		// The dialog's title, message and button, in the order texts() returns them.
		assertEquals(asList("Где я", "\u0423\u043a\u0430\u0436\u0438\u0442\u0435 \u043d\u0430\u0437\u0432\u0430\u043d\u0438\u0435 \u0431\u043b\u0438\u0436\u0430\u0439\u0448\u0435\u0433\u043e \u043a \u0412\u0430\u043c \u043c\u0430\u0433\u0430\u0437\u0438\u043d\u0430", "OK"), texts());
		tap("OK");
		assertEquals("Поиск", title());
		tapRow("Книги (2 этаж)");
		// The row picked in the search list becomes the start here, so only "Маршрут до" is
		// chosen.
		tap("отсюда");
		pick("Маршрут до", "Пицца (2 этаж)");
		tap("готово");
		waitFor("the map", () -> onMap());
		// 0xE00000 is the colour MapWriter puts in the style file; it shows only while a route is
		// drawn, as the check after clearing shows.
		assertTrue(colours().contains(0xE00000));
		tap(180, 310);
		waitFor("the screen", () -> screen() != null);
		tapRow("Очистить карту");
		waitFor("the map", () -> onMap());
		// pathLength is read by reflection; 0 means the map keeps no route.
		assertTrue(onMap() && (Integer) get(map, "pathLength") == 0);
		assertFalse(colours().contains(0xE00000));
	}
}
