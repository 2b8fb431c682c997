package io.vov.vitamio;

/**
 * Stand-in for Vitamio's native (soft decoder) MediaPlayer: it hands playback on to
 * android.media.MediaPlayer.
 */
public class MediaPlayer extends android.media.MediaPlayer {

  public interface OnCompletionListener {
    void onCompletion(MediaPlayer mp);
  }
}
