package com.ixletia.mobile.core.lib.gaming;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

/**
 * Rating manager implementation for Android.
 *
 */
public class AndroidRatingManager implements RatingManagerInterface {

  private Application app;
  
  /**
   * Constructor.
   * @param app Application object
   */
  public AndroidRatingManager(Application app) {
    this.app = app;
  }
  
  @Override
  public void goToMarketPage() {
    String packageName = app.getPackageName();
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    // Needed because the activity is started from an Application context rather than from an
    // Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      app.startActivity(intent);
    } catch(Exception e) {}
  }

}
