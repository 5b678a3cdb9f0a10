/*
 * Shows the store's review list with a loading indicator and multiple status states. initView
 * finds the views that initData's callbacks later use, so it must run first. initData sends one
 * comment-list request. On success it shows content and builds a fresh adapter over the returned
 * list. On error it shows the empty state for code "204" and otherwise an error state plus a
 * toast.
 */
package com.cynevan.help.share.shops.business.evaluateion;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.business.http.entry.EvaluationEntry;
import com.cynevan.help.share.shops.business.http.req.CommentListReq;
import com.cynevan.help.share.shops.business.http.resp.EvaluationTmpResp;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;
import com.classic.common.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class EvaluationActivity extends BussinessBaseActivity {

    private static final String TAG = "EvaluationActivity";

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    protected MultipleStatusView mLayoutStatusView;

    private EvaluateionAdapter evaluationAdapter;
    private TitleLayout titleLayout;
    /**
     * Starts empty and is replaced as a whole by the server's list on success.
     */
    private List<EvaluationEntry> evaluationEntryList = new ArrayList<>();


    @Override
    public int layoutId() {
        return R.layout.activity_user_evaluation;
    }

    @Override
    public void reStart() {

    }

    @Override
    public void initView() {
        titleLayout = findViewById(R.id.evaluateion_title);
        titleLayout.setTitle("评价列表");
        titleLayout.removeTitleUnLine();

        //准备好RecyclerView
        mRecyclerView = findViewById(R.id.evaluateion_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        //准备好SmartRefreshLayout
        mSmartRefreshLayout = findViewById(R.id.evaluateion_refreshLayout);

        //准备好MultiStatusView
        mLayoutStatusView = findViewById(R.id.evaluateion_multipleStatusView);

    }

    @Override
    public void initData() {
        // The request is sent with its default field values.
        final CommentListReq commentListReq = new CommentListReq();

        // Both callbacks dismiss the hud, so it never stays visible after the request ends.
        hud.show();
        BusinessApi.queryStoreCommentList(commentListReq).subscribe(new ISubscriber<EvaluationTmpResp>(EvaluationTmpResp.class) {
            @Override
            protected void onError(ApiException e) {
                hud.dismiss();
                LoggerUtil.i(TAG + e.getDisplayMessage() + e.getErrorCode());
                // The error code is a String; "204" means no reviews, so an empty view shows
                // without a toast.
                if (e.getErrorCode().equals("204")) {
                    mLayoutStatusView.showEmpty();
                }else {
                    mLayoutStatusView.showError();
                    ToastUtils.showToastCenter(e.getDisplayMessage());
                }
            }

            @Override
            protected void onSuccess(EvaluationTmpResp evaluationTmpResp) {
                hud.dismiss();
                mLayoutStatusView.showContent();
                // Replaces the list reference rather than adding to it, so the adapter must be
                // rebuilt to see the new list.
                evaluationEntryList = evaluationTmpResp.getData();
                initAdapter();
            }
        });
    }

    private void initAdapter() {

        // A new adapter is created on every call, bound to whatever evaluationEntryList refers to
        // at that moment.
        evaluationAdapter = new EvaluateionAdapter(R.layout.item_evaluation, evaluationEntryList);
        mRecyclerView.setAdapter(evaluationAdapter);
    }

    @Override
    public boolean statusBarDarkFont() {
        // Asks the base activity for dark status-bar text.
        return true;
    }

    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    @Override
    public boolean fullScreen() {
        // Keeps the status bar visible rather than laying the screen out full screen.
        return false;
    }
}
