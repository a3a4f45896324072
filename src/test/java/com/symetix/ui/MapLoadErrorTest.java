package com.symetix.ui;

import static com.symetix.ui.Emulator.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** A map folder that holds no map: the load reports it, and OK ends the program. */
public class MapLoadErrorTest {
	@Test
	public void missingMapIsReported() throws Exception {
		final Main main = start();
		main.mapStorage = "e/empty/";
		Main.loadMapFor(main);
		waitFor("the message", () -> texts().contains("Возникла ошибка загрузки карты."));
		tap("OK");
		waitFor("the end", () -> MIDletBridge.getCurrentMIDlet() != main);
	}
}
