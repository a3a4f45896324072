package com.symetix.ui;

import static com.symetix.ui.Emulator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.Test;

import unnamed.Destination;
import unnamed.NavigationMap;

/** "Туалет" opens the route screen to a WC; "готово" routes to the WC nearest to the start, on its floor. */
public class WcTest {
	@Test
	public void routeGoesToTheNearestWc() throws Exception {
		start();
		menu("Туалет");
		List<String> texts = texts();
		assertEquals("Туалет", texts.get(texts.indexOf("Маршрут до") + 1));
		pick("Маршрут от", "Обувь (1 этаж)");
		tap("готово");
		waitFor("the map", () -> onMap());
		NavigationMap map = main.logic.getMap();
		// the WC given is the one on the 2nd floor; the nearest is on the 1st: no floor change
		assertEquals(1, map.getDestination((short) main.logic.getCount()).floorIndex);
		assertEquals(0, ((Destination) get(map, "routeTo")).floorIndex);
		assertTrue(((Vector[]) get(map, "routeLinks"))[0].isEmpty() && colours().contains(0xE00000));
	}
}
