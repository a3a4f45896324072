package com.symetix.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;

final class AlertDismissListener
  implements ActionListener
{
  AlertDismissListener(Main owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent event)
  {
    // Only command 0 disposes the box and clears its reference. Other commands leave it open.
    if (event.getCommand().getId() == 0)
    {
      Main.getMessageBox(this.owner).dispose();
      Main.clearMessageBox(this.owner, null);
      // A message shown when the program could not start (no navigator) ends it once read.
      if (this.owner.navigator == null)
        this.owner.exit();
    }
  }

  private final Main owner;
}
