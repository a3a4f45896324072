package com.symetix.ui;

import unnamed.DefaultHandler;

/**
 * The keypad input bound to the search field; the field's listeners re-run the filter on each change.
 */
final class FilterInputHandler extends DefaultHandler
{
}
