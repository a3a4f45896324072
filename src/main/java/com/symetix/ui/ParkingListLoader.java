package com.symetix.ui;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import unnamed.Promotion;
import unnamed.DataReader;

/**
 * Downloads a line-based list and turns each parsable line into a Promotion.
 */
final class ParkingListLoader
  implements Runnable {
	
  private final String serverUrl; 
  private final String region;
  private final String projectId;
  private final Main owner;

  public ParkingListLoader(Main paramMain, String serverUrl, String region, String projectId)  {
    this.owner = paramMain;
    this.serverUrl = serverUrl;
    this.region = region;
    this.projectId = projectId;
    // The thread starts at the end of the constructor, after all fields are set.
    new Thread(this).start();
  }

  public final void run()  {
    HttpConnection localHttpConnection = null;
    String str1 = serverUrl + "/" + region + "/";
    // For example, serverUrl "s", region "r" and projectId "p" give
    // "s/r/?query=SPAMLIST&project=p".
    String str2 = str1 + "?query=SPAMLIST&project=" + this.projectId;
    InputStream localInputStream = null;
    try {
      localHttpConnection = (HttpConnection)Connector.open(str2);
      localHttpConnection.setRequestMethod("GET");
      int i;
      if ((i = localHttpConnection.getResponseCode()) == 200) {
        StringBuffer localStringBuffer = new StringBuffer();
        localInputStream = localHttpConnection.openDataInputStream();
        int j = 0;
        Vector localVector=new Vector();
        // Lines split on '\n'. Blank lines between them are kept as empty strings.
        while ((j = DataReader.read(localInputStream)) != -1)
          if ((char)j == '\n') {
            localVector.addElement(localStringBuffer.toString());
            localStringBuffer = new StringBuffer();
          } else {
            localStringBuffer.append((char)j);
          }

        // A last line with no trailing newline is still kept.
        if (localStringBuffer.length() > 0) {
          localVector.addElement(localStringBuffer.toString());
        }
        int m = localVector.size();
        owner.logic.promotions = new Promotion[m];
        for (int n = 0; n < m; n++)
          owner.logic.promotions[n] = null;
        int k=0;
        // A first line starting with "<br" marks the whole response as failed and sets state 4.
        if (m > 0)
          if (!((String)localVector.elementAt(0)).startsWith("<br")) {
            for (int i3 = 0; i3 < m; i3++)  {
              try  {
                Thread.sleep(40L);
              }
              catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
              }
              Promotion localPromotion = null;
              try {
                localPromotion = new Promotion((String)localVector.elementAt(i3), owner.logic.getMap());
              }
              catch (IOException localIOException)
              {
                // a line that cannot be parsed is skipped
              }

              // k counts skipped lines, so the parsed promotions are packed at the front of the
              // array and the trailing slots stay null.
              if (localPromotion != null)
                owner.logic.promotions[(i3 - k)] = localPromotion;
              else
                k++;
            }
          }
          else {
            owner.actionsDownloadState = 4;
            if (ScreenNavigator.screenIdOf(owner.navigator) == 221) {
              owner.openActionsLoadingRenderer(true);
            }
          }
        localVector.removeAllElements();
        // Only state 3 moves to 2. If screen 221 is showing, it is replaced by screen 222.
        if (owner.actionsDownloadState == 3) {
          owner.actionsDownloadState = 2;
          if (ScreenNavigator.screenIdOf(owner.navigator) == 221) {
            ScreenNavigator.screensOf(owner.navigator).pop();
            ScreenNavigator.screenIdsOf(owner.navigator).pop();
            ScreenBuilder localScreenBuilder = new ScreenBuilder(owner, owner.destinations.buildMenu(105, false), false);
            owner.navigator.setScreenId(222);
            localScreenBuilder.buildScreen("Акции", 0, 222);
          }
        }
      } else {
      	owner.actionsDownloadState = 4;
      	System.out.println("Error in opening HTTP Connection. Error#" + i);
      	if (ScreenNavigator.screenIdOf(owner.navigator) == 221) {
      		owner.openActionsLoadingRenderer(true);
      	}
      }
    }
    catch (IOException localIOException1)
    {
      owner.actionsDownloadState = 4;
      if (ScreenNavigator.screenIdOf(owner.navigator) == 221) {
          owner.openActionsLoadingRenderer(true);
        }
    }
    catch (SecurityException localSecurityException)
    {
      owner.actionsDownloadState = 4;
      if (ScreenNavigator.screenIdOf(owner.navigator) == 221) {
    	  owner.openActionsLoadingRenderer(true);
      }
    }
    finally
    {
      // Close errors are ignored, and the connection is closed even if closing the stream fails.
      try
      {
        if (localInputStream != null) {
          localInputStream.close(); } if (localHttpConnection != null) 
          	localHttpConnection.close();
      }
      catch (IOException localIOException4)
      {
      }
    }
}

}
