/*
 * Runs one MediaPlayer at a time against this SurfaceView's surface. openVideo releases the
 * previous player, makes a new one, wires its listeners and prepares it asynchronously; onPrepared
 * then applies a pending seek and starts playback if it is wanted. Until preparation finishes, the
 * getters return -1 or 0, and seekTo, pause and resume only record what to do. The surface
 * callbacks keep mSurfaceHolder current and attach it to, or detach it from, any live player, so
 * the surface and the file may arrive in either order.
 */
package com.dradatec.VideoView;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * What the hard and soft video views share: a SurfaceView that plays one file through the
 * MediaPlayer that newPlayer() makes. The file starts once it is prepared; a seek made before that
 * is kept until then. The surface goes to the player whenever there is one.
 */
public abstract class VideoView_V1 extends SurfaceView implements SurfaceHolder.Callback,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
  protected MediaPlayer mMediaPlayer;
  protected MediaPlayer.OnCompletionListener mOnCompletionListener;
  private SurfaceHolder mSurfaceHolder;
  /**
   * True only from onPrepared until the next stopPlayback; every call that needs a prepared player
   * checks it.
   */
  private boolean mPrepared = false;
  /**
   * Whether onPrepared should start playback; pause and resume set it, so a choice made before
   * preparation still holds.
   */
  private boolean mPlayWhenReady = false;
  private long mSeekWhenPrepared = 0;
  private Handler mHandler = new Handler();

  public VideoView_V1(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Surface events from the holder are the only source of mSurfaceHolder.
    getHolder().addCallback(this);
  }

  protected abstract MediaPlayer newPlayer();

  public void setMediaController(MediaController_V1Z controller) {
    // The controller reaches this view only through that field.
    controller.mPlayer = this;
  }

  public void setVideoPath(String path) {
    openVideo(path, null);
  }

  public void setVideoURI(Uri uri) {
    openVideo(null, uri);
  }

  private void openVideo(String path, Uri uri) {
    // Releases any previous player, so a view never holds two.
    stopPlayback();
    mPlayWhenReady = true;
    mSeekWhenPrepared = 0;
    mMediaPlayer = newPlayer();
    mMediaPlayer.setOnPreparedListener(this);
    mMediaPlayer.setOnErrorListener(this);
    // The wrapper is set once per player and reads mOnCompletionListener only when playback ends,
    // so a subclass may set that field before or after opening a file.
    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        if (mOnCompletionListener != null)
          mOnCompletionListener.onCompletion(mp);
      }
    });
    try {
      if (uri == null)
        mMediaPlayer.setDataSource(path);
      else
        mMediaPlayer.setDataSource(getContext(), uri);
      // When the surface doesn't exist yet, surfaceCreated attaches it later.
      if (mSurfaceHolder != null)
        mMediaPlayer.setDisplay(mSurfaceHolder);
      mMediaPlayer.prepareAsync();
    } catch (Exception e) {
      // Reported after the caller has set the view up, as a player reports its own errors.
      final MediaPlayer mp = mMediaPlayer;
      // The failing player is captured, so the error names that player even if a later openVideo
      // has replaced mMediaPlayer.
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
      });
    }
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    mPrepared = true;
    // Zero, the value openVideo resets to, and any negative value mean no seek.
    if (mSeekWhenPrepared > 0)
      mp.seekTo((int) mSeekWhenPrepared);
    if (mPlayWhenReady)
      mp.start();
  }

  public long getDuration() {
    // -1 marks an unknown duration; the controller checks for it before dividing.
    return mPrepared ? mMediaPlayer.getDuration() : -1;
  }

  public long getCurrentPosition() {
    return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
  }

  public void seekTo(long msec) {
    // Before preparation only the latest request is kept.
    if (mPrepared)
      mMediaPlayer.seekTo((int) msec);
    else
      mSeekWhenPrepared = msec;
  }

  public boolean isPlaying() {
    return mPrepared && mMediaPlayer.isPlaying();
  }

  public void pause() {
    mPlayWhenReady = false;
    if (isPlaying())
      mMediaPlayer.pause();
  }

  public void resume() {
    mPlayWhenReady = true;
    // Before preparation nothing starts here; onPrepared starts playback because mPlayWhenReady is
    // now true.
    if (mPrepared)
      mMediaPlayer.start();
  }

  public void stopPlayback() {
    if (mMediaPlayer != null) {
      mMediaPlayer.release();
      mMediaPlayer = null;
      // Reset so the getters stop calling the released player.
      mPrepared = false;
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    mSurfaceHolder = holder;
    if (mMediaPlayer != null)
      mMediaPlayer.setDisplay(holder);
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    mSurfaceHolder = null;
    // The player loses its display while no surface exists; surfaceCreated gives it back.
    if (mMediaPlayer != null)
      mMediaPlayer.setDisplay(null);
  }
}
