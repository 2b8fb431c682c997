package com.dradatec.MyUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.IOException;

public class ThumbnailUtils_2 {
  private static final int TARGET_SIZE_MINI_THUMBNAIL = 320;
  private static final int TARGET_SIZE_MICRO_THUMBNAIL = 96;

  /**
   * A frame of the video at frame microseconds (any frame when negative), scaled to the size of
   * kind (MediaStore's MINI_KIND or MICRO_KIND); null when no frame can be read.
   */
  public static Bitmap createVideoThumbnail(Context ctx, String filePath, int kind, long frame) {
    Bitmap bitmap;
    // try-with-resources closes the retriever on every path, including the failures caught below.
    try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
      retriever.setDataSource(filePath);
      bitmap = retriever.getFrameAtTime(frame);
    } catch (RuntimeException | IOException e) {
      // A bad path or an unreadable file throws here; the caller gets null instead.
      return null;
    }
    if (bitmap == null)
      return null;
    // Micro is cropped to a 96 x 96 square, and OPTIONS_RECYCLE_INPUT frees the full frame.
    if (kind == MediaStore.Video.Thumbnails.MICRO_KIND)
      return ThumbnailUtils.extractThumbnail(bitmap, TARGET_SIZE_MICRO_THUMBNAIL,
          TARGET_SIZE_MICRO_THUMBNAIL, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    // Mini keeps the aspect ratio with the longer side at most 320: a 640 x 360 frame becomes 320
    // x 180. Smaller frames are returned as they are.
    int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
    if (max > TARGET_SIZE_MINI_THUMBNAIL) {
      float scale = (float) TARGET_SIZE_MINI_THUMBNAIL / max;
      bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(scale * bitmap.getWidth()),
          Math.round(scale * bitmap.getHeight()), true);
    }
    return bitmap;
  }

}
