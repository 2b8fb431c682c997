/*
 * Builds the player's control bar from one of two layouts and keeps it in step with the
 * VideoView_V1 it drives. setType must run before show, since it inflates the root and wires the
 * play/pause button, seek bar and lock, and it first hides any bar of the earlier type. show adds
 * the root at the bottom of the activity's content view and starts a once-a-second refresh on
 * mHandler; hide and the start of a seek-bar drag stop it. Every listener and setProgress call
 * mPlayer, so it has to be set before the bar is shown.
 */
package com.dradatec.VideoView;

import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dradatec.R;
import com.dradatec.VideoPlayerActivity;
import com.dradatec.VitamioUtil.StringUtils_V1;

import java.io.File;

/**
 * The player's controls for video (type 0) or audio (type 1): play/pause, a seek bar, the current
 * and total time and the file name; video also has a lock that turns touch off. It shows over the
 * player's current layout, and the video one hides by itself after a few seconds. mPlayer is the
 * view that set it with setMediaController.
 */
public class MediaController_V1Z {
  /**
   * Milliseconds before a shown video bar is taken away by mFadeOut; the audio bar never gets this
   * timer.
   */
  private static final int sDefaultTimeout = 3000;
  /**
   * Progress runs from 0 to 1000, and a position maps to it as 1000 * position / duration: 30000
   * ms of a 60000 ms file gives 500.
   */
  private static final int SEEKBAR_MAX = 1000;

  public VideoView_V1 mPlayer;
  private VideoPlayerActivity mVideoPlayer;
  private int mType = 0;
  private View mRoot;
  private View mPlayPause;
  private SeekBar mSeekBar;
  private TextView mCurrentTime, mEndTime, mFileName;
  private Handler mHandler = new Handler();

  private Runnable mFadeOut = new Runnable() {
    @Override
    public void run() {
      hide();
    }
  };

  /**
   * Reposts itself every second, so the refresh keeps going until hide, show or
   * onStartTrackingTouch removes it from mHandler.
   */
  private Runnable mShowProgress = new Runnable() {
    @Override
    public void run() {
      setProgress();
      mHandler.postDelayed(this, 1000);
    }
  };

  public MediaController_V1Z(VideoPlayerActivity videoPlayer) {
    mVideoPlayer = videoPlayer;
  }

  public void setType(int type) {
    // Runs before the fields are replaced, because afterwards the old root could no longer be
    // reached to take it off the screen.
    hide();
    mType = type;
    boolean video = type == 0;
    // Inflated without a parent; show attaches it.
    mRoot = LayoutInflater.from(mVideoPlayer).inflate(
        video ? R.layout.videocontroller_v1z : R.layout.audiocontroller_v1z, null);
    mPlayPause = mRoot.findViewById(
        video ? R.id.cxv1_mediacontroller_play_pause : R.id.audio_paly_pause);
    mSeekBar = (SeekBar) mRoot.findViewById(
        video ? R.id.cxv1_mediacontroller_seekbar : R.id.audio_seekbar);
    mCurrentTime = (TextView) mRoot.findViewById(
        video ? R.id.cxv1_mediacontroller_time_current : R.id.audio_current);
    mEndTime = (TextView) mRoot.findViewById(
        video ? R.id.cxv1_mediacontroller_time_total : R.id.audio_end);
    mFileName = (TextView) mRoot.findViewById(
        video ? R.id.cxv1_mediacontroller_file_name : R.id.audio_name);

    mPlayPause.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mPlayer.isPlaying())
          mPlayer.pause();
        else
          mPlayer.resume();
        show();
      }
    });
    mSeekBar.setMax(SEEKBAR_MAX);
    mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (!fromUser)
          return;
        // Duration is multiplied before dividing, in long, so nothing is lost: progress 250 of
        // 60000 ms gives 15000 ms. Before preparation the duration is -1, which gives a position
        // of 0 or -1, and onPrepared ignores both.
        long position = mPlayer.getDuration() * progress / SEEKBAR_MAX;
        mPlayer.seekTo(position);
        // Set here because mShowProgress is stopped during a drag and would not update the time.
        mCurrentTime.setText(StringUtils_V1.generateTime(position));
      }

      @Override
      public void onStartTrackingTouch(SeekBar bar) {
        // Both stop for the drag, so the bar doesn't fade under the finger and setProgress doesn't
        // pull the thumb back to the playing position.
        mHandler.removeCallbacks(mFadeOut);
        mHandler.removeCallbacks(mShowProgress);
      }

      @Override
      public void onStopTrackingTouch(SeekBar bar) {
        // Restarts the refresh and, for video, the fade timer.
        show();
      }
    });
    if (video) {
      mRoot.findViewById(R.id.cxv1_bt2).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The lock: it turns off the activity's touch handling and takes the bar away.
          VideoPlayerActivity.touchEventstatus = false;
          hide();
        }
      });
    }
  }

  public void show() {
    // The root is added only while it is detached, since adding a view that already has a parent
    // throws.
    if (!isShowing()) {
      ((ViewGroup) mVideoPlayer.findViewById(android.R.id.content)).addView(mRoot,
          new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
              FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
    // Reads the activity's mPath, so that path must be set before the bar is shown.
    mFileName.setText(new File(mVideoPlayer.mPath).getName());
    mHandler.removeCallbacks(mShowProgress);
    // Runs once now for an immediate refresh, and that run posts the next one; the removal just
    // before keeps a single chain going.
    mShowProgress.run();
    mHandler.removeCallbacks(mFadeOut);
    // The audio bar stays until hide is called.
    if (mType == 0)
      mHandler.postDelayed(mFadeOut, sDefaultTimeout);
  }

  /** A new layout set on the activity takes the controller off with the old one. */
  public boolean isShowing() {
    return mRoot != null && mRoot.getParent() != null;
  }

  public void hide() {
    if (isShowing())
      ((ViewGroup) mRoot.getParent()).removeView(mRoot);
    // Both callbacks are removed even when the bar was not showing, so no refresh or fade can
    // outlive a hide.
    mHandler.removeCallbacks(mShowProgress);
    mHandler.removeCallbacks(mFadeOut);
  }

  private void setProgress() {
    long position = mPlayer.getCurrentPosition();
    long duration = mPlayer.getDuration();
    // Skipped while the duration is 0 or -1, which would divide by zero or give a negative
    // progress.
    if (duration > 0)
      mSeekBar.setProgress((int) (SEEKBAR_MAX * position / duration));
    mCurrentTime.setText(StringUtils_V1.generateTime(position));
    mEndTime.setText(StringUtils_V1.generateTime(duration));
    // The button image follows the playing state on each refresh, including a pause or resume from
    // outside the bar.
    mPlayPause.setBackgroundResource(mPlayer.isPlaying() ? R.drawable.cxv1_ic_mp_pause_btn
        : R.drawable.cxv1_ic_mp_play_btn);
  }
}
