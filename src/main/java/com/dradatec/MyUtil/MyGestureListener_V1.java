/*
 * Turns touch gestures on the player activity into playback control. A single tap toggles the
 * media controller. A scroll is routed by where it began across the screen: the right sixth
 * changes stream volume, the left sixth changes window brightness, and the middle shows a seek
 * preview. The activity feeds it touch events and, on finger up, resets mVolume, mBrightness and
 * riseTime to -1 and seeks to willPosition. The constructor looks up views, so it must be built
 * after the activity's content view is set.
 */
package com.dradatec.MyUtil;

import android.content.Context;
import android.media.AudioManager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatec.R;
import com.dradatec.VideoPlayerActivity;
import com.dradatec.VideoView.MediaController_V1Z;
import com.dradatec.VitamioUtil.StringUtils_V1;

public class MyGestureListener_V1 extends GestureDetector.SimpleOnGestureListener {
  VideoPlayerActivity mVideoPlayer;
  /**
   * Start position and duration in milliseconds used by the seek preview.
   */
  long progress, max;
  AudioManager mAudioManager;
  /**
   * 最大声音
   */
  private int mMaxVolume;
  /**
   * 当前声音
   */
  public int mVolume = -1;
  /**
   * 当前亮度
   */
  public float mBrightness = -1f;

  private ImageView mOperationBg;
  private ImageView mOperationPercent;
  public TextView mTextView;
  public MediaController_V1Z mMediaController;
  public View mVolumeBrightnessLayout;
  /**
   * riseTime stays -1 in the code here, so progress and max are reread on each scroll; a
   * willPosition of -1 means no pending seek.
   */
  public int riseTime = -1;
  public long willPosition = -1;

  public MyGestureListener_V1(VideoPlayerActivity videoPlayer) {
    super();

    mVideoPlayer = videoPlayer;

    mAudioManager = (AudioManager) mVideoPlayer.getSystemService(Context.AUDIO_SERVICE);
    // 最大音量
    mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    // 手势调声音的浮层
    mOperationBg = (ImageView) mVideoPlayer.findViewById(R.id.cxv1_gestureListener_bg);
    mOperationPercent = (ImageView) mVideoPlayer.findViewById(R.id.cxv1_gestureListener_percent);
    // Shared overlay for volume and brightness; the activity hides it 500 ms after a gesture ends.
    mVolumeBrightnessLayout = mVideoPlayer.findViewById(R.id.cxv1_gestureListener_volume_brightness);
    // MediaController
    mMediaController = mVideoPlayer.mMediaController;
    // text
    mTextView = (TextView) mVideoPlayer.findViewById(R.id.willtime);

  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    toggleMediaControlsVisiblity();
    return super.onSingleTapUp(e);
  }

  /** 设置MediaController(播放工具条)是否可视 */
  private void toggleMediaControlsVisiblity() {
    if (mMediaController.isShowing()) {
      mMediaController.hide();
    } else {
      mMediaController.show();
    }
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    // e1 is the first down event of the gesture, so every offset is measured from where the finger
    // started, not from the last scroll step.
    float mOldX = e1.getX();
    float mOldY = e1.getY();
    int y = (int) e2.getRawY();
    int x = (int) e2.getRawX();
    Display disp = mVideoPlayer.getWindowManager().getDefaultDisplay();
    int windowWidth = disp.getWidth();
    int windowHeight = disp.getHeight();

    // Vertical travel is divided by window height: dragging up 300 px on a 1200 px screen gives
    // +0.25. A start exactly on a sixth boundary matches no branch and does nothing.
    if (mOldX > windowWidth * 5.0 / 6.0)// 右边滑动
      onVolumeSlide((mOldY - y) / windowHeight);
    else if (mOldX < windowWidth / 6.0)// 左边滑动
      onBrightnessSlide((mOldY - y) / windowHeight);
    else if (mOldX < windowWidth * 5.0 / 6.0 && mOldX > windowWidth / 6.0) {
      onSeekBarSlide((x - mOldX));
    }
    return super.onScroll(e1, e2, distanceX, distanceY);
  }

  public void onSeekBarSlide(float distance) {
    if (riseTime == -1) {
      progress = mMediaController.mPlayer.getCurrentPosition();
      max = mMediaController.mPlayer.getDuration();
    }

    if (mTextView.getVisibility() != View.VISIBLE)
      mTextView.setVisibility(View.VISIBLE);
    // Each pixel of horizontal travel moves the target by 500 ms. For example, 40 px right from
    // 60000 gives 80000, which is then clamped to 0..max.
    willPosition = progress + (long) (500 * distance);
    if (willPosition >= max)
      willPosition = max;
    if (willPosition <= 0)
      willPosition = 0;
    mTextView.setText(StringUtils_V1.generateTime(willPosition));
  }

  /**
   * 滑动改变声音大小
   *
   * @param percent
   */
  public void onVolumeSlide(float percent) {
    if (mVolume == -1) {
      mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      if (mVolume < 0)
        mVolume = 0;

      // 显示
      mOperationBg.setImageResource(R.drawable.cxv1_ringer_on);
      mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
    }

    // Works relative to the volume captured at gesture start. For example, with max 15, start 5
    // and percent 0.25, (int)3.75 = 3 gives index 8, clamped to 0..max.
    int index = (int) (mMaxVolume * percent) + mVolume;
    if (index > mMaxVolume)
      index = mMaxVolume;
    else if (index < 0)
      index = 0;

    // 变更声音
    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

    // 变更进度条
    ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
    // The bar width scales the full bar's layout width; multiplying before dividing keeps integer
    // math from truncating to zero.
    lp.width = (mVideoPlayer.findViewById(R.id.cxv1_gestureListener_full)).getLayoutParams().width
        * index / mMaxVolume;
    mOperationPercent.setLayoutParams(lp);
  }

  /**
   * 滑动改变亮度
   *
   * @param percent
   */

  void onBrightnessSlide(float percent) {
    if (mBrightness < 0) {
      // A negative screenBrightness means the window follows the system setting; that and 0 are
      // replaced by 0.5, and values below 0.01 are raised to 0.01.
      mBrightness = mVideoPlayer.getWindow().getAttributes().screenBrightness;
      if (mBrightness <= 0.00f)
        mBrightness = 0.50f;
      if (mBrightness < 0.01f)
        mBrightness = 0.01f;

      // 显示
      mOperationBg.setImageResource(R.drawable.cxv1_light_hight);
      mVolumeBrightnessLayout.setVisibility(View.VISIBLE);

    }
    WindowManager.LayoutParams lpa = mVideoPlayer.getWindow().getAttributes();
    // Adds the offset to the brightness captured at gesture start, e.g. 0.5 + 0.25 = 0.75, clamped
    // to 0.01..1 so it never reaches 0.
    lpa.screenBrightness = mBrightness + percent;
    if (lpa.screenBrightness > 1.0f)
      lpa.screenBrightness = 1.0f;
    else if (lpa.screenBrightness < 0.01f)
      lpa.screenBrightness = 0.01f;
    mVideoPlayer.getWindow().setAttributes(lpa);

    ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
    // The level bar is the full bar's width times the brightness fraction.
    lp.width = (int) ((mVideoPlayer.findViewById(R.id.cxv1_gestureListener_full))
        .getLayoutParams().width * lpa.screenBrightness);
    mOperationPercent.setLayoutParams(lp);

  }

}
