package com.symetix.ui;

import static com.symetix.ui.Emulator.*;

import java.net.ServerSocket;

import org.junit.Test;

/** "Загрузка..." while the deals load, then, the connection lost, "Нет соединения с интернетом." in its place. */
public class DealsOfflineTest {
	@Test
	public void loadingThenNoConnection() throws Exception {
		ServerSocket proxy = holdingProxy();
		start();
		menu("Акции");
		waitFor("the loading text", () -> texts().contains("Загрузка..."));
		proxy.close();
		waitFor("the message", () -> texts().contains("Нет соединения с интернетом."));
	}
}
