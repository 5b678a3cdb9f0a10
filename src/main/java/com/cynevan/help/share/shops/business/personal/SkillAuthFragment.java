/*
 * Fragment that only inflates fragment_bussiner_skill_auth; initView has no body, so nothing in
 * the view is wired up.
 */
package com.cynevan.help.share.shops.business.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cynevan.help.share.shops.R;

public class SkillAuthFragment extends Fragment {
    private static final String TAG = "SkillAuthFragment";
    private View mBaseView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mBaseView = inflater.inflate(R.layout.fragment_bussiner_skill_auth,container,false);
        this.initView();
        return mBaseView;
    }

    private void initView() {
    }


}
