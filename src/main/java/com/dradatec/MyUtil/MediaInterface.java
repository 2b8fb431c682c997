/*
 * Static pass-throughs that send the decoder-library check to CheckLibs_V1 and the fallback
 * thumbnail creation to ThumbnailUtils_2; instances hold no state.
 */
package com.dradatec.MyUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

public class MediaInterface {

	public MediaInterface() {
		super();
	}

	public static boolean checkVideoLibs(Activity ctx, int msgID) {
		return CheckLibs_V1.checkVideoLibs(ctx,msgID);
	}

	public static Bitmap getThumbnail_2(Context ctx, String filePath, int kind, long frame) {
		return ThumbnailUtils_2.createVideoThumbnail(ctx, filePath, kind, frame);
	}

}
