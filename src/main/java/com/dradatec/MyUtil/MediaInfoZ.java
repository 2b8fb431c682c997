/*
 * Plain holder for one file-list entry: name, path and directory flag, plus a bitmap and image
 * view for display. It picks its list icon from the directory flag, then from the MIME type
 * guessed from the name.
 */
package com.dradatec.MyUtil;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dradatec.R;

public class MediaInfoZ {
  public Bitmap mBitmap;
  public ImageView mImageView = null;

  public int icon;
  public String Name;
  public String Path;
  public boolean IsDirectory = false;

  public String type;

  public MediaInfoZ() {

  }

  public MediaInfoZ(String name, String path, boolean isDirectory) {
    Name = name;
    Path = path;
    IsDirectory = isDirectory;
  }

  public int getIcon() {
    if (IsDirectory)
      return R.drawable.folder;
    if (FileUtilZ.getMIMEType(Name).equals("audio/*"))
      return R.drawable.audio_icon;
    else if (FileUtilZ.getMIMEType(Name).equals("video/*"))
      return R.drawable.vedio_icon;
    else
      return R.drawable.doc;
  }

}
