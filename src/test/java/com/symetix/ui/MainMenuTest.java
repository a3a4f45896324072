package com.symetix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** The splash, then the main menu with its nine icons and two buttons. */
public class MainMenuTest {
	@Test
	public void startShowsTheMainMenu() throws Exception {
		Emulator.start();
		assertTrue(Emulator.texts().containsAll(Arrays.asList("Еда", "Магазины", "Отдых", "Банкомат", "Поиск",
				"Акции", "Выходы", "Туалет", "Парковка", "выход", "карта")));
		assertEquals(0, ScreenNavigator.screenIdsOf(Emulator.main.navigator).peek());
	}
}
