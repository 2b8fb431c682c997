package com.dradatec.MyUtil;

import java.util.ArrayList;

/**
 * The play list and the index in it that MediaBrowserUI.openMedia sets and the player reads.
 */
public class StaticDatasZ {
  public static ArrayList<MediaInfoZ> playLists = new ArrayList<MediaInfoZ>();
  /**
   * Static, so the list and index outlive each activity and are shared across the process.
   */
  public static int playId = 0;
}
