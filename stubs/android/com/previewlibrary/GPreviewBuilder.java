/* Stand-in for the preview library (ZoomPreviewPicture, not served by a registry): opens GPreviewActivity on the images. */
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class GPreviewBuilder {
    public enum IndicatorType { Dot, Number }

    private final Activity activity;
    private final Intent intent;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> data) {
        intent.putParcelableArrayListExtra(GPreviewActivity.IMAGE_PATHS, new ArrayList<IThumbViewInfo>(data));
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        intent.putExtra(GPreviewActivity.POSITION, index);
        return this;
    }

    /**
     * This stub's activity never reads this flag, nor drag or type; the library acts on all three.
     */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        intent.putExtra(GPreviewActivity.SINGLE_FLING, singleFling);
        return this;
    }

    public GPreviewBuilder setDrag(boolean drag) {
        intent.putExtra(GPreviewActivity.DRAG, drag);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(GPreviewActivity.TYPE, type);
        return this;
    }

    public void start() {
        activity.startActivity(intent);
    }
}
