/*
 * Runs the deals loader against a local DealsServer serving one file and checks which lines become
 * promotions and which responses count as failures.
 */
package com.symetix.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import deals.DealsServer;
import unnamed.Promotion;

/** The deals loader (ParkingListLoader) against the stand-in server: lines it skips, responses it fails. */
public class DealsLoaderTest {
	static Main main;
	static String server;

	@BeforeClass
	public static void start() throws Exception {
		File folder = Files.createTempDirectory("deals").toFile();
		// Of the four lines, the second names no place on the map and the third has no separators;
		// only the first and fourth should load.
		Files.write(new File(folder, "babylon.txt").toPath(), ("Обувь|Скидка 30%|На летнюю обувь.\n"
				+ "Ресторан Луна|Ланч|Его нет на карте.\n" + "строка без полей\n" + "Книги|Распродажа|До 50%.").getBytes(StandardCharsets.UTF_8));
		// Port 0 lets the system choose a free port.
		int port = DealsServer.start(0, folder).getAddress().getPort();
		server = "http://127.0.0.1:" + port;
		// The HTTP proxy settings point at the local server before the MIDlet starts.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		main = Emulator.start();
		// The startup download must finish first, or it could overwrite the state that load sets.
		Emulator.waitFor("the first download", () -> main.actionsDownloadState == 2 || main.actionsDownloadState == 4);
	}

	/** Loads the list as StartupLoader does and returns the state it ends in. */
	static int load(String url, String project) throws Exception {
		// Setting 3 first lets the wait notice when the loader has moved on to another state.
		main.actionsDownloadState = 3;
		new ParkingListLoader(main, url, "update", project);
		Emulator.waitFor("the download", () -> main.actionsDownloadState != 3);
		return main.actionsDownloadState;
	}

	@Test
	public void linesNamingNoDestinationOrUnparsableAreSkipped() throws Exception {
		assertEquals(2, load(server, "babylon"));
		Promotion[] deals = main.logic.promotions;
		// The array keeps a slot for each line, and the kept deals come first, followed by nulls.
		assertEquals(4, deals.length);
		assertEquals("Обувь", deals[0].code);
		assertEquals("Скидка 30%", deals[0].name);
		assertEquals("На летнюю обувь.", deals[0].details);
		assertEquals(main.logic.getMap().indexOfDestination("Обувь"), deals[0].placeIndex);
		assertEquals("Книги", deals[1].code);
		assertNull(deals[2]);
		assertNull(deals[3]);
		// Only the two kept deals appear in the menu, as "name (code)".
		assertArrayEquals(new String[] { "Скидка 30% (Обувь)", "Распродажа (Книги)" }, main.logic.getMenu(105, false).values);
	}

	@Test
	public void failedResponsesGiveNoConnection() throws Exception {
		// An unknown project, a 404 and a refused connection all end in state 4.
		assertEquals(4, load(server, "unknown"));
		HttpServer notFound = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		notFound.createContext("/", exchange -> {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		notFound.start();
		assertEquals(4, load("http://127.0.0.1:" + notFound.getAddress().getPort(), "babylon"));
		notFound.stop(0);
		// A socket closed straight away leaves a port that refuses connections.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		assertEquals(4, load("http://127.0.0.1:" + closed.getLocalPort(), "babylon"));
	}
}
