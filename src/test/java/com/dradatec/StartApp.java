/*
 * Runs the app under Robolectric and prints the screen as an indented view tree, once after launch
 * and once after the search button is pressed and released. start() prepares storage and launches
 * through AppFlow. It then dumps the content view and the latest toast, and waits for the search's
 * dialog to close before the second dump. print() walks the tree depth first.
 */
package com.dradatec;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * Starts the app as a user does (mvn -q test -Dtest=StartApp): Robolectric launches MediaBrowserUI
 * from its launcher intent, on external storage holding a few media files, and this prints what
 * the screen shows, then what it shows once the search button is released.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  @Test
  public void start() throws IOException {
    AppFlow.storageWithMedia();
    MediaBrowserUI ui = AppFlow.startFromLauncher();
    System.out.println("== " + ui.getLocalClassName() + ", through InitLibsActivity's splash ==");
    print(ui.findViewById(android.R.id.content), "");
    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

    View search = ui.findViewById(R.id.refresh);
    // A raw down then up pair goes through the view's own touch handling, as a finger would,
    // rather than calling a click listener directly.
    search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    // Relies on releasing search having shown a dialog: looper time runs until that latest dialog
    // stops showing, so the second dump sees the screen after it closes.
    AppFlow.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    System.out.println("== after releasing search ==");
    print(ui.findViewById(android.R.id.content), "");
  }

  private static void print(View view, String indent) {
    // Invisible and gone views are skipped together with their whole subtree, so only what can
    // appear on screen is listed.
    if (view.getVisibility() != View.VISIBLE)
      return;
    // For example, a visible TextView with id title showing Hi, one level down, prints as two
    // spaces then TextView #title "Hi".
    String line = indent + view.getClass().getSimpleName();
    // Views without an id report View.NO_ID, which is -1, so they are printed by class name alone.
    if (view.getId() > 0)
      line += " #" + view.getResources().getResourceEntryName(view.getId());
    if (view instanceof TextView)
      line += " \"" + ((TextView) view).getText() + "\"";
    // An ImageView's own drawable is preferred; when the view is no ImageView or its drawable is
    // null, the background is used instead.
    Drawable image = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
    if (image == null)
      image = view.getBackground();
    int imageId = image == null ? 0 : shadowOf(image).getCreatedFromResId();
    // Drawables not created from a resource give no positive id and so get no bracketed resource
    // name.
    if (imageId > 0)
      line += " [" + view.getResources().getResourceEntryName(imageId) + "]";
    System.out.println(line);
    // Children are printed two spaces deeper, in child order, each before its next sibling.
    if (view instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
        print(((ViewGroup) view).getChildAt(i), indent + "  ");
  }
}
