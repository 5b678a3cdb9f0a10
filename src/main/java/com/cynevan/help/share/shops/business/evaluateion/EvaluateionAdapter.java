/*
 * Fills one review row per EvaluationEntry for BaseQuickAdapter, which calls convert for each
 * bound position. The reviewer photo loads through Glide, and text fields, a formatted date and
 * the star score are set on views found by id.
 */
package com.cynevan.help.share.shops.business.evaluateion;

import android.widget.ImageView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.http.entry.EvaluationEntry;
import com.cynevan.help.share.shops.common.utils.DateUtilSelf;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xl.ratingbar.MyRatingBar;

import java.util.List;

public class EvaluateionAdapter extends BaseQuickAdapter<EvaluationEntry, BaseViewHolder> {


    public EvaluateionAdapter(int layoutResId, List<EvaluationEntry> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluationEntry item) {
        ImageView head_image = helper.getView(R.id.iv_user_image);
        Glide.with(mContext)
                .load(item.getUserPhoto())
                .centerCrop()
                .into(head_image);

        helper.setText(R.id.user_name, item.getUserName());
        // The timestamp becomes a string, stampToDate turns it into a date string, and
        // simpleFormat reformats that for display.
        String date = DateUtilSelf.simpleFormat(DateUtilSelf.stampToDate(item.getEvaluteTime() + ""));
        helper.setText(R.id.tv_evaluation_date, date);
        String content = item.getContent();
        helper.setText(R.id.tv_evaluation_content, content);
        // No separator is added: a price of 30 and service name "Wash" show as "￥30Wash".
        String priceAndService = "￥" + item.getActualPrice() + item.getServiceName();
        helper.setText(R.id.tv_evaluation_price_service, priceAndService);

        MyRatingBar ratingBar = helper.getView(R.id.bar1);
        int star = item.getScore();
        // The score passes straight to the rating bar as the star count.
        ratingBar.setStar(star);
    }
}
