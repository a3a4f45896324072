/*
 * Checks ParallelSorter.sort on its public arrays: the keys, which include two "Обувь" and two
 * "Аптека", end in the order Arrays.sort gives, and values, ranks and indices move with their
 * keys, so indices[k] names where row k started. labels must stay the same array with the same
 * order, and empty arrays must sort without error.
 */
package com.symetix.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

/** ParallelSorter.sort: the keys order every parallel array; labels stay as they are. */
public class ParallelSorterTest {
	@Test
	public void keysOrderTheParallelArrays() {
		String[] names = { "Суши", "Обувь", "Аптека", "Кафе", "Боулинг", "Обувь", "Цветы", "Книги", "Аптека", "Часы", "Пицца", "Игрушки" };
		ParallelSorter p = new ParallelSorter();
		p.keys = names.clone();
		p.values = new String[names.length];
		p.ranks = new short[names.length];
		p.indices = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			p.values[i] = names[i] + " (" + i + ")";
			// Ranks alternate 0 and 1, so a rank left behind when its key moved fails the loop
			// below.
			p.ranks[i] = (short) (i % 2);
			p.indices[i] = i;
		}
		// Not in sorted order, so a sort that touched labels would reorder them.
		String[] labels = { "2 этаж", "1 этаж" };
		p.labels = labels;
		p.sort();
		String[] sorted = names.clone();
		Arrays.sort(sorted);
		assertArrayEquals(sorted, p.keys);
		for (int k = 0; k < names.length; k++) {
			// Each sorted row is checked through its original index, which also covers duplicates:
			// the two "Аптека" rows (2 and 8) may end in either order as long as each row's key,
			// value and rank share an index.
			int i = p.indices[k];
			assertEquals(names[i], p.keys[k]);
			assertEquals(names[i] + " (" + i + ")", p.values[k]);
			assertEquals(i % 2, p.ranks[k]);
		}
		assertSame(labels, p.labels);
		assertArrayEquals(new String[] { "2 этаж", "1 этаж" }, p.labels);
	}

	@Test
	public void emptyListStays() {
		ParallelSorter p = new ParallelSorter();
		p.keys = new String[0];
		p.values = new String[0];
		p.ranks = new short[0];
		p.indices = new int[0];
		p.sort();
		assertEquals(0, p.keys.length);
	}
}
