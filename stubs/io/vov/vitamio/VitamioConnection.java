package io.vov.vitamio;

import android.content.Context;

/**
 * Stand-in for Vitamio's native library set-up: there are no native decoders to unpack, so it
 * reports the libraries set up at once.
 */
public class VitamioConnection {

  public interface OnNativeLibsInitedListener {
    void onNativeLibsInitCompleted(String libPath);
  }

  public static void initNativeLibs(Context ctx, OnNativeLibsInitedListener listener) {
    listener.onNativeLibsInitCompleted(ctx.getApplicationInfo().nativeLibraryDir);
  }
}
