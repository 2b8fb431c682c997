/*
 * Robolectric tests of the media browser screen, started through the app's real start-up path: the
 * first start, missing storage, scanning, tabs, grid items, the about dialog and opening the
 * player. Each test starts from storageWithMedia's files, and only a.mp4 gets a decodable 640x360
 * frame. Scans and thumbnails run off the main thread, so the tests wait through AppFlow.idleUntil
 * for the progress dialog to close before checking results.
 */
package com.dradatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatec.MyUtil.MediaInfoZ;
import com.dradatec.MyUtil.StaticDatasZ;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaBrowserUITest {
  private final Application app = RuntimeEnvironment.getApplication();
  private File root;

  @Before
  public void setUp() throws IOException {
    root = AppFlow.storageWithMedia();
    // Only a.mp4 can be decoded, so it is the only file with a picture thumbnail; its 640x360
    // frame scales to 320 wide at mini size and 96 at micro size.
    ShadowMediaMetadataRetriever.addFrame(new File(root, "Movies/a.mp4").getPath(), -1,
        Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888));
  }

  private MediaBrowserUI start() {
    return AppFlow.startFromLauncher();
  }

  private static void touch(View view, int action) {
    // Down time, event time and position are all 0; the calls differ only in the action.
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
  }

  private static void press(MediaBrowserUI ui, int id) {
    touch(ui.findViewById(id), MotionEvent.ACTION_DOWN);
    touch(ui.findViewById(id), MotionEvent.ACTION_UP);
  }

  private MediaBrowserUI startAndScan() {
    MediaBrowserUI ui = start();
    press(ui, R.id.refresh);
    // The scan's progress dialog closes when the scan is done.
    AppFlow.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    return ui;
  }

  private static GridView grid(MediaBrowserUI ui) {
    return ui.findViewById(R.id.media_list);
  }

  private static List<String> names(MediaBrowserUI ui) {
    List<String> names = new ArrayList<String>();
    for (int i = 0; i < grid(ui).getAdapter().getCount(); i++)
      names.add(((MediaInfoZ) grid(ui).getAdapter().getItem(i)).Name);
    // Sorted so the checks don't depend on the order in which the scan found the files.
    names.sort(null);
    return names;
  }

  private static int position(MediaBrowserUI ui, String name) {
    for (int i = 0; i < grid(ui).getAdapter().getCount(); i++)
      if (((MediaInfoZ) grid(ui).getAdapter().getItem(i)).Name.equals(name))
        return i;
    // -1 when no item has that name.
    return -1;
  }

  /** Presses and releases the button, checking its image on each. */
  private static void press(ImageButton button, int pressedImage, int releasedImage) {
    touch(button, MotionEvent.ACTION_DOWN);
    // Compares the resource the button's drawable was made from.
    assertEquals(pressedImage, shadowOf(button.getDrawable()).getCreatedFromResId());
    touch(button, MotionEvent.ACTION_UP);
    assertEquals(releasedImage, shadowOf(button.getDrawable()).getCreatedFromResId());
  }

  private static String progressText() {
    // The latest dialog has to be a ProgressDialog, or the cast fails.
    return shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
  }

  private static void click(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    // Runs the looper so that whatever the click posted has happened before the checks.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void startGoesThroughTheSplashToTheGridAndAsksForAScan() {
    MediaBrowserUI ui = start();

    assertEquals(View.VISIBLE, grid(ui).getVisibility());
    assertEquals("VIDEO", ((TextView) ui.findViewById(R.id.title)).getText().toString());
    for (int id : new int[] {R.id.video, R.id.music, R.id.refresh, R.id.about})
      assertEquals(View.VISIBLE, ui.findViewById(id).getVisibility());
    assertEquals("Preparing...", progressText());
    assertEquals("Click the search image to scan or refresh Videos!",
        ShadowToast.getTextOfLatestToast());
    // A first start has no saved scan, so the grid is empty and the toast above asks for a scan.
    assertEquals(0, grid(ui).getAdapter().getCount());
    // The ads stand-in shows nothing: no other screen, no notification.
    assertNull(shadowOf(ui).getNextStartedActivity());
    assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
        .getAllNotifications().isEmpty());
  }

  @Test
  public void withoutSdCardTheDialogFinishes() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    // Built directly, because with storage removed the screen shows its dialog and starts no other
    // activity, not even InitLibsActivity.
    MediaBrowserUI ui = Robolectric.buildActivity(MediaBrowserUI.class).setup().get();

    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Check your sdcard,we cannt find it!", shadowOf(dialog).getTitle().toString());
    assertNull(shadowOf(ui).getNextStartedActivity());
    click(dialog, AlertDialog.BUTTON_POSITIVE);
    assertTrue(ui.isFinishing());
  }

  @Test
  public void scanListsMediaOfAllFoldersSavesItAndMakesThumbnails() throws IOException {
    MediaBrowserUI ui = start();
    press(ui.findViewById(R.id.refresh), R.drawable.searchin, R.drawable.search);
    // The scan shows its own message in place of the start-up one.
    assertEquals("Waiting...", progressText());
    AppFlow.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

    // Both videos are listed from two folder depths; c.mp3 belongs to the music tab and notes.txt
    // is not media.
    assertEquals(Arrays.asList("a.mp4", "b.avi"), names(ui));
    File thumbs = new File(root, "CXVideo/thumbnail");
    // Only a.mp4 has a frame, so there is one thumbnail, named after the video with .jpg added.
    assertEquals(Arrays.asList("a.mp4.jpg"), Arrays.asList(thumbs.list()));

    // The next start lists the saved scan; a file added since is not scanned.
    new File(root, "Movies/d.mp4").createNewFile();
    int toasts = ShadowToast.shownToastCount();
    MediaBrowserUI again = start();
    assertEquals(Arrays.asList("a.mp4", "b.avi"), names(again));
    // An unchanged toast count shows that a start with a saved scan does not ask for a scan.
    assertEquals(toasts, ShadowToast.shownToastCount());
  }

  @Test
  public void tabsSwitchListTitleAndImages() {
    MediaBrowserUI ui = startAndScan();
    press(ui.findViewById(R.id.music), R.drawable.musicicona, R.drawable.musicicon);
    assertEquals("MUSIC", ((TextView) ui.findViewById(R.id.title)).getText().toString());
    // Only c.mp3 is audio among the scanned files.
    assertEquals(Arrays.asList("c.mp3"), names(ui));

    press(ui.findViewById(R.id.video), R.drawable.videoicona, R.drawable.videoicon);
    assertEquals("VIDEO", ((TextView) ui.findViewById(R.id.title)).getText().toString());
    assertEquals(Arrays.asList("a.mp4", "b.avi"), names(ui));
  }

  @Test
  public void gridItemsShowNameAndThumbnailOrTypeIcon() {
    MediaBrowserUI ui = startAndScan();
    MediaAdapterZ adapter = (MediaAdapterZ) grid(ui).getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      // A null convertView makes the adapter build a new item view.
      View item = adapter.getView(i, null, grid(ui));
      String name = ((TextView) item.findViewById(R.id.media_name)).getText().toString();
      BitmapDrawable icon = (BitmapDrawable) item.findViewById(R.id.media_icon).getBackground();
      // a.mp4's item shows its 640x360 frame scaled to 320 wide; b.avi has no frame and shows the
      // video icon.
      if (name.equals("a.mp4"))
        assertEquals(320, icon.getBitmap().getWidth());
      else
        assertEquals(R.drawable.vedio_icon, shadowOf(icon).getCreatedFromResId());
    }

    // getThumb: a video's frame, else the type icon, set on the main thread.
    press(ui, R.id.music);
    MediaInfoZ song = (MediaInfoZ) adapter.getItem(0);
    ImageView view = new ImageView(ui);
    adapter.getThumb(song, view, 0);
    // getThumb sets the image later on the main thread, so the test waits for the drawable to
    // appear.
    AppFlow.idleUntil(() -> view.getDrawable());
    // A song has no frame, so it gets the icon, here 48 pixels wide.
    assertEquals(48, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

    press(ui, R.id.video);
    int a = position(ui, "a.mp4");
    ImageView frame = new ImageView(ui);
    adapter.getThumb((MediaInfoZ) adapter.getItem(a), frame, a);
    AppFlow.idleUntil(() -> frame.getDrawable());
    // a.mp4's frame at micro size, 96 pixels wide.
    assertEquals(96, ((BitmapDrawable) frame.getDrawable()).getBitmap().getWidth());
  }

  @Test
  public void aboutAsksForARatingInTheMarket() {
    MediaBrowserUI ui = start();
    press(ui, R.id.about);

    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("How to Support?", shadowOf(dialog).getTitle().toString());
    click(dialog, AlertDialog.BUTTON_POSITIVE);
    Intent rate = shadowOf(ui).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, rate.getAction());
    // The positive button opens the app's market page.
    assertEquals(Uri.parse("market://details?id=com.dradatec"), rate.getData());
  }

  @Test
  public void tappingAnItemOpensThePlayerOrSaysTheFileIsGone() {
    MediaBrowserUI ui = startAndScan();
    int index = position(ui, "b.avi");
    File avi = new File(root, "Movies/old/b.avi");
    // Gives the shadow player a 60000 ms duration and no preparation delay for b.avi, so the
    // player can prepare it.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(avi.getPath()),
        new ShadowMediaPlayer.MediaInfo(60000, 0));
    grid(ui).performItemClick(null, index, index);

    // The play list holds both videos, not just the tapped one.
    assertEquals(2, StaticDatasZ.playLists.size());
    Intent open = shadowOf(ui).getNextStartedActivity();
    assertEquals(VideoPlayerActivity.class.getName(), open.getComponent().getClassName());
    assertEquals(Uri.fromFile(avi), open.getData());
    // The default of 0 differs from -1, so the intent really carries the extra.
    assertEquals(-1L, open.getLongExtra("time", 0));
    // The player goes through the same hand-off to InitLibsActivity as any other start.
    VideoPlayerActivity player = AppFlow.launch(VideoPlayerActivity.class, open).get();
    assertEquals(avi.getPath(), player.mPath);
    assertEquals(index + 1, StaticDatasZ.playId);

    new File(root, "Movies/a.mp4").delete();
    // With two items, 1 - index is the other one, a.mp4, which was deleted just before the tap.
    grid(ui).performItemClick(null, 1 - index, 1 - index);
    assertEquals(ui.getString(R.string.nofile), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(ui).getNextStartedActivity());
    // The screen stays open and no player starts; only the toast reports the missing file.
    assertFalse(ui.isFinishing());
  }
}
