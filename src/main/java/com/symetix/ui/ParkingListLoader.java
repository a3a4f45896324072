package com.symetix.ui;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import unnamed.Promotion;
import unnamed.DataReader;

/**
 * Downloads the promotions list on its own thread and fills owner.logic.promotions from it. The
 * HTTP GET body is split into lines, and each line is parsed into a Promotion against the current
 * map. The result goes into owner.actionsDownloadState. If the navigator is on the loading screen
 * (id 221), it is either replaced by the promotions list (id 222) or redrawn through
 * openActionsLoadingRenderer(true).
 */
final class ParkingListLoader
  implements Runnable {
	
  private final String serverUrl; 
  private final String region;
  private final String projectId;
  private final Main owner;

  public ParkingListLoader(Main owner, String serverUrl, String region, String projectId)  {
    this.owner = owner;
    this.serverUrl = serverUrl;
    this.region = region;
    this.projectId = projectId;
    // The constructor starts the thread itself, so creating the object begins the download. All
    // fields are assigned before start.
    new Thread(this).start();
  }

  public final void run()  {
    HttpConnection connection = null;
    String baseUrl = serverUrl + "/" + region + "/";
    // With server "srv", region "r" and project "7" this gives "srv/r/?query=SPAMLIST&project=7".
    String url = baseUrl + "?query=SPAMLIST&project=" + this.projectId;
    InputStream stream = null;
    try {
      connection = (HttpConnection)Connector.open(url);
      connection.setRequestMethod("GET");
      int responseCode;
      if ((responseCode = connection.getResponseCode()) == HttpConnection.HTTP_OK) {
        StringBuffer line = new StringBuffer();
        stream = connection.openDataInputStream();
        int read = 0;
        Vector lines=new Vector();
        // The body is split at each '\n' until DataReader.read returns -1. A final line with no
        // newline is added after the loop.
        while ((read = DataReader.read(stream)) != -1)
          if ((char)read == '\n') {
            lines.addElement(line.toString());
            line = new StringBuffer();
          } else {
            line.append((char)read);
          }

        if (line.length() > 0) {
          lines.addElement(line.toString());
        }
        int count = lines.size();
        // The previous promotions are replaced before any parsing, so while the loop below runs,
        // the new array still holds null slots.
        owner.logic.promotions = new Promotion[count];
        for (int index = 0; index < count; index++)
          owner.logic.promotions[index] = null;
        int skipped=0;
        // With an empty body, count is 0 and the array stays empty, yet a LOADING state still
        // becomes UPDATED below.
        if (count > 0)
          if (!((String)lines.elementAt(0)).startsWith("<br")) {
            for (int index = 0; index < count; index++)  {
              try  {
                // Each line waits Main.SLEEP_TIME before it is parsed.
                Thread.sleep(Main.SLEEP_TIME);
              }
              catch (InterruptedException ex) {
                ex.printStackTrace();
              }
              Promotion promotion = null;
              try {
                promotion = new Promotion((String)lines.elementAt(index), owner.logic.getMap());
              }
              catch (IOException ex)
              {
                // a line that cannot be parsed is skipped
              }

              // skipped counts unparsed lines, so the parsed promotions are packed at the front of the
              // array and the trailing slots stay null.
              if (promotion != null)
                owner.logic.promotions[(index - skipped)] = promotion;
              else
                skipped++;
            }
          }
          else {
            owner.actionsDownloadState = Main.NO_CONNECTION;
            if (ScreenNavigator.screenIdOf(owner.navigator) == 221) {
              owner.openActionsLoadingRenderer(true);
            }
          }
        lines.removeAllElements();
        // Only LOADING becomes UPDATED; after the "<br" branch the state is NO_CONNECTION and
        // stays so. If screen 221 is on top, it is popped from both stacks together and replaced
        // by the list with id 222.
        if (owner.actionsDownloadState == Main.LOADING) {
          owner.actionsDownloadState = Main.UPDATED;
          if (ScreenNavigator.screenIdOf(owner.navigator) == 221) {
            ScreenNavigator.screensOf(owner.navigator).pop();
            ScreenNavigator.screenIdsOf(owner.navigator).pop();
            ScreenBuilder builder = new ScreenBuilder(owner, owner.destinations.buildMenu(Main.CATEGORY_ACTIONS, false), false);
            owner.navigator.setScreenId(222);
            builder.buildScreen("Акции", 0, 222);
          }
        }
      } else {
      	// A non-200 status, an IOException and a SecurityException all end alike: NO_CONNECTION,
      	// and the loading screen is redrawn with true if it is showing.
      	owner.actionsDownloadState = Main.NO_CONNECTION;
      	System.out.println("Error in opening HTTP Connection. Error#" + responseCode);
      	if (ScreenNavigator.screenIdOf(owner.navigator) == 221) {
      		owner.openActionsLoadingRenderer(true);
      	}
      }
    }
    catch (IOException ex)
    {
      owner.actionsDownloadState = Main.NO_CONNECTION;
      if (ScreenNavigator.screenIdOf(owner.navigator) == 221) {
          owner.openActionsLoadingRenderer(true);
        }
    }
    catch (SecurityException ex)
    {
      owner.actionsDownloadState = Main.NO_CONNECTION;
      if (ScreenNavigator.screenIdOf(owner.navigator) == 221) {
    	  owner.openActionsLoadingRenderer(true);
      }
    }
    finally
    {
      try
      {
        // The stream is closed before the connection. An IOException from either close is ignored.
        if (stream != null) {
          stream.close(); } if (connection != null) 
          	connection.close();
      }
      catch (IOException ex)
      {
      }
    }
}

}
