/*
 * Static two-step thumbnail lookup; kind and frame reach only the second step, so the first step
 * is tried without them.
 */
package com.dradatec.MyUtil;

import android.content.Context;
import android.graphics.Bitmap;

public class GetThumbnailZ {
  /**
   * 先用 ThumbnailUtils_1Z 取视频缩略图，失败时再用 MediaInterface.getThumbnail_2
   *@return thumbnail Bitmap, or null
   */
  public static Bitmap getThumbnail(Context mContext, String filePath, int kind, long frame) {
    Bitmap bitmap = ThumbnailUtils_1Z.getVideoThumbnail(mContext, filePath);

    if (bitmap == null) {
      bitmap = MediaInterface.getThumbnail_2(mContext, filePath, kind, frame);
    }

    return bitmap;
  }

}
