/*
 * Gives VideoView_V1 a Vitamio player and adapts the listener types to it. Vitamio's MediaPlayer
 * is returned where android.media.MediaPlayer is expected, so setOnCompletionListener wraps the
 * Vitamio listener and casts the player back. Errors end in a dialog that cannot be dismissed
 * except by its button.
 */
package com.dradatec.VideoView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.dradatec.R;

import io.vov.vitamio.MediaPlayer;

/**
 * Plays through Vitamio's MediaPlayer (the soft decoder).
 */
public class VideoView_Soft_V1 extends VideoView_V1 {

  public VideoView_Soft_V1(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected android.media.MediaPlayer newPlayer() {
    return new MediaPlayer();
  }

  public void setOnCompletionListener(final MediaPlayer.OnCompletionListener l) {
    mOnCompletionListener = new android.media.MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(android.media.MediaPlayer mp) {
        // The cast holds because every player this view uses comes from newPlayer.
        l.onCompletion((MediaPlayer) mp);
      }
    };
  }

  /**
   * The soft decoder can't play this file either: the user is told, and the button ends the player.
   */
  @Override
  public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
    // The failed player is released before the dialog opens, so it holds nothing while the user
    // reads the message.
    stopPlayback();
    final Activity activity = (Activity) getContext();
    // setCancelable(false) stops back presses and outside touches from closing the dialog, so the
    // button is the only way out.
    new AlertDialog.Builder(activity)
        .setTitle(R.string.cxv1_VideoView_error_title)
        .setMessage(what == android.media.MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK
            ? R.string.cxv1_VideoView_error_text_invalid_progressive_playback
            : R.string.cxv1_VideoView_error_text_unknown)
        .setPositiveButton(R.string.cxv1_VideoView_error_button,
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                activity.finish();
              }
            })
        .setCancelable(false)
        .show();
    // Returning true marks the error as handled, so the player does not go on to call the
    // completion listener.
    return true;
  }
}
