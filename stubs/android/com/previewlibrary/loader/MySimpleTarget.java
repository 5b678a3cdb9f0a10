/* Stand-in for the preview library (ZoomPreviewPicture, not served by a registry): load outcome of one image. */
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

public interface MySimpleTarget {
    void onResourceReady();

    void onLoadFailed(Drawable errorDrawable);
}
