package com.luQFbjMQ.uvmKTeXe132280;

import android.content.Context;

/**
 * Stand-in for the Airpush ad service: it takes the calls the app makes and shows nothing.
 */
public class Airpush {

  public Airpush(Context context) {
  }

  public void startSmartWallAd() {
  }

  public void startPushNotification(boolean test) {
  }

  public void startIconAd() {
  }
}
