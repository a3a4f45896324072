package com.symetix.ui;

import static com.symetix.ui.Emulator.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;

/** The info screen: the waiting text, then the description (rebuilt in place), or "Нет описания.", and its buttons. */
public class DestinationInfoTest {
	@Test
	public void infoShowsTheDescriptionOnceLoaded() throws Exception {
		// the descriptions wait for the held deals request
		ServerSocket proxy = holdingProxy();
		start();
		menu("Еда");
		tapRow("Кафе Уют (1 этаж)");
		assertEquals("Кафе Уют", title());
		assertTrue(texts().containsAll(asList("Ожидается загрузка...", "показать на карте", "сюда", "отсюда", "назад")));
		proxy.close();
		waitFor("the description", () -> texts().contains("Домашняя кухня, завтраки весь день."));
		tap("назад");
		tapRow("Кофейня (1 этаж)");
		assertTrue(texts().contains("Нет описания."));
	}
}
