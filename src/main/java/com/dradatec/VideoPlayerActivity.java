/*
 * Plays a local file or http URL named by an intent and, when a clip ends, moves on to the next
 * StaticDatasZ.playLists entry. creatFun picks the hardware or software video view from
 * canHardPlay and loads the file's saved position through Constant_V1. It also attaches the shared
 * MediaController_V1Z and a new gesture listener, and locks orientation by media type. For video,
 * onPause stores the position; each completion callback either reruns creatFun with the next entry
 * or finishes. Much state is static, including the path in Constant_V1 and the decode and touch
 * flags, so it outlives the activity, and initData must clear the path before a new one can be
 * read.
 */
package com.dradatec;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.luQFbjMQ.uvmKTeXe132280.Airpush;
import com.dradatec.MyUtil.Constant_V1;
import com.dradatec.MyUtil.FileUtilZ;
import com.dradatec.MyUtil.MediaInterface;
import com.dradatec.MyUtil.MyGestureListener_V1;
import com.dradatec.MyUtil.StaticDatasZ;
import com.dradatec.VideoView.MediaController_V1Z;
import com.dradatec.VideoView.VideoView_Hard_V1;
import com.dradatec.VideoView.VideoView_Soft_V1;

import java.io.File;
import java.util.Random;

public class VideoPlayerActivity extends Activity implements MediaPlayer.OnCompletionListener,
        io.vov.vitamio.MediaPlayer.OnCompletionListener {

  /**
   * 是否能接受触摸事件
   */
  public static boolean touchEventstatus = true;

  public String mPath = "";
  private int type = 0;

  private boolean isCreat = false;

	/**
	 * Chooses the view for each load; reset from decodeMode before creatFun runs from onCreate and
	 * from completion.
	 */
	public static boolean canHardPlay = true;
	/**
	 * When set, creatFun skips the playId increment and pause skips saving the hardware position;
	 * creatFun clears it after reading it.
	 */
	public static boolean change = false;
  public static boolean decodeMode = true;
  private GestureDetector mGestureDetector;
  public TextView mTextView;

  public MediaController_V1Z mMediaController;
	public VideoView_Hard_V1 mVideoView_hard;
	public VideoView_Soft_V1 mVideoView;
  public SurfaceView mVideoView_;
  MyGestureListener_V1 mFun_MyGestureListener;

  /**
   * Start position from the "time" extra; -1 means resume from the saved position.
   */
  private long time = -1;
  
  public int mLayout = 3;
  
  // 是否播放完成
  Boolean completedStatus = false;

  /** 隐藏手势提示view */
  private Handler mDismissHandler = new Handler() {
    // Hides both gesture overlays; endGesture posts this 500 ms after a gesture ends.
    public void handleMessage(Message msg) {
      if (mFun_MyGestureListener.mVolumeBrightnessLayout.getVisibility() == View.VISIBLE) {
        mFun_MyGestureListener.mVolumeBrightnessLayout.setVisibility(View.GONE);
      }
      if (mFun_MyGestureListener.mTextView.getVisibility() == View.VISIBLE) {
        mFun_MyGestureListener.mTextView.setVisibility(View.GONE);
      }
    }
  };

  /**
   * nextInt(3) yields 0, 1 or 2, so an ad wall starts on about one in three creations, before
   * super.onCreate.
   */
  @Override
  public void onCreate(Bundle icicle) {
  	// 随机展示广告
  	if(new Random().nextInt(3) == 1){
  	Airpush airpush = new Airpush(getApplicationContext());
  	airpush.startSmartWallAd();
  	}  	
    super.onCreate(icicle);

    // Without the decoder libraries it returns before any layout or view is set.
    if (!MediaInterface.checkVideoLibs(this, R.string.cxv1_init_decoders))
      return;
    canHardPlay = decodeMode;
    creatFun(null);
  }

  public void creatFun(Intent newIntent) {

    isCreat = true;

    // Reference comparison: the intent is read only while the shared path is still the "" literal
    // assigned by Constant_V1 or initData; otherwise the stored path is reused.
    if (Constant_V1.mVideoPath == "") {
      Intent intent;
      if (newIntent == null)
        intent = getIntent();
      else
        intent = newIntent;

      time = intent.getLongExtra("time", -1);

      mPath = intent.getStringExtra("path");

      if (TextUtils.isEmpty(mPath)) {
        mPath = Uri.decode(intent.getData().toString());
        mPath = mPath.replace("file://", "");
        if (mPath.split(".").length == 1)
          return; //防止非法
      } else {
        // When both a "path" extra and data are present, the raw data URI string wins.
        if (intent.getData() != null)
          mPath = intent.getData().toString();
      }

      Constant_V1.mVideoPath = mPath;

    } else {
      mPath = Constant_V1.mVideoPath;
    }

    // Loads the saved position and shot count for this path's file name.
    Constant_V1.mVideoContent = new Constant_V1.VideoContent(this, mPath);

    if (canHardPlay) {
        setContentView(R.layout.videoview_hard_v1z);

        mVideoView_hard = (VideoView_Hard_V1) this.findViewById(R.id.vv);
        // mVideoView_ holds the same view as the typed field that is set; the other typed field is
        // nulled, and pause, resume and destroy test it.
        mVideoView_ = (VideoView_Hard_V1) this.findViewById(R.id.vv);
        mVideoView = null;

      }else {
        setContentView(R.layout.videoview_soft_v1z);

        mVideoView = (VideoView_Soft_V1) this.findViewById(R.id.surface_view);
        mVideoView_ = (VideoView_Soft_V1) this.findViewById(R.id.surface_view);
        mVideoView_hard = null;

      }

    //浏览记录加一
    if (!change)
      StaticDatasZ.playId++;

    // playId counts loads and also indexes the next playlist entry in onCompletion.
    change = false;

    // Created once and reused across creatFun calls, such as a playlist advance.
    if (mMediaController == null)
      mMediaController = new MediaController_V1Z(this);

    // type 1 is audio and 0 is video; it drives the controller, orientation, position saving and
    // key seeking.
    if (FileUtilZ.getMIMEType(mPath).equals("audio/*")) {
      type = 1;
      touchEventstatus = true;
    } else
      type = 0;

    mMediaController.setType(type);
  
    if (canHardPlay) {
      mVideoView_hard.setMediaController(mMediaController);
      if (mPath.startsWith("http:"))
        mVideoView_hard.setVideoURI(Uri.parse(mPath));
      else
        mVideoView_hard.setVideoPath(mPath);
      mVideoView_hard.setOnCompletionListener(this);
      mVideoView_hard.requestFocus();

      //记录上次播放的进度
      if (time < 0) {
        // Resumes from the saved position unless it equals the duration reported now, in which
        // case it starts at 0; a "time" extra overrides both.
        if (mVideoView_hard.getDuration() != Constant_V1.mVideoContent.position)
        	mVideoView_hard.seekTo(Constant_V1.mVideoContent.position);
        else
        	mVideoView_hard.seekTo(0);
      } else
        mVideoView_hard.seekTo(time);
  
    } else {
      mVideoView.setMediaController(mMediaController);
      if (mPath.startsWith("http:"))
        mVideoView.setVideoURI(Uri.parse(mPath));
      else
        mVideoView.setVideoPath(mPath);
      mVideoView.setOnCompletionListener(this);
      mVideoView.requestFocus();

      //记录上次播放的进度
      if (time < 0) {
        if (mVideoView.getDuration() != Constant_V1.mVideoContent.position)
          mVideoView.seekTo(Constant_V1.mVideoContent.position);
        else
          mVideoView.seekTo(0);
      } else
        mVideoView.seekTo(time);
    }

    // Recreated on each load because the listener looks up views in the content view just set.
    mFun_MyGestureListener = new MyGestureListener_V1(this);
    mGestureDetector = new GestureDetector(this, mFun_MyGestureListener);

    if (type == 0)
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    else
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

  }

  @Override
  protected void onPause() {
    super.onPause();
    pause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    resume();
  }

  public void pause() {
    // Only video saves the position and pauses; for audio this method does nothing.
    if (type == 0) {
      if (mVideoView != null) {
        // A finished clip stores 0, so the next open starts from the beginning.
        if (completedStatus) {
          Constant_V1.mVideoContent.position = 0;
          Constant_V1.mVideoContent.save();
        } else {
          Constant_V1.mVideoContent.position = mVideoView.getCurrentPosition();
          Constant_V1.mVideoContent.save();
        }
        if (null != mVideoView)
          mVideoView.pause();
      } else {
        // Save Play Position
        if (completedStatus) {
          Constant_V1.mVideoContent.position = 0;
          Constant_V1.mVideoContent.save();
        } else {
          Constant_V1.mVideoContent.position = mVideoView_hard.getCurrentPosition();
          // The position still updates in memory, but the hardware save is skipped while change is
          // set.
          if(!change)	Constant_V1.mVideoContent.save();
        }

        if (null != mVideoView_hard)
          mVideoView_hard.pause();
      }
    }
  }

  public void resume() {
    // isCreat is true only for the resume that directly follows creatFun, so touch is re-enabled
    // for audio only on later resumes.
    if (type == 1 && !isCreat)
      touchEventstatus = true;

    if (canHardPlay) {
      if (null != mVideoView_hard)
        mVideoView_hard.resume();
    } else {
      if (null != mVideoView)
        mVideoView.resume();
    }
    isCreat = false;
  }

  public void destroy() {
    // Stops whichever view the last creatFun installed.
    if (mVideoView_hard != null) {
      if (null != mVideoView_hard)
    	mVideoView_hard.stopPlayback();
    } else {
      if (null != mVideoView)
        mVideoView.stopPlayback();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    destroy();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // touchEventstatus is static and gates all gesture handling; an event the detector consumes
    // returns before the finger-up check.
    if (touchEventstatus) {
      if (mGestureDetector.onTouchEvent(event))
        return true;

      // 处理手势结束
      switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_UP:
          endGesture();
          break;
      }
    }
    return super.onTouchEvent(event);
  }

  /**
   * 手势结束
   */
  private void endGesture() {
    // Resets the sentinels so the next gesture reads fresh start values.
    mFun_MyGestureListener.mVolume = -1;
    mFun_MyGestureListener.mBrightness = -1f;
    mFun_MyGestureListener.riseTime = -1;
    mDismissHandler.removeMessages(0);
    // removeMessages first, so back-to-back gestures restart the 500 ms hide delay.
    mDismissHandler.sendEmptyMessageDelayed(0, 500);

    // 跳转播放
    if (mFun_MyGestureListener.willPosition > 0) {
		// Runs only for a positive target, so a preview clamped to 0 never seeks.
		mMediaController.mPlayer.seekTo(mFun_MyGestureListener.willPosition);
      mFun_MyGestureListener.willPosition = -1;
    }

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Menu re-enables touch and shows the controller for video.
    if (keyCode == KeyEvent.KEYCODE_MENU && type == 0) {
      touchEventstatus = true;
      mMediaController.show();
    }
    // With touch disabled during video, volume down jumps 10 s forward and volume up 10 s back;
    // both consume the key.
    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && !touchEventstatus && type == 0) {
      if (canHardPlay)
        mVideoView_hard.seekTo(mVideoView_hard.getCurrentPosition() + 10000);
      else
        mVideoView.seekTo(mVideoView.getCurrentPosition() + 10000);
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && !touchEventstatus && type == 0) {
      if (canHardPlay)
        mVideoView_hard.seekTo(mVideoView_hard.getCurrentPosition() - 10000);
      else
        mVideoView.seekTo(mVideoView.getCurrentPosition() - 10000);
    } else
      return super.onKeyDown(keyCode, event);
    return true;
  }

  /**
   * Clears the shared path so the next creatFun reads its path from the intent.
   */
  public static void initData() {
    Constant_V1.mSubtitle = "";
    Constant_V1.mVideoPath = "";
    touchEventstatus = true;
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // Reloads in place; the intent's path is used only if the shared path was cleared beforehand.
    creatFun(intent);
  }

  @Override
  public void onCompletion(io.vov.vitamio.MediaPlayer mp) {
    // playId is the index of the next entry: with 3 entries, playId 2 loads entry 2, and at 3 the
    // activity finishes.
    if (StaticDatasZ.playId < StaticDatasZ.playLists.size()) {
      if (mVideoView != null)
        mVideoView.stopPlayback();
      Constant_V1.mVideoContent.position = 0;
      Constant_V1.mVideoContent.save();
      String path = StaticDatasZ.playLists.get(StaticDatasZ.playId).Path;
      // Must run before creatFun, or the old shared path would be reused instead of the new data
      // URI.
      initData();
      Intent playerIntent = new Intent(this, VideoPlayerActivity.class);

      // The intent is never started; it only carries the data URI to creatFun, which has no "path"
      // extra and so decodes the URI.
      Uri data = Uri.fromFile(new File(path));
      playerIntent.setData(data);

      canHardPlay = decodeMode;
      creatFun(playerIntent);
    } else {
      // Marks completion so the pause run during finish saves position 0.
      completedStatus = true;
      finish();
    }
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    if (StaticDatasZ.playId < StaticDatasZ.playLists.size()) {
      Constant_V1.mVideoContent.position = 0;
      Constant_V1.mVideoContent.save();
  	  if (mVideoView_hard != null)
      mVideoView_hard.stopPlayback();
      String path = StaticDatasZ.playLists.get(StaticDatasZ.playId).Path;
      initData();
      Intent playerIntent = new Intent(this, VideoPlayerActivity.class);

      Uri data = Uri.fromFile(new File(path));
      playerIntent.setData(data);

      canHardPlay = decodeMode;
      creatFun(playerIntent);

    } else {
      completedStatus = true;
      finish();
    }
  }

}
