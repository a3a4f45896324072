package com.symetix.ui;

import static com.symetix.ui.Emulator.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** On a screen size the program does not support, its message shows in a dialog and OK ends the program. */
public class UnsupportedPhoneTest {
	@Test
	public void unsupportedSizeShowsItsMessage() throws Exception {
		String device = new String(Files.readAllBytes(Paths.get("stubs/device/touch240x320.xml")), StandardCharsets.UTF_8);
		Files.createDirectories(Paths.get("target/test-classes/device"));
		Files.write(Paths.get("target/test-classes/device/small.xml"),
				device.replace("<width>240</width><height>320</height>", "<width>200</width><height>200</height>").getBytes(StandardCharsets.UTF_8));
		final Main main = start("device/small.xml");
		waitFor("the message", () -> texts().contains("Извините!\nВаш телефон не поддерживается."));
		tap("OK");
		waitFor("the end", () -> MIDletBridge.getCurrentMIDlet() != main);
	}
}
