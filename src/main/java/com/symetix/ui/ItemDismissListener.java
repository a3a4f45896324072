package com.symetix.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Container;

final class ItemDismissListener
  implements ActionListener
{
  private final Command target;
  private final Container screen;

  ItemDismissListener(Main paramMain, Command paramCommand, Container paramContainer)
  {
    this.target = paramCommand;
    this.screen = paramContainer;
  }

  public final void actionPerformed(ActionEvent paramEvent)
  {
    // Only the command given at construction disposes the container. Any other command is ignored.
    if (paramEvent.getCommand().equals(this.target))
      this.screen.dispose();
  }
}
