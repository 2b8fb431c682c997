/*
 * Holds process-wide static playback state: the current video path and subtitle, and a
 * VideoContent that keeps a resume position and a shot count per file in SharedPreferences named
 * after the file.
 */
package com.dradatec.MyUtil;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class Constant_V1 {

  public static String mSubtitle = "";
  public static String mVideoPath = "";
	
	public static VideoContent mVideoContent;
	
	/**
	 * 当前视频的内容
	 */
	public static class VideoContent
	{

		public long position = 0;
		public int shotNum = 0;
		public String mPath;

		Context mContext;

		public VideoContent(Context ctx, String path)
		{
			// Only the file name keys the preferences, so same-named files in different folders
			// share one saved position.
			mPath = new File(path).getName();

			mContext = ctx;

			SharedPreferences setting = ctx.getSharedPreferences(mPath, Context.MODE_PRIVATE);

			// The position is stored under the key "percent" although it holds a long position.
			position = setting.getLong("percent", 0);
			shotNum = setting.getInt("shotNum", 0);
		}

		public void save()
		{
			SharedPreferences setting = mContext.getSharedPreferences(mPath, Context.MODE_PRIVATE);

			// Each value is committed separately, so a failure between the two commits can leave
			// only position saved.
			setting.edit().putLong("percent", position).commit();
			setting.edit().putInt("shotNum", shotNum).commit();

		}

	}

}
