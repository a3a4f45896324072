package com.symetix.ui;

import static com.symetix.ui.Emulator.*;
import static java.util.Arrays.asList;
import static java.util.Collections.frequency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** The search list holds every destination but the parking places, the WCs as one row, which opens the route screen. */
public class SearchTest {
	@Test
	public void searchListsEveryDestination() throws Exception {
		start();
		menu("Поиск");
		List<String> rows = rows();
		assertEquals(27, rows.size());
		assertTrue(rows.containsAll(asList("Обувь (1 этаж)", "Кинотеатр (2 этаж)", "Главный вход (1 этаж)", "Банкомат у кино (2 этаж)")));
		assertEquals(1, frequency(rows, "Туалет"));
		assertTrue(field() != null && !rows.toString().contains("a20"));
		tapRow("Туалет");
		List<String> texts = texts();
		assertEquals("Туалет", texts.get(texts.indexOf("Маршрут до") + 1));
	}
}
