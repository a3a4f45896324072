/*
 * Closes the container it was built with when an event carries its one stored command; events with
 * any other command are ignored.
 */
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

  ItemDismissListener(Main owner, Command command, Container container)
  {
    this.target = command;
    this.screen = container;
  }

  public final void actionPerformed(ActionEvent event)
  {
    if (event.getCommand().equals(this.target))
      this.screen.dispose();
  }
}
