/*
 * Builds the study tab: it inflates the layout, loads three remote banner images through Glide,
 * sets up the title bar, and makes three rows open WebViewActivity. onCreateView stores the
 * inflated root in mBaseView and then calls initView, which looks up every child view through that
 * root. Row taps come back to this fragment's onClick. That method picks a title from the tapped
 * row's id and sends it, along with a page URL, as intent extras.
 */
package com.cynevan.help.share.shops.main.mainlist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.common.ui.GlideRoundTransform;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.cynevan.help.share.shops.common.ui.WebViewActivity;
import com.cynevan.help.share.shops.library_network.utils.ApiUrl;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class StudyFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "StudyFragment";

    /**
     * Root of the inflated layout, set in onCreateView; initView finds every child through it, so
     * it is null until the view has been created.
     */
    private View mBaseView;

    private TitleLayout titleLayout;

    private ImageView     img_study_image;
    private ImageView     img_study_image1;
    private ImageView     img_study_image2;
    private LinearLayout  ltStudyRule;
    private LinearLayout  ltStudySkill;
    private LinearLayout  ltStudyTrain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view; container is
        // still passed so the root's layout params resolve against it.
        mBaseView = inflater.inflate(R.layout.fragment_study, container, false);
        initView();
        return mBaseView;
    }

    /**
     * Must run after mBaseView is assigned: every findViewById goes through it, so calling this
     * before onCreateView throws a NullPointerException.
     */
    public void initView(){
        img_study_image = mBaseView.findViewById(R.id.img_study_image);
        img_study_image1 = mBaseView.findViewById(R.id.img_study_image1);
        img_study_image2 = mBaseView.findViewById(R.id.img_study_image2);

        // One options object is shared by all three loads: centre crop, the launcher icon while
        // loading, home_t on failure, high priority, then GlideRoundTransform with argument 5.
        // DiskCacheStrategy.NONE means every view creation downloads the images again.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher_round)
                .error(R.drawable.home_t)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideRoundTransform(5));

        // Glide.with(this) ties each request to the fragment's lifecycle, so loads pause or cancel
        // along with the fragment.
        Glide.with(this).load("https://images.example/images/gj/orderRulIcon.jpg").apply(options).into(img_study_image);
        Glide.with(this).load("https://images.example/images/gj/skillIcon.jpg").apply(options).into(img_study_image1);
        Glide.with(this).load("https://images.example/images/gj/personIcon.jpg").apply(options).into(img_study_image2);

        titleLayout = mBaseView.findViewById(R.id.study_title);
        titleLayout.hide();
        titleLayout.setTitle("学习");
        titleLayout.removeTitleUnLine();

        ltStudyRule = mBaseView.findViewById(R.id.lt_study_rule);
        // The fragment itself is the listener for all three rows, so each tap arrives in onClick
        // and is told apart by view id.
        ltStudyRule.setOnClickListener(this);

        ltStudySkill = mBaseView.findViewById(R.id.lt_study_skill);
        ltStudySkill.setOnClickListener(this);

        ltStudyTrain = mBaseView.findViewById(R.id.lt_study_train);
        ltStudyTrain.setOnClickListener(this);
    }

    /**
     * Each matching case builds a WebViewActivity intent with a "title" extra and a "url" extra
     * made from ApiUrl.WEB_PAGE_URL plus "item.html". For example, tapping lt_study_skill sends
     * the title 接单技巧. Any other id falls to default and starts nothing.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()){
            case R.id.lt_study_rule:
                intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "平台规则");
                intent.putExtra("url", ApiUrl.WEB_PAGE_URL + "item.html");
                startActivity(intent);
                break;
            case R.id.lt_study_skill:
                intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "接单技巧");
                intent.putExtra("url", ApiUrl.WEB_PAGE_URL + "item.html");
                startActivity(intent);
                break;
            case R.id.lt_study_train:
                intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "商家培训");
                intent.putExtra("url", ApiUrl.WEB_PAGE_URL + "item.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }


}
