package com.symetix.ui;

import static com.symetix.ui.Emulator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import unnamed.Camera;

/** The map screen stands still while the program is paused and moves again once resumed; "выход" ends it. */
public class ExitTest {
	@Test
	public void pauseResumeAndExit() throws Exception {
		start();
		tap("карта");
		waitFor("the map", () -> onMap());
		Camera camera = camera();
		int x = camera.getCenterX();
		MIDletAccess access = MIDletBridge.getMIDletAccess(main);
		access.pauseApp();
		key('6');
		assertEquals(x, camera.getCenterX());
		access.startApp();
		key('6');
		assertTrue(camera.getCenterX() > x);
		tap(60, 310);
		waitFor("the screen", () -> screen() != null);
		tap("выход");
		waitFor("the end", () -> MIDletBridge.getCurrentMIDlet() != main);
	}
}
