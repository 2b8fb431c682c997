package com.dradatec.MyUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class ThumbnailUtils_1Z {

  /** Android's own video thumbnail, or null when there is none. */
  public static Bitmap getVideoThumbnail(Context ctx, String filePath) {
    // Decodes the file on the calling thread, so the call blocks until it is done.
    return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MICRO_KIND);
  }

}
