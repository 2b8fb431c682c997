/*
 * Tests VideoPlayerActivity's playback, decoder fallback, play list, media controller, lock mode
 * and swipe gestures under Robolectric. setUp registers durations for fixed paths with
 * ShadowMediaPlayer and records each player the shadow creates, so tests can reach players by
 * creation order. play() fills the static play list and index, launches the activity with the
 * first path as intent data, and runs pending tasks. The helpers then drive the activity with
 * touches, keys and main looper time. The tests rely on playback positions moving forward as that
 * clock advances.
 */
package com.dradatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dradatec.MyUtil.Constant_V1;
import com.dradatec.MyUtil.MediaInfoZ;
import com.dradatec.MyUtil.StaticDatasZ;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
  private static final String A = "/sdcard/Movies/a.mp4";
  private static final String C = "/sdcard/Music/c.mp3";
  private static final String B = "/sdcard/Movies/old/b.avi";
  private static final String STREAM = "http://localhost/stream.mp4";
  private final Context app = RuntimeEnvironment.getApplication();
  /**
   * Filled by the create listener in creation order, so index 0 is the first player a test opens;
   * JUnit makes a fresh instance per test, so it starts empty each time.
   */
  private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

  @Before
  public void setUp() {
    // A MediaInfo holds a duration in milliseconds and a preparation delay, here 0. A lasts 120000
    // ms, C and the stream 60000, and B 180000; the play list tests idle by exactly these amounts
    // to reach each next entry.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(A), new MediaInfo(120000, 0));
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(C), new MediaInfo(60000, 0));
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(B), new MediaInfo(180000, 0));
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(STREAM)),
        new MediaInfo(60000, 0));
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
  }

  /** Opens the first of paths with the rest as its play list, as MediaBrowserUI.openMedia does. */
  private static ActivityController<VideoPlayerActivity> play(String... paths) {
    // The play list and index are static, so each call replaces whatever an earlier test or call
    // left there.
    StaticDatasZ.playLists = new ArrayList<MediaInfoZ>();
    for (String path : paths)
      StaticDatasZ.playLists.add(new MediaInfoZ(new File(path).getName(), path, false));
    StaticDatasZ.playId = 0;
    VideoPlayerActivity.initData();
    // Only paths starting with http: are parsed as URIs; everything else becomes a file Uri, whose
    // string form percent-encodes spaces and accents, which the name test depends on being turned
    // back into the raw path.
    Uri data = paths[0].startsWith("http:") ? Uri.parse(paths[0]) : Uri.fromFile(new File(paths[0]));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
        .setData(data).putExtra("time", -1L);
    ActivityController<VideoPlayerActivity> controller =
        AppFlow.launch(VideoPlayerActivity.class, intent);
    // Runs tasks already posted by the launch, so the player is set up before the test reads it.
    idle(0);
    return controller;
  }

  private static void idle(long ms) {
    // Advances the main looper clock by ms and runs everything due by then; because the tests
    // expect positions to follow that clock, idle(15000) moves playback 15 s on.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private static void touch(VideoPlayerActivity player, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    player.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
  }

  private static void tap(VideoPlayerActivity player) {
    // The 400 ms idle outlasts Android's 300 ms double-tap timeout, so tap handling that waits for
    // it runs before the next step.
    touch(player, MotionEvent.ACTION_DOWN, 160, 200);
    touch(player, MotionEvent.ACTION_UP, 160, 200);
    idle(400);
  }

  private static void swipe(VideoPlayerActivity player, float x, float y, float toX, float toY) {
    touch(player, MotionEvent.ACTION_DOWN, x, y);
    // One move jumps straight to the end point, with no intermediate moves.
    touch(player, MotionEvent.ACTION_MOVE, toX, toY);
    touch(player, MotionEvent.ACTION_UP, toX, toY);
  }

  private static String text(VideoPlayerActivity player, int id) {
    return ((TextView) player.findViewById(id)).getText().toString();
  }

  private static void key(VideoPlayerActivity player, int code) {
    // Only a down event is sent, with no matching up.
    player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    idle(0);
  }

  @Test
  public void playsFromTheSavedPositionSavesItOnPauseAndStopsOnDestroy() {
    // The position is stored before launch, so the test can check that playback starts from it.
    Constant_V1.VideoContent saved = new Constant_V1.VideoContent(app, A);
    saved.position = 30000;
    saved.save();
    ActivityController<VideoPlayerActivity> controller = play(A);
    VideoPlayerActivity player = controller.get();

    assertEquals(A, player.mPath);
    assertNotNull(player.mVideoView_hard);
    assertTrue(player.mVideoView_hard.isPlaying());
    assertEquals(30000, player.mVideoView_hard.getCurrentPosition());
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());

    // 15 s of playback from 30000 leaves 45000, which pause must save; the END state shows destroy
    // released the first player, and a new launch resumes at 45000.
    idle(15000);
    controller.pause().stop().destroy();
    assertEquals(45000, new Constant_V1.VideoContent(app, A).position);
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

    assertEquals(45000, play(A).get().mVideoView_hard.getCurrentPosition());
  }

  @Test
  public void httpPathIsPlayedByItsUri() {
    assertTrue(play(STREAM).get().mVideoView_hard.isPlaying());
  }

  @Test
  public void nameWithSpacesOrAccentsIsPlayed() {
    String path = "/sdcard/Movies/my clip \u00e9.mp4";
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new MediaInfo(60000, 0));
    VideoPlayerActivity player = play(path).get();
    assertEquals(path, player.mPath);
    assertTrue(player.mVideoView_hard.isPlaying());
  }

  @Test
  public void hardDecoderFailureGoesOnWithTheSoftDecoder() {
    VideoPlayerActivity player = play(A, C).get();
    // A hard decoder error is raised on the first player created.
    shadowOf(players.get(0)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    idle(0);

    assertFalse(VideoPlayerActivity.canHardPlay);
    assertNull(player.mVideoView_hard);
    assertTrue(players.get(1) instanceof io.vov.vitamio.MediaPlayer);
    assertTrue(player.mVideoView.isPlaying());
    assertEquals(A, player.mPath);
    // The index already points past A while A itself goes on playing on the soft decoder.
    assertEquals(1, StaticDatasZ.playId);

    // The next entry starts on the hard decoder again.
    idle(120000);
    assertEquals(C, player.mPath);
    assertNotNull(player.mVideoView_hard);
  }

  @Test
  public void fileThatNeitherDecoderPlaysIsReported() {
    // io.vov.vitamio.MediaPlayer extends android.media.MediaPlayer, so the exception registered
    // for A reaches both decoders and neither can open it.
    ShadowMediaPlayer.addException(DataSource.toDataSource(A), new IOException("unreadable"));
    VideoPlayerActivity player = play(A).get();

    assertNotNull(player.mVideoView);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(player.getString(R.string.cxv1_VideoView_error_title),
        shadowOf(dialog).getTitle().toString());
    assertEquals(player.getString(R.string.cxv1_VideoView_error_text_unknown),
        shadowOf(dialog).getMessage().toString());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle(0);
    assertTrue(player.isFinishing());
  }

  @Test
  public void playListPlaysOnToTheEndThenFinishes() {
    // After A's 120000 ms, C plays with portrait orientation, where the video A was landscape; B,
    // the last entry, plays 180000 ms and then the activity finishes.
    VideoPlayerActivity player = play(A, C, B).get();
    idle(120000);
    assertEquals(C, player.mPath);
    assertTrue(player.mVideoView_hard.isPlaying());
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
    idle(60000);
    assertEquals(B, player.mPath);
    assertFalse(player.isFinishing());
    idle(180000);
    assertTrue(player.isFinishing());
  }

  @Test
  public void controllerShowsTimesAndNameAndDrivesThePlayer() {
    VideoPlayerActivity player = play(B).get();
    // The first tap shows the controller and the second hides it; B's 180000 ms shows as 03:00.
    tap(player);
    assertTrue(player.mMediaController.isShowing());
    assertEquals("00:00", text(player, R.id.cxv1_mediacontroller_time_current));
    assertEquals("03:00", text(player, R.id.cxv1_mediacontroller_time_total));
    assertEquals("b.avi", text(player, R.id.cxv1_mediacontroller_file_name));
    tap(player);
    assertFalse(player.mMediaController.isShowing());

    tap(player);
    View playPause = player.findViewById(R.id.cxv1_mediacontroller_play_pause);
    playPause.performClick();
    assertFalse(player.mVideoView_hard.isPlaying());
    assertEquals(R.drawable.cxv1_ic_mp_play_btn,
        shadowOf(playPause.getBackground()).getCreatedFromResId());
    playPause.performClick();
    assertTrue(player.mVideoView_hard.isPlaying());

    SeekBar seekBar = player.findViewById(R.id.cxv1_mediacontroller_seekbar);
    // A progress of 500 lands at 90000 ms, half of B's 180000, which matches a bar scaled 0 to
    // 1000.
    shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 500, true);
    idle(0);
    assertEquals(90000, player.mVideoView_hard.getCurrentPosition());
    assertEquals("01:30", text(player, R.id.cxv1_mediacontroller_time_current));

    // Lock: touch is off, the volume keys seek, menu turns touch on again.
    player.findViewById(R.id.cxv1_bt2).performClick();
    assertFalse(VideoPlayerActivity.touchEventstatus);
    assertFalse(player.mMediaController.isShowing());
    tap(player);
    assertFalse(player.mMediaController.isShowing());
    long at = player.mVideoView_hard.getCurrentPosition();
    // Volume down moves 10 s forward; two volume ups then move 20 s back, ending 10 s before the
    // starting position.
    key(player, KeyEvent.KEYCODE_VOLUME_DOWN);
    assertEquals(at + 10000, player.mVideoView_hard.getCurrentPosition());
    key(player, KeyEvent.KEYCODE_VOLUME_UP);
    key(player, KeyEvent.KEYCODE_VOLUME_UP);
    assertEquals(at - 10000, player.mVideoView_hard.getCurrentPosition());
    key(player, KeyEvent.KEYCODE_MENU);
    assertTrue(VideoPlayerActivity.touchEventstatus);
    assertTrue(player.mMediaController.isShowing());

    // With no further input, the controller hides itself within 3000 ms.
    idle(3000);
    assertFalse(player.mMediaController.isShowing());
  }

  @Test
  public void audioShowsTheAudioController() {
    VideoPlayerActivity player = play(C).get();
    tap(player);
    assertEquals("c.mp3", text(player, R.id.audio_name));
    assertEquals("01:00", text(player, R.id.audio_end));
    // The audio layout has no lock button at all.
    assertNull(player.findViewById(R.id.cxv1_bt2));
  }

  @Test
  public void swipesSeekAndSetVolumeAndBrightness() {
    VideoPlayerActivity player = play(B).get();
    int width = player.getWindowManager().getDefaultDisplay().getWidth();
    int height = player.getWindowManager().getDefaultDisplay().getHeight();
    player.mVideoView_hard.seekTo(60000);
    idle(0);

    touch(player, MotionEvent.ACTION_DOWN, width / 2, height / 2);
    // From 60000 ms, a 20 px rightward move previews +10 s, shown as 01:10, and the seek to 70000
    // happens only on release.
    touch(player, MotionEvent.ACTION_MOVE, width / 2 + 20, height / 2);
    assertEquals(View.VISIBLE, player.findViewById(R.id.willtime).getVisibility());
    assertEquals("01:10", text(player, R.id.willtime));
    touch(player, MotionEvent.ACTION_UP, width / 2 + 20, height / 2);
    idle(0);
    assertEquals(70000, player.mVideoView_hard.getCurrentPosition());

    AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    // An upward swipe at the right edge raises the music stream volume; the overlay it shows is
    // gone after 500 ms.
    swipe(player, width - 2, height / 2, width - 2, height / 6);
    assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
    View overlay = player.findViewById(R.id.cxv1_gestureListener_volume_brightness);
    assertEquals(View.VISIBLE, overlay.getVisibility());
    idle(500);
    assertEquals(View.GONE, overlay.getVisibility());

    // The same upward swipe at the left edge raises the window brightness above 0.5.
    swipe(player, 2, height / 2, 2, height / 6);
    assertTrue(player.getWindow().getAttributes().screenBrightness > 0.5f);
  }
}
