package com.symetix.ui;

import static com.symetix.ui.Emulator.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;

import org.junit.Test;

import unnamed.MapCanvas;
import unnamed.MapWriter;
import unnamed.SpriteImage;

/**
 * The file list of the device's folders ("../" up, "назад" out); "распаковать" copies the bundled map into
 * the folder, keeps the folder under "map_storage" and loads the map from there.
 */
public class UnpackTest {
	@Test
	public void unpackIntoAFolder() throws Exception {
		start();
		tap("карта");
		waitFor("the map", () -> onMap());
		tap(180, 310);
		waitFor("the screen", () -> screen() != null);
		tapRow("Распаковать карту");
		assertEquals(asList("c", "e"), rows());
		tapRow("c");
		assertTrue(rows().equals(asList("../")) && texts().contains("распаковать"));
		tapRow("../");
		assertEquals(asList("c", "e"), rows());
		tap("назад");
		assertEquals("Опции", title());
		tapRow("Распаковать карту");
		tapRow("e");
		tap("распаковать");
		waitFor("the main menu", () -> texts().contains("Главное меню"));
		assertEquals("e/nn/", main.getMapStorage());
		assertEquals(asList("map_storage", "e/nn/"), records());
		assertTrue(new File(System.getProperty("user.home"), ".microemulator/filesystem/e/nn/maps/babylon/levels.nml").isFile());
		menu("Еда");
		assertEquals(5, rows().size());
		// a map kept only in the folder takes its label images from there too
		File kept = new File(System.getProperty("user.home"), ".microemulator/filesystem/e/nn/maps/kept");
		MapWriter.sample().writeAll(kept, Collections.singletonMap("coded_name.txt", "kept\n"));
		SpriteImage[][] labels = (SpriteImage[][]) get(new MapCanvas(main, 240, 320, 3, "kept").getMap(), "labels");
		assertNotNull(labels[0][0].getImage());
	}
}
