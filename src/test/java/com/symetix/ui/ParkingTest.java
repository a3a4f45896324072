package com.symetix.ui;

import static com.symetix.ui.Emulator.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/**
 * The parking sector: an empty or unknown one shows its message; a known one is kept in the record store,
 * shown on the map, offered again with "Очистить" after a restart, and routed to.
 */
public class ParkingTest {
	@Test
	public void sectorIsKeptAcrossARestart() throws Exception {
		start();
		menu("Парковка");
		tap("Ок");
		assertEquals(asList("Парковка", "Место парковки не выбрано", "OK"), texts());
		tap("OK");
		type(field(), "z9");
		tap("Ок");
		assertEquals(asList("Парковка", "Нет такого места парковки", "OK"), texts());
		tap("OK");
		type(field(), "a20");
		tap("Ок");
		assertEquals(asList("parking_mem", "a20"), records());
		tap("карта");
		waitFor("the map", () -> onMap());
		assertTrue(onMap() && "a20".equals(get(get(main.logic, "destination"), "name")));
		restart();
		menu("Парковка");
		assertTrue(texts().containsAll(asList("a20", "Очистить")));
		tap("маршрут");
		List<String> texts = texts();
		assertEquals("a20", texts.get(texts.indexOf("Маршрут до") + 1));
		tap("назад");
		tap("Очистить");
		assertTrue(texts().contains("Ок") && !records().contains("parking_mem"));
	}
}
