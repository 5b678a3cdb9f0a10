/*
 * Describes one image for the preview library: its URL and the on-screen rectangle of its
 * thumbnail, which callers set after construction. Parcelling writes and reads the same three
 * fields in the same order: url, bounds, then videoUrl.
 */
package com.cynevan.help.share.shops.common.ui;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * 大图预览的一张图片：地址与缩略图在屏幕上的位置
 */
public class PhotoEntity implements IThumbViewInfo {
    private String url;
    private Rect mBounds;
    /**
     * Only parcel reading assigns this, so an instance built from a URL reports a null video URL.
     */
    private String videoUrl;

    public PhotoEntity(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    public void setBounds(Rect bounds) {
        // Normally the thumbnail's window rectangle, so the preview can animate from it. It can
        // stay null if never set.
        mBounds = bounds;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        // Rect is itself Parcelable; a null bounds is written and read back as null.
        dest.writeParcelable(mBounds, flags);
        dest.writeString(videoUrl);
    }

    protected PhotoEntity(Parcel in) {
        url = in.readString();
        mBounds = in.readParcelable(Rect.class.getClassLoader());
        videoUrl = in.readString();
    }

    public static final Parcelable.Creator<PhotoEntity> CREATOR = new Parcelable.Creator<PhotoEntity>() {
        @Override
        public PhotoEntity createFromParcel(Parcel source) {
            return new PhotoEntity(source);
        }

        @Override
        public PhotoEntity[] newArray(int size) {
            return new PhotoEntity[size];
        }
    };
}
