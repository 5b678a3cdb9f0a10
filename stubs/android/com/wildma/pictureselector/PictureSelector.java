/* Stand-in for PictureSelector (not served by a registry): starts the picker for a result under the caller's request code. */
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

public class PictureSelector {
    public static final String PICTURE_RESULT = "picture_result";
    private final Activity activity;
    private final int requestCode;

    private PictureSelector(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    public void selectPicture() {
        selectPicture(true);
    }

    /** Cropping is not offered by the stand-in: the picked picture comes back as it is. */
    public void selectPicture(boolean cropEnabled) {
        activity.startActivityForResult(new Intent(activity, PictureSelectActivity.class), requestCode);
    }
}
