/*
 * Supplies a fixed name and an empty description for the service's notification channel.
 */
package com.alremex.workoutintervalplayer;

class WorkoutIntervalPushNotificationConfig {
  public WorkoutIntervalPushNotificationConfig() {}

  public String getChannelName() {
    return "Audio cues";
  }

  public String getChannelDescription() {
    return "";
  }

}
