/*
 * Builds two alert dialogs on the stored Context. The support prompt is shown at once, and its
 * Rate and More App buttons start view intents on that Context. The missing-storage prompt is
 * returned unshown, and its OK button finishes the Context as an Activity.
 */
package com.dradatec.MyUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dradatec.R;

public class AlertDialogUtilZ {
  /**
   * Used both to build the dialogs and to start activities from button clicks; noSDdialog casts it
   * to Activity, so that dialog needs an Activity here.
   */
  private Context mContext;

  public AlertDialogUtilZ(Context mContext) {
    this.mContext = mContext;
  }

  public void setAbout() {
    new AlertDialog.Builder(mContext)
        .setIcon(R.drawable.icon)
        .setTitle("How to Support?")
        .setMessage("Give me 5 Stars;" + "\nShare with friends;" + "\nTell me problems;")
        .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            // The store URI is built from the running package name, so the page that opens belongs
            // to whichever app hosts this class.
            Intent it = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + mContext.getPackageName()));

            mContext.startActivity(it);
          }
        })
		.setNeutralButton("More App", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
		    Intent it = new Intent(Intent.ACTION_VIEW,
		                           Uri.parse("http://moreapps.example"));
		    mContext.startActivity(it);
		  }
		})
        .setNegativeButton("Later", new DialogInterface.OnClickListener() {
          // Empty handler: pressing Later only dismisses the dialog.
          public void onClick(DialogInterface dialog, int whichButton) {
			  
		  }
        })
        .create().show();
  }

  /**
   * Returned unbuilt so the caller can adjust it and call show(); the OK handler casts mContext to
   * Activity, so a non-Activity context throws ClassCastException on click.
   */
  public AlertDialog.Builder noSDdialog() {
    return new AlertDialog.Builder(mContext)
        .setTitle("Check your sdcard,we cannt find it!")
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            ((Activity) mContext).finish();

          }
        });

  }

}
