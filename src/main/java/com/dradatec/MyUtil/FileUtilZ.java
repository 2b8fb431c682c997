package com.dradatec.MyUtil;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtilZ {
  private static final List<String> VIDEO_TYPES = Arrays.asList("3gp", "avi", "flv", "mp4",
      "rmvb", "swf", "mkv", "mov", "mpg", "mpeg", "rm", "wmv", "m4v", "ts", "webm");
  private static final List<String> AUDIO_TYPES = Arrays.asList("ape", "mp3", "ogg", "wav", "wma",
      "wv", "aac", "amr", "flac", "m4a", "mid");

  public static boolean checkSDcard() {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  // The type by the extension of a bare name, a path or a URL: "video/*", "audio/*", or "*/*"
  // for the rest.
  public static String getMIMEType(String name) {
    int dot = name.lastIndexOf('.');
    // Lowercased so "a.MP4" matches "mp4".
    String end = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    if (VIDEO_TYPES.contains(end))
      return "video/*";
    if (AUDIO_TYPES.contains(end))
      return "audio/*";
    return "*/*";
  }

  /**
   * Writes the bitmap to path as a JPEG; nothing is written when there is no bitmap.
   */
  public static void saveBitmapToFile(Bitmap bitmap, String path) {
    if (bitmap == null)
      return;
    try {
      FileOutputStream out = new FileOutputStream(path);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
      out.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Adds the path of every video and audio file in folder and its subfolders to list, and
   * returns it.
   */
  public static ArrayList<String> getVideoFile(ArrayList<String> list, File folder, int depth) {
    File[] files = folder.listFiles();
    // listFiles gives null for a folder it can't read or a path that is no directory; the list
    // then comes back unchanged.
    if (files == null)
      return list;
    for (File file : files) {
      // Subfolders go into the same list. Files with neither a video nor an audio extension, such
      // as notes.txt, are left out.
      if (file.isDirectory())
        getVideoFile(list, file, depth + 1);
      else if (!getMIMEType(file.getName()).equals("*/*"))
        list.add(file.getAbsolutePath());
    }
    return list;
  }

}
