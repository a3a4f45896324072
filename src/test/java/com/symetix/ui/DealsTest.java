/*
 * Opens the deals from a local DealsServer and follows one deal through its text and buttons to
 * its place on the map.
 */
package com.symetix.ui;

import static com.symetix.ui.Emulator.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import deals.DealsServer;

/** The deals from the stand-in server: the list, a deal's text and buttons, its place on the map. */
public class DealsTest {
	@Test
	public void dealsListAndText() throws Exception {
		// Serves the stubs/deals folder on a free port and sets it as the program's HTTP proxy.
		int port = DealsServer.start(0, new File("stubs/deals")).getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
		start();
		menu("Акции");
		// The list exists only once the deals have arrived.
		waitFor("the deals", () -> list() != null);
		assertEquals(asList("Скидка 30% (Обувь)", "Второй кофе в подарок (Кафе Уют)", "Утренние сеансы (Кинотеатр)", "Распродажа (Книги)"), rows());
		tapRow("Утренние сеансы (Кинотеатр)");
		assertTrue(texts().containsAll(asList("Билеты на утренние сеансы за полцены.", "показать на карте", "сюда", "отсюда")));
		tap("показать на карте");
		waitFor("the map", () -> onMap());
		// The map's selected destination is read from a private field, since it has no getter.
		assertTrue(onMap() && "Кинотеатр".equals(get(get(main.logic, "destination"), "name")));
	}
}
