/*
 * Text input with two extra keypad modes that type Cyrillic letters, plus a case-folding helper
 * that search code uses. The static block registers the lower- and upper-case letter groups under
 * the mode names "абв" and "АБВ". createTextBox builds an input that lists those names among its
 * modes and starts in the upper-case one. normalizeText folds Latin and Cyrillic capitals so that
 * search text and names compare without regard to case. buildLayout and createCommand change the
 * spacing and command placement of the inherited input.
 */
package com.symetix.ui;

import java.util.Hashtable;

import unnamed.Box;
import unnamed.Command;
import unnamed.Drawable;
import unnamed.Element;
import unnamed.Localizer;
import unnamed.Screen;
import unnamed.TextInput;

final class CyrillicInput extends TextInput
{
    private static Hashtable lowerCyrillicMap;
    private static Hashtable upperCyrillicMap;
    /**
     * Holds the lower-case letters а..я in code order; normalizeText indexes it by a capital's
     * offset from 'А', so its 32 entries must line up with the 32 capitals А..Я.
     */
    private static char[] cyrillicLetters;

    static {
        CyrillicInput.lowerCyrillicMap = new Hashtable();
        CyrillicInput.upperCyrillicMap = new Hashtable();
        // key codes of the keypad digits '2'..'9' and '0'
        CyrillicInput.lowerCyrillicMap.put(new Integer(50), "абвг");
        CyrillicInput.lowerCyrillicMap.put(new Integer(51), "дежз");
        CyrillicInput.lowerCyrillicMap.put(new Integer(52), "ийкл");
        CyrillicInput.lowerCyrillicMap.put(new Integer(53), "мноп");
        CyrillicInput.lowerCyrillicMap.put(new Integer(54), "рсту");
        CyrillicInput.lowerCyrillicMap.put(new Integer(55), "фхцч");
        CyrillicInput.lowerCyrillicMap.put(new Integer(56), "шщъы");
        CyrillicInput.lowerCyrillicMap.put(new Integer(57), "ьэюя");
        // In both modes, key 0 gives a space.
        CyrillicInput.lowerCyrillicMap.put(new Integer(48), " ");
        CyrillicInput.upperCyrillicMap.put(new Integer(50), "АБВГ");
        CyrillicInput.upperCyrillicMap.put(new Integer(51), "ДЕЖЗ");
        CyrillicInput.upperCyrillicMap.put(new Integer(52), "ИЙКЛ");
        CyrillicInput.upperCyrillicMap.put(new Integer(53), "МНОП");
        CyrillicInput.upperCyrillicMap.put(new Integer(54), "РСТУ");
        CyrillicInput.upperCyrillicMap.put(new Integer(55), "ФХЦЧ");
        CyrillicInput.upperCyrillicMap.put(new Integer(56), "ШЩЪЫ");
        CyrillicInput.upperCyrillicMap.put(new Integer(57), "ЬЭЮЯ");
        CyrillicInput.upperCyrillicMap.put(new Integer(48), " ");
        // This registration runs once, when the class is first initialized, which happens before
        // createTextBox can select these modes.
        TextInput.setDeleteLabel("Удалить");
        TextInput.addMapping("абв", CyrillicInput.lowerCyrillicMap, false);
        TextInput.addMapping("АБВ", CyrillicInput.upperCyrillicMap, false);
        CyrillicInput.cyrillicLetters = new char[] { 'а', 'б', 'в', 'г', 'д', 'е', 'ж', 'з', 'и', 'й', 'к', 'л', 'м', 'н', 'о', 'п', 'р', 'с', 'т', 'у', 'ф', 'х', 'ц', 'ч', 'ш', 'щ', 'ъ', 'ы', 'ь', 'э', 'ю', 'я' };
    }
    
    // lower-cases Latin and upper-case Cyrillic letters
    static String normalizeText(final String text) {
        // Works on a copy of the characters, so the argument is not changed; a null text throws on
        // length().
        final char[] array = new char[text.length()];
        text.getChars(0, text.length(), array, 0);
        for (int i = 0; i < array.length; ++i) {
            // Everything below 'А' (U+0410) goes through Character.toLowerCase, which covers Latin
            // letters and also Ё at U+0401.
            if (array[i] < 'А') {
                array[i] = Character.toLowerCase(array[i]);
            }
            else if (array[i] < 'а') {
                array[i] = CyrillicInput.cyrillicLetters[array[i] - 'А'];
            }
        }
        return new String(array);
    }
    
    @Override
    protected final Command createCommand(final Command command, final Command otherCommand) {
        // The inherited command is created first. The form is then revalidated, and the passed-in
        // command is put at position 0 of the form's commands, while the created command is what
        // gets returned.
        final Command created = super.createCommand(command, otherCommand);
        final Screen form;
        (form = this.getForm()).revalidate();
        form.addCommand(command, 0);
        return created;
    }
    
    @Override
    protected final Box buildLayout() {
        final Box layout = super.buildLayout();
        // Only Element children get margins and padding of 2, set alike in the normal, selected
        // and pressed styles so the spacing stays the same on focus or press; other drawables are
        // skipped.
        for (int i = 0; i < layout.getComponentCount(); ++i) {
            final Drawable drawable;
            if (!((drawable = layout.getComponentAt(i)) instanceof Element)) {
                continue;
            }
            final Element element = (Element)drawable;
            element.getStyle().setMargins(2, 2, 2, 2);
            element.getStyle().setPadding(2, 2, 2, 2);
            element.getSelectedStyle().setMargins(2, 2, 2, 2);
            element.getSelectedStyle().setPadding(2, 2, 2, 2);
            element.getPressedStyle().setMargins(2, 2, 2, 2);
            element.getPressedStyle().setPadding(2, 2, 2, 2);
        }
        layout.getStyle().setPadding(2, 2, 2, 2);
        return layout;
    }
    
    static TextInput createTextBox() {
        // With the simple-input setting, a plain TextInput is returned, with no Cyrillic modes,
        // cycling or mode listener.
        if (Localizer.getInstance().isSimpleInput()) {
            return new TextInput();
        }
        // The first two names match the mappings registered in the static block, and the input
        // starts in upper-case Cyrillic.
        final String[] modes = { "АБВ", "абв", "Abc", "abc", "ABC", "123" };
        final TextInput textInput;
        (textInput = new CyrillicInput()).setModes(modes);
        textInput.setInputMode("АБВ");
        textInput.setCycling(true);
        textInput.setShowIndicator(true);
        textInput.addModeListener(new InputCaseListener(textInput));
        return textInput;
    }
}
