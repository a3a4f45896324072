/*
 * Opens the exits list from the main menu, checks its rows, and checks that a row opens its info
 * screen with its loaded description.
 */
package com.symetix.ui;

import static com.symetix.ui.Emulator.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The list of exits; a row opens its info screen. */
public class ExitsTest {
	@Test
	public void exitRowOpensItsInfo() throws Exception {
		start();
		menu("Выходы");
		assertEquals(asList("Выход к парковке (1 этаж)", "Выход на террасу (2 этаж)", "Главный вход (1 этаж)"), rows());
		tapRow("Главный вход (1 этаж)");
		assertEquals("Главный вход", title());
		waitFor("the description", () -> texts().contains("Вход с улицы, остановка автобусов рядом."));
	}
}
