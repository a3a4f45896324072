/*
 * Runs SearchableList.applyFilter over fixed names and compares the rows it keeps: a query matches
 * where a word starts, after a space, quote or bracket as the expected rows show, in either case
 * for Cyrillic and Latin letters, and an empty query keeps every name in order. The list is built
 * on a started program whose destinations list is replaced by a ParallelSorter keyed by the same
 * names.
 */
package com.symetix.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ArrayListModel;

/** The search field's rule (SearchableList.applyFilter): the query starts a word, in any case. */
public class SearchFilterTest {
	/**
	 * Each name tests a boundary: a word after a quote, a bracket or a space, a number in
	 * brackets, and "Суперкафе", where "кафе" starts no word.
	 */
	static final String[] NAMES = { "Кафе \"Уют\"", "Аптека (24 часа)", "Shoe Shop", "Суперкафе", "Кафе Уют", "Фото", "Банк Ана", "\"Ромашка\"", "(Ясли) и игры" };
	static SearchableList list;

	@BeforeClass
	public static void start() throws Exception {
		Main main = Emulator.start();
		ParallelSorter sorter = new ParallelSorter();
		sorter.keys = NAMES;
		// The sorter is put in place before the list is built.
		main.destinations.list = sorter;
		list = new SearchableList(main, new ArrayListModel(NAMES));
	}

	/**
	 * Applies the query, then copies the rows the list now holds, in their order.
	 */
	static List<String> rows(String query) {
		list.applyFilter(query);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			rows.add((String) list.getElement(i));
		}
		return rows;
	}

	@Test
	public void queryStartsAWord() {
		assertEquals(Arrays.asList("Кафе \"Уют\"", "Кафе Уют"), rows("уют"));
		assertEquals(Arrays.asList("Аптека (24 часа)"), rows("24"));
		assertEquals(Arrays.asList("Аптека (24 часа)"), rows("час"));
		// "фе" occurs only inside words ("Кафе", "Суперкафе"), so no row remains.
		assertEquals(Arrays.asList(), rows("фе"));
		// Only "Ана" starts with the query; in "Банк" it stands inside the word.
		assertEquals(Arrays.asList("Банк Ана"), rows("ан"));
		assertEquals(Arrays.asList("\"Ромашка\""), rows("ром"));
		assertEquals(Arrays.asList("(Ясли) и игры"), rows("ясл"));
		assertEquals(Arrays.asList(NAMES), rows(""));
	}

	@Test
	public void anyCaseCyrillicOrLatin() {
		// "КаФЕ" matches both "Кафе" names but not "Суперкафе".
		assertEquals(Arrays.asList("Кафе \"Уют\"", "Кафе Уют"), rows("КаФЕ"));
		assertEquals(Arrays.asList("Фото"), rows("ФОТ"));
		assertEquals(Arrays.asList("Shoe Shop"), rows("sHOP"));
	}
}
