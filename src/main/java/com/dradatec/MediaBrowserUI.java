/*
 * Lists video or audio files from external storage in a grid and opens the chosen one in
 * VideoPlayerActivity. Known paths persist under the "allMediaList" preference. At start and on
 * each refresh, a background thread writes any missing JPEG thumbnails under thumbPath and then
 * posts what 0 to mHandler. The handler dismisses the progress dialog and calls setList, which
 * splits the paths into video and audio lists by MIME type. currentListKey picks which list the
 * adapter shows and which list openMedia indexes into.
 */
package com.dradatec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.luQFbjMQ.uvmKTeXe132280.Airpush;
import com.dradatec.MyUtil.AlertDialogUtilZ;
import com.dradatec.MyUtil.FileUtilZ;
import com.dradatec.MyUtil.MediaInfoZ;
import com.dradatec.MyUtil.MediaInterface;
import com.dradatec.MyUtil.MyPreferenceUtilZ;
import com.dradatec.MyUtil.StaticDatasZ;
import com.dradatec.MyUtil.ThumbnailUtils_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class MediaBrowserUI extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, View.OnTouchListener {

	public static final int videoListKey = 0;
	public static final int audioListKey = 1;
	/**
	 * Changed only by the music and video buttons in onTouch.
	 */
	private int currentListKey = videoListKey;

	private MyPreferenceUtilZ myPreferenceUtil;
	private String scanPath;


	private GridView mediaListView;
	private MediaAdapterZ mediaAdapter;
	private ArrayList<String> allMediaPathList;
	private ArrayList<MediaInfoZ> videoArrayList;
	private ArrayList<MediaInfoZ> audioArrayList;
	

	private ImageButton videoButton, audioButton, refreshButton;
	private ImageButton about,menu;
	private TextView title;


	private ProgressDialog mDialog;
	/**
	 * Created on the UI thread, so the 0 posted by the init thread or scanThread is handled there,
	 * where the dialog currently held in mDialog is dismissed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what==0){
				mDialog.dismiss();
				setList();
			}
		};
	};
	
	private int i = 0;
	private AlertDialogUtilZ mDialogUtil = new AlertDialogUtilZ(this);
	/**
	 * Static so MediaAdapterZ can build thumbnail file names from it. init assigns it before any
	 * thumbnail work starts.
	 */
	public static String thumbPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		if (FileUtilZ.checkSDcard()) {
			// If this check fails, no layout is set and init never runs, so the fields init
			// assigns stay null.
			if (MediaInterface.checkVideoLibs(this, R.string.cxv1_init_decoders)) {
				setContentView(R.layout.a_mediabrowserz);
				init();
				Airpush airpush = new Airpush(getApplicationContext());
				airpush.startPushNotification(false);
				airpush.startIconAd();
				// nextInt(3) equals 1 on about one launch in three, which adds a smart wall ad on
				// top of the push and icon ads.
				if(new Random().nextInt(3)==1){
					Airpush airpush2 = new Airpush(getApplicationContext());
					airpush2.startSmartWallAd();
				}
			}
		} else {
			mDialogUtil.noSDdialog().show();
		}
	}

	private void init() {

		videoButton = (ImageButton) findViewById(R.id.video);
		audioButton = (ImageButton) findViewById(R.id.music);
		refreshButton = (ImageButton) findViewById(R.id.refresh);
		mediaListView = (GridView) findViewById(R.id.media_list);
		about=(ImageButton)findViewById(R.id.about);
		title=(TextView)findViewById(R.id.title);
		videoButton.setOnTouchListener(this);
		about.setOnTouchListener(this);
		audioButton.setOnTouchListener(this);
		refreshButton.setOnTouchListener(this);
		mediaListView.setOnItemClickListener(this);
		// 初始化----------------------------init--------------------------
		scanPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		allMediaPathList = new ArrayList<String>();
		videoArrayList = new ArrayList<MediaInfoZ>();
		audioArrayList = new ArrayList<MediaInfoZ>();
		myPreferenceUtil = new MyPreferenceUtilZ(this);

		mediaAdapter = new MediaAdapterZ(this);
		mediaListView.setAdapter(mediaAdapter);

		// The path list saved by the last scan replaces the empty list made above, so a first run
		// shows nothing until a refresh.
		allMediaPathList = myPreferenceUtil
				.getArrayPreference("allMediaList");
		if (allMediaPathList.size() <= 0) {
			
			Toast.makeText(this, "Click the search image to scan or refresh Videos!", Toast.LENGTH_LONG).show();
		}
		if (mediaAdapter == null) {
			mediaListView.setVisibility(View.GONE);
		}
		thumbPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/CXVideo/thumbnail";
		// The dialog stays up until the thread posts 0, so thumbnails for every stored path are
		// created before the grid is filled.
		mDialog=ProgressDialog.show(this, null,"Preparing...");
		new Thread(){
			public void run() {
				saveThumbnail(allMediaPathList);
				mHandler.sendEmptyMessage(0);
			};
		}.start();
	}
	/**
	 * Writes a MINI_KIND JPEG only for video paths that have no thumbnail yet, so a later run
	 * handles just the new files. The fname.jpg naming must stay in step with
	 * MediaAdapterZ.getView.
	 */
	private void saveThumbnail(ArrayList<String> allMediaPathList){
		File mFile=new File(thumbPath);
		if(! mFile.exists()){
			mFile.mkdirs();
		}
		for (String string : allMediaPathList) {
			String fname = new File(string).getName();
			String videothumbPath = thumbPath+"/"+fname+".jpg";
			if(! new File(videothumbPath).exists()){
				if(FileUtilZ.getMIMEType(fname).endsWith("video/*")){
					Bitmap mBitmap=ThumbnailUtils_2.createVideoThumbnail(this, string, MediaStore.Video.Thumbnails.MINI_KIND, -1L);
					FileUtilZ.saveBitmapToFile(mBitmap,videothumbPath);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		openMedia(index, -1L);

	}

	private void setList() {
		videoArrayList.clear();
		audioArrayList.clear();
		for (String filepath : allMediaPathList) {
			File file = new File(filepath);
			if(file.exists()){
				MediaInfoZ info = new MediaInfoZ(file.getName(), filepath, file.isDirectory());
				if (FileUtilZ.getMIMEType(filepath).equals("video/*")) {
					videoArrayList.add(info);
				} else {
					audioArrayList.add(info);
				}
			}
		}
		if (currentListKey == videoListKey) {
			mediaAdapter.notifyData(videoArrayList);
		} else {
			mediaAdapter.notifyData(audioArrayList);
		}
	}

	/**
	 * index is a position in the list that currentListKey selects. For example, tapping the third
	 * cell in the video view sets StaticDatasZ.playLists to videoArrayList and playId to 2. This
	 * play queue is published before the existence check.
	 */
	public void openMedia(int index,long time) {
		MediaInfoZ info;
		if (currentListKey == videoListKey) {
			info = videoArrayList.get(index);
		} else {
			info = audioArrayList.get(index);
		}
		String path = info.Path;
		File f = new File(path);
		StaticDatasZ.playLists=currentListKey==videoListKey?videoArrayList:audioArrayList;
		StaticDatasZ.playId=index;
		if (f.exists()) {
			String type = FileUtilZ.getMIMEType(f.getName());
			if (type.equals("video/*")||type.equals("audio/*")) {
				VideoPlayerActivity.initData();
				Intent playerIntent = new Intent(this,
						VideoPlayerActivity.class);
				Uri data = Uri.fromFile(f);
				// onItemClick passes -1L as the time.
				playerIntent.putExtra("time", time);
				playerIntent.setData(data);
				startActivity(playerIntent);
			}
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.nofile), Toast.LENGTH_LONG).show();
		}
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.refresh:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				refreshButton.setImageResource(R.drawable.searchin);
			}
			if(event.getAction()==MotionEvent.ACTION_UP){
				refreshButton.setImageResource(R.drawable.search);
				mDialog=ProgressDialog.show(this, null,"Waiting...");
				new scanThread().start();
			}
			break;
		case R.id.music:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				audioButton.setImageResource(R.drawable.musicicona);
			}
			if(event.getAction()==MotionEvent.ACTION_UP){
				// Switching lists does no rescan, so it shows what the last setList call built.
				currentListKey = audioListKey;
				mediaAdapter.notifyData(audioArrayList);
				title.setText("MUSIC");
				audioButton.setImageResource(R.drawable.musicicon);
			}
			break;
		case R.id.video:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				videoButton.setImageResource(R.drawable.videoicona);
			}
			if(event.getAction()==MotionEvent.ACTION_UP){
				currentListKey = videoListKey;
				mediaAdapter.notifyData(videoArrayList);
				title.setText("VIDEO");
				videoButton.setImageResource(R.drawable.videoicon);
			}
			break;
		case R.id.about:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				about.setImageResource(R.drawable.about);
			}
			if(event.getAction()==MotionEvent.ACTION_UP){
				about.setImageResource(R.drawable.about);
				mDialogUtil.setAbout();
			}
			break;
		default:
			break;
		}
		return false;
	}
	/**
	 * Scans the whole external-storage root off the UI thread, saves the path list, builds missing
	 * thumbnails and posts 0 so the grid is rebuilt.
	 */
	private class scanThread extends Thread{
		@Override
		public void run() {
			allMediaPathList.clear();
			// allMediaPathList now refers to whatever list getVideoFile returns, which seeds the
			// preference save and the thumbnail pass.
			allMediaPathList = FileUtilZ.getVideoFile(allMediaPathList, new File(scanPath), 0);

			myPreferenceUtil.saveArrayPreference("allMediaList", allMediaPathList);
			saveThumbnail(allMediaPathList);
			mHandler.sendEmptyMessage(0);
		}
	}

}
