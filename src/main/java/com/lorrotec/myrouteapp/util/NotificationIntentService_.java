/*
 * Assigns the inherited notificationHelper and preferences fields in onCreate, before calling the
 * parent's onCreate, so both are set by the time it runs.
 */
package com.lorrotec.myrouteapp.util;

import notification.NotificationHelper;
import prefs.UserPreferences;

public final class NotificationIntentService_
  extends NotificationIntentService
{

  @Override
  public void onCreate() {
    initServices();
    super.onCreate();
  }

  private void initServices() {
    notificationHelper = new NotificationHelper(this);
    preferences = new UserPreferences(this);
  }

}
