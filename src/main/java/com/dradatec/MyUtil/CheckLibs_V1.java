package com.dradatec.MyUtil;

import android.app.Activity;
import android.content.Intent;

import com.dradatec.InitLibsActivity;

public class CheckLibs_V1 {

  /**
   * Passes an activity that InitLibsActivity relaunched once the libraries were set up. Any other
   * one is handed to InitLibsActivity, with its data and extras, and finished.
   */
  public static boolean checkVideoLibs(Activity ctx, int msgID) {
    Intent src = ctx.getIntent();
    // Without this extra the activity is sent through InitLibsActivity. With it, as on the
    // relaunch, the caller carries on with its own setup.
    if (src.getBooleanExtra(InitLibsActivity.FROM_ME, false))
      return true;
    Intent i = new Intent(ctx, InitLibsActivity.class);
    i.setData(src.getData());
    i.putExtras(src);
    // package and className tell InitLibsActivity which activity to start again once it is done.
    i.putExtra("package", ctx.getPackageName());
    i.putExtra("className", ctx.getClass().getName());
    i.putExtra(InitLibsActivity.EXTRA_MSG, ctx.getString(msgID));
    ctx.startActivity(i);
    ctx.finish();
    // False tells the caller the activity is finishing, so it must stop its own setup.
    return false;
  }

}
