/*
 * Lists a store's orders for the tab chosen in MainOrderActivity and lets the store act on each
 * row. Every resume rebuilds the view wiring and loads again. Pull-to-refresh, load-more and each
 * successful accept or reject all go back through the same loader, which asks BusinessApi for one
 * page, keeps the page metadata and swaps in a fresh adapter over the returned records. Row
 * buttons are routed by their current label text: some open confirmation dialogs that send accept
 * or reject calls, others start the payment-code, refund or detail screens with the order id read
 * by list position.
 */
package com.cynevan.help.share.shops.business.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.collection.GenerateQrCodeActivity;
import com.cynevan.help.share.shops.business.collection.SetMoneyActivity;
import com.cynevan.help.share.shops.business.db.BusinessInfoDB;
import com.cynevan.help.share.shops.business.db.MMkvHelper;
import com.cynevan.help.share.shops.business.http.entry.OrderInfoEntry;
import com.cynevan.help.share.shops.business.http.entry.OrderInfoPages;
import com.cynevan.help.share.shops.business.http.req.OrderIdAndStoreIdReq;
import com.cynevan.help.share.shops.business.http.req.OrderIdReq;
import com.cynevan.help.share.shops.business.http.req.OrderReq;
import com.cynevan.help.share.shops.business.http.resp.OrderTmpResp;
import com.cynevan.help.share.shops.business.order.adapter.AllOrderAdapter;
import com.cynevan.help.share.shops.business.order.detail.OrderDetailsActivity;
import com.cynevan.help.share.shops.business.refund.RefundDetailActivity;
import com.cynevan.help.share.shops.common.ui.GJDialog;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.bean.StringResp;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.classic.common.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class OrdersFragment extends Fragment {
    /**
     * Shows the content, empty or error view depending on how the last load ended.
     */
    protected MultipleStatusView mLayoutStatusView;
    private View mBaseView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private List<OrderInfoEntry> orderInfoEntryList = new ArrayList<>();
    private static final String TAG = "OrdersFragment";
    /**
     * The one request object reused by every load: initData sets its status from the tab,
     * load-more advances its page number, and pull-to-refresh replaces it to start over.
     */
    private OrderReq body = new OrderReq();
    /**
     * This page's adapter. It is replaced on every resume and after every successful load.
     */
    public AllOrderAdapter orderAdapter;
    /**
     * Store profile reread through MMkvHelper on every load; the accept call takes its store id.
     */
    private BusinessInfoDB businessInfoDB = null;
    /**
     * Metadata of the last successful page. Load-more compares its page count with the request's
     * page number, and every row handler indexes its records by position. It is null until a load
     * succeeds, so load-more sends nothing before then.
     */
    private OrderInfoPages orderInfoPages;
    private GJDialog gjDialog;
    /**
     * Copied from MainOrderActivity.mTabIndex on each initView and turned into a status filter in
     * initData.
     */
    private int tabIndx;

    @Override
    public void onResume() {
        // Wiring and loading happen here rather than in onCreateView, so the list reloads whenever
        // the fragment comes back into view, for example after returning from a detail or payment
        // screen it started.
        super.onResume();
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only inflates; the root is kept so initView can look up its children later.
        mBaseView = inflater.inflate(R.layout.fragment_all_order, container, false);
        return mBaseView;
    }


    public void initView() {
        // The tab is read before the null check, so it is updated even when there is no view to
        // load into.
        tabIndx = MainOrderActivity.mTabIndex;
        // Without an inflated root there are no children to look up, so nothing is wired or
        // loaded.
        if (mBaseView == null) {
            return;
        }
        mRecyclerView = mBaseView.findViewById(R.id.all_order_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Built on the list the previous load left in the field, so rows already shown stay
        // visible while the new request is in flight.
        orderAdapter = new AllOrderAdapter(R.layout.item_fragment_order, orderInfoEntryList);
        mRecyclerView.setAdapter(orderAdapter);
        orderAdapter.notifyDataSetChanged();
        mLayoutStatusView = mBaseView.findViewById(R.id.all_order_multipleStatusView);
        smartRefreshLayout = mBaseView.findViewById(R.id.all_order_refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A new request drops the page number that load-more advanced, going back to the
                // default page of a fresh OrderReq; the status is set again inside initData.
                body = new OrderReq();
                initData();
                // The refresh indicator is stopped right away here, before the response arrives;
                // onSuccess calls finishRefresh too.
                refreshLayout.finishRefresh();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                // More pages are requested only while the server's page count exceeds the page
                // number last sent. For example, with 3 pages and current 1, the page number
                // becomes 1 + 1 = 2; once page 3 has been sent, 3 > 3 fails and no request goes
                // out.
                if (orderInfoPages != null && orderInfoPages.getPages() > body.getPageNum()) {
                    body.setPageNum((int) (orderInfoPages.getCurrent() + 1));
                    initData();
                }
                // Runs whether or not a request was sent, so the footer does not keep spinning
                // once the last page is reached.
                refreshLayout.finishLoadmore();
            }
        });
        // The load after wiring uses whatever page number and status the request object still
        // holds.
        initData();
    }


    /**
     * Starts a new list for the answer, so the rows shown and the records their clicks read stay as
     * they are until the response replaces the adapter. Each response replaces the list instead of
     * being appended, so load-more shows only the new page.
     */
    private void initData() {
        orderInfoEntryList = new ArrayList<>();
        // Reread on each load so the accept handler uses the store id currently stored.
        businessInfoDB = MMkvHelper.getInstance().getBusinessInfo();
        // Tab 0 sends an empty status and tabs 1 to 4 send the four named statuses; any other
        // index leaves the status from the previous load in the request.
        switch (tabIndx) {
            case 0:
                body.setStatus("");
                break;
            case 1:
                body.setStatus("unReceive");
                break;
            case 2:
                body.setStatus("unPaid");
                break;
            case 3:
                body.setStatus("paid");
                break;
            case 4:
                body.setStatus("cancelOrder");
                break;
        }
        BusinessApi.queryCityOrderForStore(body).subscribe(new ISubscriber<OrderTmpResp>(OrderTmpResp.class) {
            @Override
            protected void onError(ApiException apiException) {
                LoggerUtil.i(TAG + apiException.getDisplayMessage() + apiException.getErrorCode());
                // An error code of "204" is treated as no orders and shows the empty view without
                // a toast. Every other failure shows the error view and toasts the server's
                // message. The old adapter and page metadata are kept in both cases.
                if (apiException.getErrorCode().equals("204")) {
                    mLayoutStatusView.showEmpty();
                } else {
                    mLayoutStatusView.showError();
                    ToastUtils.showToastCenter(apiException.getDisplayMessage());
                }
            }

            @Override
            protected void onSuccess(OrderTmpResp orderTmpResp) {
                mLayoutStatusView.showContent();
                // Stored before the adapter is built because load-more and every row handler read
                // it later; its records become the adapter's list.
                orderInfoPages = orderTmpResp.getData();
                orderInfoEntryList = orderInfoPages.getRecords();
                initAdapter();
                LoggerUtil.i("");
                smartRefreshLayout.finishRefresh();
            }
        });

    }

    /**
     * Builds a new adapter over the current list and attaches both click listeners to it. Because
     * each call replaces the adapter, listeners from an earlier call are not carried over, so they
     * are registered again every time.
     */
    private void initAdapter() {
        orderAdapter = new AllOrderAdapter(R.layout.item_fragment_order, orderInfoEntryList);
        mRecyclerView.setAdapter(orderAdapter);
        orderAdapter.notifyDataSetChanged();
        orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Each row has two buttons, and what a click does depends on the text the adapter
                // put on the button, not on the view id alone.
                switch (view.getId()) {
                    case R.id.oder_confirm:
                        TextView textView = view.findViewById(R.id.oder_confirm);
                        // Any of these three labels leads to the same accept confirmation.
                        if (textView.getText().equals("立即接单") || textView.getText().equals("立即抢单") || textView.getText().equals("确认接单")) {
                            gjDialog = new GJDialog(getContext(), R.style.GJDialog);
                            gjDialog.setTitle("");
                            gjDialog.setMessage("你确定要接单吗？");
                            gjDialog.setYesOnclickListener("确定", new GJDialog.onYesOnclickListener() {
                                @Override
                                public void onYesOnclick() {
                                    OrderIdAndStoreIdReq orderIdAndStoreIdReq = new OrderIdAndStoreIdReq();
                                    // The order is looked up when Yes is pressed, by the row's
                                    // position in the last successful page, and sent with the
                                    // store id loaded in initData.
                                    orderIdAndStoreIdReq.setOrderId(orderInfoPages.getRecords().get(position).getOrderId());
                                    orderIdAndStoreIdReq.setStoreId(businessInfoDB.getStoreId());
                                    BusinessApi.storeReceiveOrder(orderIdAndStoreIdReq).subscribe(new ISubscriber<StringResp>(StringResp.class) {
                                        @Override
                                        protected void onError(ApiException apiException) {
                                            ToastUtils.showToastCenter(apiException.getDisplayMessage());
                                            LoggerUtil.i(apiException.getDisplayMessage() + apiException.getErrorCode());
                                        }

                                        @Override
                                        protected void onSuccess(StringResp stringResp) {
                                            // Reloads the list only after the server accepts the
                                            // order. A failed accept only gets a toast, and the
                                            // list is not reloaded.
                                            initData();
                                        }
                                    });
                                    // The dialog closes as soon as the request is sent; the result
                                    // comes later through the subscriber.
                                    gjDialog.dismiss();

                                }
                            });
                            gjDialog.setNoOnclickListener("取消", new GJDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    gjDialog.dismiss();
                                }
                            });
                            gjDialog.show();
                        } else if (textView.getText().equals("生成收款码")) {
                            // An order whose price flag is 1 goes straight to the payment-code
                            // screen; any other value first sends the store to set the amount.
                            // Both screens get only the order id.
                            if (orderInfoPages.getRecords().get(position).getIsSetPrice() == 1) {
                                Intent intent = new Intent(getContext(), GenerateQrCodeActivity.class);
                                intent.putExtra("orderId", orderInfoPages.getRecords().get(position).getOrderId());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), SetMoneyActivity.class);
                                intent.putExtra("orderId", orderInfoPages.getRecords().get(position).getOrderId());
                                startActivity(intent);
                            }
                        } else if (textView.getText().equals("去处理")) {
                            Intent intent = new Intent(getContext(), RefundDetailActivity.class);
                            intent.putExtra("orderId", orderInfoPages.getRecords().get(position).getOrderId());
                            startActivity(intent);
                        }
                        break;
                    case R.id.order_cancle:
                        TextView cancle = view.findViewById(R.id.order_cancle);
                        // On the second button, this label opens the refund detail; any other
                        // label asks to confirm a rejection.
                        if (cancle.getText().toString().equals("已拒绝")) {
                            Intent intent = new Intent(getContext(), RefundDetailActivity.class);
                            intent.putExtra("orderId", orderInfoPages.getRecords().get(position).getOrderId());
                            startActivity(intent);
                        } else {
                            gjDialog = new GJDialog(getContext(), R.style.GJDialog);
                            gjDialog.setTitle("");
                            gjDialog.setMessage("你确定要拒绝接单吗？");
                            gjDialog.setYesOnclickListener("确定", new GJDialog.onYesOnclickListener() {
                                @Override
                                public void onYesOnclick() {
                                    OrderIdReq orderIdReq = new OrderIdReq();
                                    orderIdReq.setOrderId(orderInfoPages.getRecords().get(position).getOrderId());
                                    BusinessApi.storeCancelOrder(orderIdReq)
                                            .subscribe(new ISubscriber<StringResp>(StringResp.class) {
                                                @Override
                                                protected void onError(ApiException apiException) {
                                                    ToastUtils.showToastCenter(apiException.getDisplayMessage());
                                                    LoggerUtil.i(apiException.getDisplayMessage() + apiException.getErrorCode());
                                                }

                                                @Override
                                                protected void onSuccess(StringResp stringResp) {
                                                    ToastUtils.showToastCenter("已为你拒绝订单");
                                                    // After a successful reject the list is reloaded
                                                    // with the current request; a failed one only shows
                                                    // a toast.
                                                    initData();

                                                }
                                            });
                                    gjDialog.dismiss();
                                }
                            });
                            gjDialog.setNoOnclickListener("取消", new GJDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    gjDialog.dismiss();
                                }
                            });
                            gjDialog.show();
                        }
                        break;
                }
            }
        });

        // A tap on the row itself, outside the two buttons, opens the order detail screen for that
        // position.
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), OrderDetailsActivity.class);
                intent.putExtra("orderId", orderInfoPages.getRecords().get(position).getOrderId());
                startActivity(intent);
            }
        });
    }


}
