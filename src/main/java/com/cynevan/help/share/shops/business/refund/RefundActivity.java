package com.cynevan.help.share.shops.business.refund;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.business.http.entry.OrderInfoEntry;
import com.cynevan.help.share.shops.business.http.entry.OrderInfoPages;
import com.cynevan.help.share.shops.business.http.req.OrderReq;
import com.cynevan.help.share.shops.business.http.resp.OrderTmpResp;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.classic.common.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the orders awaiting after-sales handling and opens the refund detail for a tapped row.
 */
public class RefundActivity extends BussinessBaseActivity {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * This screen's adapter, replaced on every successful load.
     */
    public RefundAdapter refundAdapter;
    private TitleLayout titleLayout;
    private OrderInfoPages orderInfoPages;

    private List<OrderInfoEntry> orderInfoEntryList = new ArrayList<>();


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes back into view, so a refund agreed or refused on the
        // detail screen is reflected on return.
        initData();
    }


    @Override
    public void initData() {
        OrderReq orderReq = new OrderReq();
        orderReq.setStatus("refundOrder");
        BusinessApi.queryCityOrderForStore(orderReq)
                .subscribe(new ISubscriber<OrderTmpResp>(OrderTmpResp.class) {
                    @Override
                    protected void onError(ApiException exception) {
                        LoggerUtil.i(exception.getDisplayMessage() + exception.getErrorCode());
                        // The error code 204 means there are no refund orders, so it shows the
                        // empty state instead of an error toast.
                        if(exception.getErrorCode().equals("204")){
                            mLayoutStatusView.showEmpty();
                        }
                        else
                        {
                            mLayoutStatusView.showError();
                            ToastUtils.showToastCenter(exception.getDisplayMessage());
                        }

                    }

                    @Override
                    protected void onSuccess(OrderTmpResp orderTmpResp) {
                        mLayoutStatusView.showContent();
                        orderInfoPages = orderTmpResp.getData();
                        // Replaces the list reference with the new records rather than merging, so
                        // each load shows only the latest page.
                        orderInfoEntryList = orderInfoPages.getRecords();
                        // A new adapter is built on every successful load, including each resume
                        // and each pull-to-refresh.
                        initAdapter();
                        smartRefreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    public void initView() {
        titleLayout = findViewById(R.id.refund_title);
        titleLayout.setTitle("待售后");
        titleLayout.removeTitleUnLine();
        mRecyclerView = findViewById(R.id.refund_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLayoutStatusView = findViewById(R.id.refund_multipleStatusView);
        //下拉刷新
        smartRefreshLayout = findViewById(R.id.refund_refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Caps the refresh spinner at 3000 ms if the request never succeeds; on success it
                // is finished earlier.
                refreshLayout.finishRefresh(3000);
                initData();
            }
        });

    }

    private void initAdapter() {
        refundAdapter = new RefundAdapter(R.layout.item_refund, orderInfoEntryList);
        mRecyclerView.setAdapter(refundAdapter);
        refundAdapter.notifyDataSetChanged();

        refundAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(RefundActivity.this, RefundDetailActivity.class);
                // Reads from orderInfoPages rather than the adapter's list, so the position must
                // match the records of the most recent response.
                intent.putExtra("orderId",orderInfoPages.getRecords().get(position).getOrderId());
                startActivity(intent);

            }
        });
    }


    @Override
    public boolean fitsSystemWindows() {
        return true;
    }


    @Override
    public boolean fullScreen() {
        return false;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_user_refund;
    }

    @Override
    public void reStart() {

    }



}
