/*
 * Backs the media grid with its own copy of a MediaInfoZ list and inflates one
 * a_mediabrowser_itemz row per item. Each row shows the cached JPEG under MediaBrowserUI.thumbPath
 * when that file exists, otherwise the item's icon resource. getThumb is a separate path. It
 * builds a micro thumbnail for one item, stores the bitmap and the target ImageView on that item,
 * and posts the item's position to mHandler, which applies the bitmap.
 */
package com.dradatec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatec.MyUtil.GetThumbnailZ;
import com.dradatec.MyUtil.MediaInfoZ;

import java.io.File;
import java.util.ArrayList;

public class MediaAdapterZ extends BaseAdapter {

    private ArrayList<MediaInfoZ> mList = new ArrayList<MediaInfoZ>();
    private LayoutInflater mInflater;
    private Context mContext;

    public MediaAdapterZ(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Copies the entries into mList instead of keeping the caller's list, so later changes to that
     * list show only after another notifyData call, which then redraws the grid.
     */
    public void notifyData(ArrayList<MediaInfoZ> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names the same item only while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        MediaInfoZ info = mList.get(index);
        Holder mHolder;
        // A recycled row reuses the Holder stored in its tag, which avoids repeated findViewById
        // lookups.
        if (view == null) {
            view = mInflater.inflate(R.layout.a_mediabrowser_itemz, null);
            mHolder = new Holder();
            mHolder.nameView = (TextView) view.findViewById(R.id.media_name);
            mHolder.iconView = (ImageView) view.findViewById(R.id.media_icon);

            view.setTag(mHolder);
        } else {
            mHolder = (Holder) view.getTag();
        }
        mHolder.nameView.setText(info.Name);
        String fname = new File(info.Path).getName();
        // The thumbnail name is the media file name plus .jpg, so a/clip.mp4 maps to
        // thumbPath/clip.mp4.jpg. This matches what MediaBrowserUI.saveThumbnail writes, and files
        // with the same name in different folders share one thumbnail.
        String thumbString = MediaBrowserUI.thumbPath+"/"+fname+".jpg";
        Drawable mdDrawable;
        if (new File(thumbString).exists()) {
            // The file is decoded again on every bind.
            Bitmap mBitmap = BitmapFactory.decodeFile(thumbString);
            mdDrawable = new BitmapDrawable(mBitmap);
        } else {
            mdDrawable = mContext.getResources().getDrawable(info.getIcon());
        }
        // Set as the background, so a bitmap the handler later applies with setImageBitmap draws
        // on top of it.
        mHolder.iconView.setBackgroundDrawable(mdDrawable);
        return view;
    }

    class Holder {
        ImageView iconView;
        TextView pathView;
        TextView nameView;
    }

    /**
     * synchronized on the adapter, so concurrent callers build thumbnails one at a time. When
     * GetThumbnailZ returns null, the item's icon resource is decoded instead.
     */
    public synchronized void getThumb(MediaInfoZ mFile, ImageView icon, int position) {
        mFile.mBitmap = GetThumbnailZ
                .getThumbnail(mContext, mFile.Path, MediaStore.Video.Thumbnails.MICRO_KIND, -1L);
        if(mFile.mBitmap==null){
            mFile.mBitmap = BitmapFactory.decodeResource(mContext.getResources(), mFile.getIcon());
        }
        mFile.mImageView = icon;

        // Only the position travels in the message, and the handler looks the item up again in
        // mList, so the list must still hold that position when the message is delivered.
        Message msg = new Message();
        msg.arg1 = position;
        mHandler.sendMessage(msg);
    }

    /**
     * Bound to the looper of the thread that constructs the adapter, which is the UI thread when
     * MediaBrowserUI.init creates it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ImageView mImageView = mList.get(msg.arg1).mImageView;
            Bitmap mBitmap = mList.get(msg.arg1).mBitmap;
            if (mBitmap != null && mImageView != null) {
                mImageView.setImageBitmap(mBitmap);
            }
        }
    };
}
