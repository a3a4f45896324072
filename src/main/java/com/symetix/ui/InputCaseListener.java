package com.symetix.ui;

import unnamed.ListListener;
import unnamed.TextInput;

final class InputCaseListener
  implements ListListener
{
  private final TextInput textField;

  InputCaseListener(TextInput paramTextField)
  {
    this.textField = paramTextField;
  }

  /* Switches to lower case after the first letter and back to upper case when the field is emptied. */
  public final void onSelectionChanged(int paramInt1, int paramInt2)
  {
    String str;
    // Once a second character is typed in the upper-case mode, input switches to lower case. At
    // exactly two characters, only the second is normalized.
    if ((this.textField.getText().length() > 1) && 
      (this.textField.getInputMode().equals("АБВ"))) { 
    this.textField.setInputMode("абв");  	
    if ((str = this.textField.getText()).length() == 2)
      {
        String str1 = str.substring(1);
        String str2 = str.substring(0, 1);
        this.textField.setText(str2 + CyrillicInput.normalizeText(str1));
      }
    }
    // An emptied field returns to the upper-case mode.
    if ((this.textField.getText().length() == 0) && 
      (this.textField.getInputMode().equals("абв")))
      this.textField.setInputMode("АБВ");
  }
}
