/*
 * Test helpers that drive activities through the app's start-up path under Robolectric. launch
 * expects the first instance to hand off to InitLibsActivity, runs that activity until it starts
 * the target again, and returns a controller for the relaunched instance. storageWithMedia lays
 * out files on the shadow external storage, and idleUntil runs the main looper while background
 * work finishes.
 */
package com.dradatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.Supplier;

/** Starts an activity as the app does: through the libraries check and InitLibsActivity. */
final class AppFlow {

  static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
    // Only created, since the hand-off is expected to happen there, as the asserts below check.
    T first = Robolectric.buildActivity(cls, intent).create().get();
    assertTrue(first.isFinishing());
    Intent init = shadowOf(first).getNextStartedActivity();
    assertEquals(InitLibsActivity.class.getName(), init.getComponent().getClassName());
    assertEquals(cls.getName(), init.getStringExtra("className"));
    InitLibsActivity splash = Robolectric.buildActivity(InitLibsActivity.class, init).setup().get();
    // InitLibsActivity starts the target again after background work, so the looper runs until an
    // intent appears.
    Intent relaunch = idleUntil(() -> shadowOf(splash).getNextStartedActivity());
    assertTrue(splash.isFinishing());
    return Robolectric.buildActivity(cls, relaunch).setup();
  }

  /** External storage, mounted, with Movies/a.mp4, Movies/old/b.avi, Music/c.mp3, notes.txt. */
  static File storageWithMedia() throws IOException {
    // Mounted so the app's storage check passes.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    File root = Environment.getExternalStorageDirectory();
    for (String name : new String[] {"Movies/a.mp4", "Movies/old/b.avi", "Music/c.mp3",
        "notes.txt"}) {
      // Parent folders come first; the files give two videos at different depths, one audio file
      // and one that is neither.
      new File(root, name).getParentFile().mkdirs();
      new File(root, name).createNewFile();
    }
    return root;
  }

  /** MediaBrowserUI from the launcher's intent, once its thumbnails are made. */
  static MediaBrowserUI startFromLauncher() {
    Application app = RuntimeEnvironment.getApplication();
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    MediaBrowserUI ui = launch(MediaBrowserUI.class, launcher).get();
    // Waits for the start-up progress dialog to close.
    idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    return ui;
  }

  /** Runs the main looper until the value, that a background thread leads to, is there. */
  static <V> V idleUntil(Supplier<V> value) {
    // At most 500 rounds about 10 ms apart, roughly five seconds before the test fails.
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      V v = value.get();
      // Both null and false mean the value is not there yet, so the supplier may return either a
      // flag or an object.
      if (v != null && !Boolean.FALSE.equals(v))
        return v;
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        // An interrupted wait fails the test rather than passing silently.
        throw new AssertionError(e);
      }
    }
    throw new AssertionError("timed out");
  }
}
