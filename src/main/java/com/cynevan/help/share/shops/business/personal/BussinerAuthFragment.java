/*
 * Inflates the business authentication tab page and returns it as the fragment's view.
 */
package com.cynevan.help.share.shops.business.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cynevan.help.share.shops.R;

public class BussinerAuthFragment extends Fragment {

    private static final String TAG = "BussinerAuthFragment";

    private View mBaseView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; initView runs after inflation so it can reach views inside mBaseView.
        mBaseView = inflater.inflate(R.layout.fragment_bussiner_auth, container, false);
        initView();
        return mBaseView;
    }

    private void initView(){

    }
}
