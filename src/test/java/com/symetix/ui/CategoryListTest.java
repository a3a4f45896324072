package com.symetix.ui;

import static com.symetix.ui.Emulator.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A category list: its destinations sorted as "Name (floor)", the search field, a row's info, the list options. */
public class CategoryListTest {
	@Test
	public void foodListFiltersAndOpensInfo() throws Exception {
		start();
		menu("Еда");
		assertEquals("Еда", title());
		assertEquals(asList("Бургеры (2 этаж)", "Кафе Уют (1 этаж)", "Кофейня (1 этаж)", "Пицца (2 этаж)", "Суши (1 этаж)"), rows());
		type(field(), "уЮ");
		assertEquals(asList("Кафе Уют (1 этаж)"), rows());
		tap("опции");
		assertEquals(asList("\u0420\u0443\u0441\\Eng", "\u041f\u043e \u0430\u043b\u0444\u0430\u0432\u0438\u0442\u0443\\\u041f\u043e \u044d\u0442\u0430\u0436\u0430\u043c"), rows());
		tap("назад");
		tapRow("Кафе Уют (1 этаж)");
		assertEquals("Кафе Уют", title());
	}
}
