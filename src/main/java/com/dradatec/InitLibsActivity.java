/*
 * Shows a full-screen splash image while the Vitamio native libraries are set up on a background
 * task, then relaunches the activity named in the launching intent. Completion reaches mHandler as
 * message what -1, which finishes this activity and forwards the original data, all extras and
 * FROM_ME set to true.
 */
package com.dradatec;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.luQFbjMQ.uvmKTeXe132280.Airpush;

import io.vov.vitamio.VitamioConnection;

import java.util.List;
import java.util.Random;

public class InitLibsActivity extends Activity {
	public static final String FROM_ME = "fromInitActivity";
	public static final String EXTRA_MSG = "EXTRA_MSG";
	public static final String EXTRA_FILE = "EXTRA_FILE";
	public List<ImageView> images;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// nextInt(3) yields 0, 1 or 2, so the smart wall ad starts on about one launch in three.
		if(new Random().nextInt(3)==1){
			Airpush airpush = new Airpush(getApplicationContext());
			airpush.startSmartWallAd();
		}
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		// The no-title feature is requested before setContentView below, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView mImageView=new ImageView(this);
		mImageView.setBackgroundResource(R.drawable.loadback);
		setContentView(mImageView);

		// Library setup runs off the UI thread, and the listener only posts -1 instead of touching
		// the activity directly.
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				VitamioConnection.initNativeLibs(InitLibsActivity.this
						.getApplicationContext(), new VitamioConnection.OnNativeLibsInitedListener() {
					@Override
					public void onNativeLibsInitCompleted(String libPath) {
						mHandler.sendEmptyMessage(-1);
					}
				});
				return null;
			}

		}.execute();
	}

	/**
	 * Built during construction on the main thread, so handleMessage runs on the UI thread even
	 * when the completion callback comes from the background task.
	 */
	public Handler mHandler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -1) {
				finish();
				Intent src = getIntent();
				Intent i = new Intent();
				// The target comes from the "package" and "className" extras of the intent that
				// opened this activity.
				i.setClassName(src.getStringExtra("package"), src.getStringExtra("className"));
				i.setData(src.getData());
				i.putExtras(src);
				i.putExtra(FROM_ME, true);
				startActivity(i);
			}
		}
	};
}
