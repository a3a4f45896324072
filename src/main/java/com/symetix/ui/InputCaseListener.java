package com.symetix.ui;

import unnamed.ListListener;
import unnamed.TextInput;

final class InputCaseListener
  implements ListListener
{
  private final TextInput textField;

  InputCaseListener(TextInput textField)
  {
    this.textField = textField;
  }

  /* Switches to lower case after the first letter and back to upper case when the field is emptied. */
  public final void onSelectionChanged(int event, int index)
  {
    String text;
    // Once a second character is typed in the upper-case mode, input switches to lower case. At
    // exactly two characters, only the second is normalized.
    if ((this.textField.getText().length() > 1) && 
      (this.textField.getInputMode().equals("АБВ"))) { 
    this.textField.setInputMode("абв");  	
    if ((text = this.textField.getText()).length() == 2)
      {
        String rest = text.substring(1);
        String first = text.substring(0, 1);
        this.textField.setText(first + CyrillicInput.normalizeText(rest));
      }
    }
    // An emptied field returns to the upper-case mode.
    if ((this.textField.getText().length() == 0) && 
      (this.textField.getInputMode().equals("абв")))
      this.textField.setInputMode("АБВ");
  }
}
