package com.dradatec.VideoView;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.dradatec.VideoPlayerActivity;

/**
 * Plays through Android's own MediaPlayer (the hard decoder).
 */
public class VideoView_Hard_V1 extends VideoView_V1 {

  public VideoView_Hard_V1(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected MediaPlayer newPlayer() {
    return new MediaPlayer();
  }

  public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
    // VideoView_V1's own completion listener passes completion on to this one; null means no one
    // is told.
    mOnCompletionListener = l;
  }

  /**
   * The hard decoder can't play this file: the player goes on with the soft decoder for the same
   * file, without moving on in the play list.
   */
  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    // This player is released before the activity sets up the soft one.
    stopPlayback();
    VideoPlayerActivity.canHardPlay = false;
    VideoPlayerActivity.change = true;
    ((VideoPlayerActivity) getContext()).creatFun(null);
    // True marks the error handled, so MediaPlayer does not also call the completion listener.
    return true;
  }
}
