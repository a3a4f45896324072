package com.symetix.ui;

import org.junit.Test;
import unnamed.*;

public class ScratchTest {
	static void dump(String what) throws Exception {
		System.out.println("=== " + what + " current=" + Emulator.display().getCurrent() + " texts=" + (Emulator.screen() == null ? null : Emulator.texts()));
	}
	@Test
	public void explore() throws Exception {
		Emulator.start();
		System.out.println(new java.io.File(System.getProperty("user.home")).getAbsolutePath());
		Emulator.tap("карта");
		Emulator.tap(180, 310);
		Emulator.tapRow("Распаковать карту");
		dump("files");
		for (Drawable d : Emulator.components()) System.out.println(d.getClass().getName() + " " + d.getX() + "," + d.getY() + " " + d.getWidth() + "x" + d.getHeight() + " " + Emulator.text(d));
		Emulator.tapRow("c");
		dump("c");
		Emulator.tapRow("../");
		dump("up");
		Emulator.tapRow("e");
		dump("e");
		Emulator.tap("распаковать");
		for (int i = 0; i < 40; i++) { Screen sc = Emulator.screen(); System.out.println("S " + sc + " " + (sc == null ? "" : sc.getComponentCount() + " " + Emulator.text(sc.getComponentAt(0)) + " " + sc.getContentPane().getComponentCount())); Thread.sleep(100); }
		Thread.sleep(3000);
		dump("after");
		System.out.println("storage=" + Emulator.main.mapStorage);
		javax.microedition.rms.RecordStore rs = javax.microedition.rms.RecordStore.openRecordStore("NNavRMS", false);
		for (int i = 1; i <= rs.getNumRecords(); i++) System.out.println("rec " + i + " " + new String(rs.getRecord(i), "UTF-8"));
		rs.closeRecordStore();
		Emulator.tap(Emulator.find("Еда").getBox());
		dump("food");
	}
}
