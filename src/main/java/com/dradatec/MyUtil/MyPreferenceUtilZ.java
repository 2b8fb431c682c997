package com.dradatec.MyUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

/**
 * Saves and loads a list of strings under a key, in order, as its size and one entry per index.
 */
public class MyPreferenceUtilZ {
  private SharedPreferences mPreferences;

  public MyPreferenceUtilZ(Context context) {
    mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
  }

  public void saveArrayPreference(String key, ArrayList<String> list) {
    SharedPreferences.Editor editor = mPreferences.edit();
    // Saving a shorter list leaves the old higher-index keys in place. They are never read,
    // because the stored size bounds the load loop.
    editor.putInt(key + "_size", list.size());
    for (int i = 0; i < list.size(); i++)
      editor.putString(key + "_" + i, list.get(i));
    // commit writes before returning, so a load right after sees the new list.
    editor.commit();
  }

  /** An empty list when nothing was saved under key. */
  public ArrayList<String> getArrayPreference(String key) {
    ArrayList<String> list = new ArrayList<String>();
    int size = mPreferences.getInt(key + "_size", 0);
    // An index missing within the stored size reads as "".
    for (int i = 0; i < size; i++)
      list.add(mPreferences.getString(key + "_" + i, ""));
    return list;
  }

}
