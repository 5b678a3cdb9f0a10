/*
 * Stand-in for the preview library (ZoomPreviewPicture, not served by a registry): shows the tapped
 * image full screen through the app's IZoomMediaLoader, with a "n/total" indicator; a tap closes it.
 */
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.MySimpleTarget;

import java.util.ArrayList;

public class GPreviewActivity extends FragmentActivity {
    static final String IMAGE_PATHS = "imagePaths", POSITION = "position", SINGLE_FLING = "isSingleFling", DRAG = "isDrag", TYPE = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<IThumbViewInfo> images = getIntent().getParcelableArrayListExtra(IMAGE_PATHS);
        int position = getIntent().getIntExtra(POSITION, 0);
        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        root.setBackgroundColor(Color.BLACK);
        TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setText((position + 1) + "/" + images.size());
        setContentView(root);
        if (savedInstanceState == null) {
            // Only the image at the given position is shown, with no paging; the library's
            // activity pages through all images in a ViewPager. The drag, fling and indicator-type
            // extras are never read here.
            PhotoFragment fragment = new PhotoFragment();
            Bundle args = new Bundle();
            args.putString("url", images.get(position).getUrl());
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        }
        root.addView(indicator, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /** One image, loaded by the app's loader. */
    public static class PhotoFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(v -> requireActivity().finish());
            ZoomMediaLoader.getInstance().getLoader().displayImage(this, requireArguments().getString("url"), image, new MySimpleTarget() {
                @Override
                public void onResourceReady() {
                }

                @Override
                public void onLoadFailed(android.graphics.drawable.Drawable errorDrawable) {
                    image.setImageDrawable(errorDrawable);
                }
            });
            return image;
        }
    }
}
