package com.symetix.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Container;

final class AlertDismissListener
  implements ActionListener
{
  AlertDismissListener(Main paramMain)
  {
    this.owner = paramMain;
  }

  public final void actionPerformed(ActionEvent paramEvent)
  {
    // Only command 0 disposes the box and clears its reference. Other commands leave it open.
    if (paramEvent.getCommand().getId() == 0)
    {
      Main.getMessageBox(this.owner).dispose();
      Main.clearMessageBox(this.owner, (Container)null);
      // A message shown when the program could not start (no navigator) ends it once read.
      if (this.owner.navigator == null)
        this.owner.exit();
    }
  }

  private final Main owner;
}
