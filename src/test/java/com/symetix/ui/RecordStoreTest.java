/*
 * Calls Main's record store methods directly on a running program: the parking place is saved,
 * cleared with null, then saved twice more, and a plain key/value pair is written. Each result is
 * read back through the private loadValueAfter, invoked by reflection between loadRecordStore and
 * closeRecordStore.
 */
package com.symetix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/** The key/value record pairs in Main's record store: the parking place and loadValueAfter. */
public class RecordStoreTest {
	/**
	 * Started once for the class; each test reads back only keys it writes itself.
	 */
	static Main main;

	@BeforeClass
	public static void start() throws Exception {
		main = Emulator.start();
	}

	/** What the program reads at its start: the record after the key. */
	static String valueAfter(String key) throws Exception {
		Method m = Main.class.getDeclaredMethod("loadValueAfter", String.class);
		m.setAccessible(true);
		// The store is opened for the read and closed in finally, so a failed invoke still closes
		// it before the next call.
		Main.loadRecordStore(main);
		try {
			return (String) m.invoke(main, key);
		} finally {
			Main.closeRecordStore(main);
		}
	}

	@Test
	public void parkingIsSetClearedAndSetAgain() throws Exception {
		Main.saveParkingMemory(main, "a20");
		assertEquals("a20", Main.getSavedParking(main));
		assertEquals("a20", valueAfter("parking_mem"));
		// null removes the place: both the getter and the stored record then give null.
		Main.saveParkingMemory(main, null);
		assertNull(Main.getSavedParking(main));
		assertNull(valueAfter("parking_mem"));
		Main.saveParkingMemory(main, "b10");
		assertEquals("b10", valueAfter("parking_mem"));
		// A second save after b10 replaces it; the read gives only the latest value.
		Main.saveParkingMemory(main, "c30");
		assertEquals("c30", valueAfter("parking_mem"));
	}

	@Test
	public void valueAfterItsKey() throws Exception {
		Main.loadRecordStore(main);
		Main.saveRecordPair(main, "ключ", "значение");
		Main.closeRecordStore(main);
		assertEquals("значение", valueAfter("ключ"));
		// Neither a stored value nor an absent key yields a record.
		assertNull(valueAfter("значение"));
		assertNull(valueAfter("нет"));
	}
}
