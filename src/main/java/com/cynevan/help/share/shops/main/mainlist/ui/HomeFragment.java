/*
 * Builds the store's order home screen: it checks the store's status with the server, then fills
 * three badge counts and a list of orders queried with status "unReceive", and lets the user
 * accept or decline each listed order. initBusinessStatus is the central load; onResume,
 * pull-to-refresh, an "update_order" event, initView and a successful decline all call it, and its
 * success path starts loginIM, the count query and the order query. Every tab tap in onClick
 * repeats the status check before opening another screen, and toSettle offers a settle flow after
 * a 601 code there or on an "update_business_status" event. The fields hold views found once in
 * initView plus the last fetched business record and order page, which the item listeners read
 * later.
 */
package com.cynevan.help.share.shops.main.mainlist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.db.BusinessInfoDB;
import com.cynevan.help.share.shops.business.db.MMkvHelper;
import com.cynevan.help.share.shops.business.evaluateion.EvaluationActivity;
import com.cynevan.help.share.shops.business.home.adapter.HomeOrderAdapter;
import com.cynevan.help.share.shops.business.http.entry.IMSignEntity;
import com.cynevan.help.share.shops.business.http.entry.OrderInfoEntry;
import com.cynevan.help.share.shops.business.http.entry.OrderInfoPages;
import com.cynevan.help.share.shops.business.http.entry.StoreOrderCountEntry;
import com.cynevan.help.share.shops.business.http.req.OrderIdAndStoreIdReq;
import com.cynevan.help.share.shops.business.http.req.OrderIdReq;
import com.cynevan.help.share.shops.business.http.req.OrderReq;
import com.cynevan.help.share.shops.business.http.resp.IMSignTmpResp;
import com.cynevan.help.share.shops.business.http.resp.OrderTmpResp;
import com.cynevan.help.share.shops.business.http.resp.StoreOrderCountTmpResp;
import com.cynevan.help.share.shops.business.http.resp.StoreStatusTmpResp;
import com.cynevan.help.share.shops.business.http.resp.TokenTmpResp;
import com.cynevan.help.share.shops.business.order.MainOrderActivity;
import com.cynevan.help.share.shops.business.order.detail.OrderDetailsActivity;
import com.cynevan.help.share.shops.business.refund.RefundActivity;
import com.cynevan.help.share.shops.business.settled.SettledBeforeActivity;
import com.cynevan.help.share.shops.common.ui.GJDialog;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.common.view.RedDotImageView;
import com.cynevan.help.share.shops.event.UIUpdate;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.bean.StringResp;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;
import com.cynevan.help.share.shops.library_network.rxcache.RxCacheNetWork;
import com.cynevan.help.share.shops.library_network.upload.TokenResp;
import com.cynevan.help.share.shops.login.UserInfo;
import com.cynevan.help.share.shops.update.CallUtils;
import com.cynevan.help.share.shops.update.UpdateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.classic.common.MultipleStatusView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as the click listener for all seven tab layouts in initView; onClick tells them apart
 * by view id only after a fresh status check succeeds.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Used as the Log tag for IM login messages and also prefixed to some toast and log text.
     */
    private static final String TAG = HomeFragment.class.getSimpleName();
    private TitleLayout titleLayout;
    private LinearLayout waitingForOrdersLt;
    private LinearLayout allOrderLt;
    private LinearLayout waitingForAccounts;
    private LinearLayout waitingForAssess;
    private LinearLayout cancelled;
    private LinearLayout ltEvaluate;
    private LinearLayout ltAfterSale;
    /**
     * Set only when a status check succeeds, so it stays null until then; the accept handler reads
     * its store id, and that handler exists only after a successful load has built the adapter.
     */
    private BusinessInfoDB businessInfoDB;
    private RecyclerView homeOrderRv;
    private HomeOrderAdapter homeOrderAdapter;
    /**
     * Starts as an empty list and is replaced by the records of each successful order query, which
     * initAdapter hands to a new adapter.
     */
    private List<OrderInfoEntry> orderInfoEntryList = new ArrayList<>();
    /**
     * Last page returned by the order query; the item listeners index its records by adapter
     * position, and orderInfoEntryList is taken from this same page, so positions line up with the
     * rows shown.
     */
    private OrderInfoPages orderInfoPages;
    private RedDotImageView rd_un_receive;
    private RedDotImageView unPaidNumber;
    private RedDotImageView rd_after_sale;
    /**
     * Created in onCreateView before initView runs, because initView ends with initBusinessStatus,
     * which shows this spinner at once.
     */
    private KProgressHUD hud;
    private View mBaseView;
    private MultipleStatusView mLayoutStatusView;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the view and dialog work below may
     * run directly; messages other than the two compared strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(UIUpdate uiUpdate) {
        LoggerUtil.i2("message: " + uiUpdate.message);
        if (uiUpdate.message.equals("update_order")) {
            initBusinessStatus();
        } else if (uiUpdate.message.equals("update_business_status")) {
            toSettle();
        }

    }


    /**
     * Reloads on every resume; when the fragment is first created this runs after the load already
     * started by initView, so two loads are in flight.
     */
    @Override
    public void onResume() {
        super.onResume();
        initBusinessStatus();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        mBaseView = inflater.inflate(R.layout.activity_order_home, container,false);
        // This registers for UIUpdate events each time the view is created; onDestroyView
        // unregisters, so a view made again registers anew.
        EventBus.getDefault().register(this);
        // Cancellable lets back dismiss the spinner; animation speed 2 and dim 0.5 set spin rate
        // and background darkening.
        hud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        initView();
        return mBaseView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Binds every view from mBaseView, so it must run after the inflate in onCreateView; it wires
     * listeners, starts the update check and ends with the first load.
     */
    public void initView() {
        titleLayout = mBaseView.findViewById(R.id.home_title);
        // The title bar is hidden, though its text and colours are still set below.
        titleLayout.hide();
        titleLayout.setTitle("我的订单");
        titleLayout.setTitleColor("#FFFFFF");
        titleLayout.removeTitleUnLine();

        // These three badges are the only views the count query changes.
        rd_after_sale = mBaseView.findViewById(R.id.rd_after_sale);
        rd_un_receive = mBaseView.findViewById(R.id.rd_un_receive);
        unPaidNumber = mBaseView.findViewById(R.id.unPaidNumber);
        allOrderLt = mBaseView.findViewById(R.id.all_order);
        waitingForOrdersLt = mBaseView.findViewById(R.id.waiting_for_orders);
        waitingForAccounts = mBaseView.findViewById(R.id.waiting_for_accounts);
        waitingForAssess = mBaseView.findViewById(R.id.waiting_for_assess);
        cancelled = mBaseView.findViewById(R.id.cancelled);
        allOrderLt.setOnClickListener(this);
        waitingForOrdersLt.setOnClickListener(this);
        waitingForAccounts.setOnClickListener(this);
        waitingForAssess.setOnClickListener(this);
        cancelled.setOnClickListener(this);
        ltEvaluate = mBaseView.findViewById(R.id.lt_evaluate);
        ltEvaluate.setOnClickListener(this);
        ltAfterSale = mBaseView.findViewById(R.id.after_sale);
        ltAfterSale.setOnClickListener(this);

        homeOrderRv = mBaseView.findViewById(R.id.rv_home_order);
        mLayoutStatusView = mBaseView.findViewById(R.id.home_order_multipleStatusView);

        smartRefreshLayout = mBaseView.findViewById(R.id.home_order_refreshLayout);
        // finishRefresh is called right after the load starts; the request is asynchronous, so the
        // pull spinner ends before the data arrives, and the order query's success also calls
        // finishRefresh.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新数据
                initBusinessStatus();
                refreshLayout.finishRefresh();
            }
        });
        // The update check's outcome is only logged; nothing on this screen depends on it.
        UpdateUtils.getSingleInstance().updateDiy(new CallUtils.Callback(){

            @Override
            public void onError(int i, String error) {
                LoggerUtil.i2("errInfo:" + error);
            }

            @Override
            public void onSuccess() {
                LoggerUtil.i2("onSuccess:");
            }
        });
        initBusinessStatus();
    }


    /**
     * Chains the loads: the status check comes first, and only its success saves the business
     * record and starts the IM login, the count query and the order query.
     */
    private void initBusinessStatus() {
        // Dismissed by a status error or by either outcome of the order query; the count query and
        // IM login never touch it, so the order query decides when it goes away after a good
        // status.
        hud.show();
        // The catch sees only exceptions thrown while the request is built and subscribed; request
        // failures arrive through onError instead.
        try {
            BusinessApi.getBusinessInfo().subscribe(new ISubscriber<StoreStatusTmpResp>(StoreStatusTmpResp.class) {
                @Override
                protected void onError(ApiException e) {

                    hud.dismiss();
                    // Every status failure clears the stored business flag, whatever the error
                    // code.
                    MMkvHelper.getInstance().setBusinessStatus(false);
                    // Codes 601 and 602 leave the normal content showing with no toast; any other
                    // code switches to the error view and shows the server's message.
                    if (e.getErrorCode().equals("602") || e.getErrorCode().equals("601")) {
                        mLayoutStatusView.showContent();
                    } else {
                        mLayoutStatusView.showError();
                        ToastUtils.showToastCenter(e.getDisplayMessage());
                    }
                    LoggerUtil.i(e.getDisplayMessage() + e.getErrorCode());
                }

                @Override
                protected void onSuccess(StoreStatusTmpResp storeStatusTmpResp) {
                    // The flag is set and the record saved before the three follow-up requests
                    // start; none of them waits inside another's callback, so their results may
                    // come back in any order.
                    MMkvHelper.getInstance().setBusinessStatus(true);
                    businessInfoDB = storeStatusTmpResp.getData();
                    MMkvHelper.getInstance().saveBusinessInfo(businessInfoDB);
                    loginIM();
                    BusinessApi.queryStoreOrderCount().subscribe(new ISubscriber<StoreOrderCountTmpResp>(StoreOrderCountTmpResp.class) {
                        @Override
                        protected void onError(ApiException e) {
                            // A failed count query leaves the badges as they were and adds TAG in
                            // front of the toast text.
                            ToastUtils.showToastCenter(TAG + e.getDisplayMessage());
                            LoggerUtil.i(e.getDisplayMessage() + e.getErrorCode());
                        }

                        @Override
                        protected void onSuccess(StoreOrderCountTmpResp storeOrderCountTmpResp) {
                            // Each badge is hidden first and shown only for a non-zero count; for
                            // example an unreceived count of 3 shows 3, while 0 hides the badge
                            // left from an earlier load.
                            StoreOrderCountEntry storeOrderCountEntry = storeOrderCountTmpResp.getData();
                            rd_un_receive.setShow(false);
                            if (storeOrderCountEntry.getUnReceiveNumber() != 0) {
                                rd_un_receive.setMsgNum(storeOrderCountEntry.getUnReceiveNumber());
                                rd_un_receive.setShow(true);
                            }
                            unPaidNumber.setShow(false);
                            if (storeOrderCountEntry.getUnPaidNumber() != 0) {
                                unPaidNumber.setMsgNum(storeOrderCountEntry.getUnPaidNumber());
                                unPaidNumber.setShow(true);
                            }
                            rd_after_sale.setShow(false);
                            if (storeOrderCountEntry.getAlterSaleNumber() != 0) {
                                rd_after_sale.setMsgNum(storeOrderCountEntry.getAlterSaleNumber());
                                rd_after_sale.setShow(true);
                            }
                        }
                    });

                    // The list asks only for orders with status "unReceive"; the other states are
                    // reached through the tabs in onClick.
                    OrderReq orderReq = new OrderReq();
                    orderReq.setStatus("unReceive");
                    BusinessApi.queryCityOrderForStore(orderReq).subscribe(new ISubscriber<OrderTmpResp>(OrderTmpResp.class) {
                        @Override
                        protected void onError(ApiException e) {
                            LoggerUtil.i(e.getDisplayMessage() + e.getErrorCode());
                            // Code 204 shows the empty view with no toast; any other code shows
                            // the error view and a toast.
                            if (e.getErrorCode().equals("204")) {
                                mLayoutStatusView.showEmpty();
                            } else {
                                mLayoutStatusView.showError();
                                ToastUtils.showToastCenter(e.getDisplayMessage());
                            }
                            hud.dismiss();
                        }

                        @Override
                        protected void onSuccess(OrderTmpResp orderTmpResp) {
                            // Each successful load builds a new adapter through initAdapter rather
                            // than updating the existing one.
                            mLayoutStatusView.showContent();
                            orderInfoPages = orderTmpResp.getData();
                            orderInfoEntryList = orderInfoPages.getRecords();
                            initAdapter();
                            smartRefreshLayout.finishRefresh();
                            hud.dismiss();
                        }
                    });
                }
            });
        } catch (Exception e) {
            LoggerUtil.e(TAG + e.getMessage());
        }
    }


    /**
     * Builds a fresh adapter over orderInfoEntryList, attaches it with a new layout manager and
     * sets both listeners; it runs after every successful order query.
     */
    private void initAdapter() {
        homeOrderAdapter = new HomeOrderAdapter(R.layout.item_order, orderInfoEntryList);
        homeOrderRv.setLayoutManager(new LinearLayoutManager(getContext()));
        homeOrderRv.setAdapter(homeOrderAdapter);
        // Child clicks are told apart by button id: one accepts the order, the other declines it,
        // each behind a confirmation dialog.
        homeOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The record is taken when the button is tapped, so a reload while the dialog is
                // open or the request is in flight cannot move the position to another order.
                OrderInfoEntry order = orderInfoPages.getRecords().get(position);
                switch (view.getId()) {
                    // Accept path: after confirmation it sends the order id with the store id, and
                    // on success opens the details screen for that order.
                    case R.id.oder_confirm:

                        GJDialog gjDialog2 = new GJDialog(getContext(), R.style.GJDialog);
                        gjDialog2.setTitle("");
                        gjDialog2.setMessage("你确定要接单吗？");
                        gjDialog2.setYesOnclickListener("确定", new GJDialog.onYesOnclickListener() {
                            @Override
                            public void onYesOnclick() {

                                OrderIdAndStoreIdReq orderIdAndStoreIdReq = new OrderIdAndStoreIdReq();
                                orderIdAndStoreIdReq.setOrderId(order.getOrderId());
                                // Store id comes from the business record saved by the latest
                                // successful status check.
                                orderIdAndStoreIdReq.setStoreId(businessInfoDB.getStoreId());
                                BusinessApi.storeReceiveOrder(orderIdAndStoreIdReq).subscribe(new ISubscriber<StringResp>(StringResp.class) {
                                    @Override
                                    protected void onError(ApiException e) {
                                        ToastUtils.showToastCenter(e.getDisplayMessage());
                                        LoggerUtil.i(e.getDisplayMessage() + e.getErrorCode());
                                    }

                                    @Override
                                    protected void onSuccess(StringResp stringResp) {
                                        // No reload happens here; the list refreshes when onResume
                                        // runs again after the details screen is left.
                                        Intent intent = new Intent(getContext(), OrderDetailsActivity.class);
                                        intent.putExtra("orderId", order.getOrderId());
                                        startActivity(intent);
                                    }
                                });
                                // The dialog closes right after the request is sent, not when the
                                // reply arrives.
                                gjDialog2.dismiss();
                            }
                        });
                        gjDialog2.setNoOnclickListener("取消", new GJDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                gjDialog2.dismiss();
                            }
                        });
                        gjDialog2.show();
                        break;
                    // Decline path: only the order id is sent, and on success a toast is shown and
                    // initBusinessStatus reloads the badges and the list.
                    case R.id.order_cancle:

                        GJDialog gjDialog = new GJDialog(getContext(), R.style.GJDialog);
                        gjDialog.setTitle("");
                        gjDialog.setMessage("你确定要拒绝接单吗？");
                        gjDialog.setYesOnclickListener("确定", new GJDialog.onYesOnclickListener() {
                            @Override
                            public void onYesOnclick() {

                                OrderIdReq orderIdReq = new OrderIdReq();
                                orderIdReq.setOrderId(order.getOrderId());
                                BusinessApi.storeCancelOrder(orderIdReq).subscribe(new ISubscriber<StringResp>(StringResp.class) {
                                    @Override
                                    protected void onError(ApiException e) {
                                        ToastUtils.showToastCenter(e.getDisplayMessage());
                                        LoggerUtil.i(e.getDisplayMessage() + e.getErrorCode());
                                    }

                                    @Override
                                    protected void onSuccess(StringResp stringResp) {
                                        ToastUtils.showToastCenter("已为你拒绝订单");
                                        initBusinessStatus();
                                    }
                                });
                                // As with accept, the dialog is dismissed as soon as the request
                                // is sent.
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

                        break;
                }
            }
        });
        // A row tap opens the details screen, reading the order id from the current page at the
        // tapped position.
        homeOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                Intent intent = new Intent(getContext(), OrderDetailsActivity.class);
                intent.putExtra("orderId", orderInfoPages.getRecords().get(i).getOrderId());
                startActivity(intent);
            }
        });

    }




    /**
     * Each tab tap runs a fresh status check first, so a store whose status is rejected never
     * reaches the order screens.
     */
    @Override
    public void onClick(View v) {
        hud.show();
        BusinessApi.getBusinessInfo().subscribe(new ISubscriber<StoreStatusTmpResp>(StoreStatusTmpResp.class) {
            @Override
            protected void onError(ApiException e) {
                hud.dismiss();
                // A failed check clears the stored business flag before any branch below, matching
                // initBusinessStatus.
                MMkvHelper.getInstance().setBusinessStatus(false);
                // Once the tab has left its screen there is no context and nothing to show.
                if (getContext() == null) return;
                // For code 602 both dialog buttons only close it; the spinner was already
                // dismissed above.
                if (e.getErrorCode().equals("602")) {
                    GJDialog gjDialog = new GJDialog(getContext(), R.style.GJDialog);
                    gjDialog.setTitle("");
                    gjDialog.setMessage("你的申请已经提交,请耐心等待");
                    gjDialog.setYesOnclickListener("确定", new GJDialog.onYesOnclickListener() {
                        @Override
                        public void onYesOnclick() {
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
                } else if (e.getErrorCode().equals("601")) {
                    hud.dismiss();
                    toSettle();
                } else {
                    hud.dismiss();
                    ToastUtils.showToastCenter(e.getDisplayMessage());
                }
                LoggerUtil.i(e.getDisplayMessage() + e.getErrorCode());
            }

            @Override
            protected void onSuccess(StoreStatusTmpResp storeStatusTmpResp) {
                hud.dismiss();
                MMkvHelper.getInstance().setBusinessStatus(true);
                // The same guard as in onError, since the tap may outlive the fragment's
                // attachment.
                if (getContext() == null) return;
                Intent intent;
                // Order tabs open MainOrderActivity with indexes 0 to 4 in layout order, for
                // example waiting_for_accounts gives 2; the evaluate and after-sale tabs open
                // their own activities.
                switch (v.getId()) {
                    case R.id.all_order:
                        MainOrderActivity.activityStart(getContext(), 0);
                        break;
                    case R.id.waiting_for_orders:
                        MainOrderActivity.activityStart(getContext(), 1);
                        break;
                    case R.id.waiting_for_accounts:
                        MainOrderActivity.activityStart(getContext(), 2);
                        break;
                    case R.id.waiting_for_assess:
                        MainOrderActivity.activityStart(getContext(), 3);
                        break;
                    case R.id.cancelled:
                        MainOrderActivity.activityStart(getContext(), 4);
                        break;
                    case R.id.lt_evaluate:
                        intent = new Intent(getContext(), EvaluationActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.after_sale:
                        intent = new Intent(getContext(), RefundActivity.class);
                        startActivity(intent);
                        break;

                }
            }
        });


    }

    /**
     * Offers the settle flow in a dialog; confirming starts the upload-token request and opens
     * SettledBeforeActivity, and cancelling only closes the dialog.
     */
    private void toSettle() {
        GJDialog gjDialog = new GJDialog(getContext(), R.style.GJDialog);
        gjDialog.setTitle("");
        gjDialog.setMessage("你还不是商家,是否入驻");
        gjDialog.setYesOnclickListener("确定", new GJDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                // The token request is not awaited, so the settle screen may open before the token
                // is cached.
                getToken();
                Intent intent = new Intent(getContext(), SettledBeforeActivity.class);
                startActivity(intent);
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

    /**
     * Fetches an upload token and caches it for later use; a failure shows a fixed toast and logs
     * the exception message.
     */
    public void getToken() {
        BusinessApi.uploadfileToken().subscribe(new ISubscriber<TokenTmpResp>(TokenTmpResp.class) {
            @Override
            protected void onError(ApiException e) {
                LoggerUtil.i(e.getMessage());
                ToastUtils.showToastCenter("服务器上传异常");
            }

            @Override
            protected void onSuccess(TokenTmpResp tokenTmpResp) {
                // Caches under the TokenResp class name plus "_pictur" for 7*24*3600*1000 =
                // 604,800,000 ms, which is seven days and fits in an int, so the product does not
                // overflow.
                RxCacheNetWork.getInstance().put(TokenResp.class.getName() + "_pictur", tokenTmpResp.getData(), 7 * 24 * 3600 * 1000);
            }
        });
    }

    /**
     * Gets the IM user id and signature from the server, keeps them in memory and in MMKV, then
     * logs into TUIKit with the same pair; it runs after each successful status check, so each
     * reload logs in again.
     */
    private void loginIM() {
        BusinessApi.genIMUserSig().subscribe(new ISubscriber<IMSignTmpResp>(IMSignTmpResp.class) {
            @Override
            protected void onError(ApiException e) {
                LoggerUtil.i(TAG + e.getDisplayMessage() + e.getErrorCode());
                ToastUtils.showToastCenter(e.getDisplayMessage());
            }

            @Override
            protected void onSuccess(IMSignTmpResp imSignTmpResp) {

                IMSignEntity imSignEntity = imSignTmpResp.getData();

                // The pair is written to UserInfo and to MMKV before the TUIKit login, so both
                // hold it even if that login fails.
                UserInfo.getInstance().setUserId(imSignEntity.getIMUserId());
                UserInfo.getInstance().setUserSig(imSignEntity.getUserSig());

                MMkvHelper.getInstance().saveIMUserId(imSignEntity.getIMUserId());
                MMkvHelper.getInstance().saveIMSign(imSignEntity.getUserSig());

                // A login failure is reported as a long toast and a log line with the error code
                // and text; success is only logged.
                TUIKit.login(imSignEntity.getIMUserId(), imSignEntity.getUserSig(), new IUIKitCallBack() {
                    @Override
                    public void onError(String module, int errCode, String errInfo) {
                        ToastUtil.toastLongMessage(getString(R.string.group_id) + ", errCode = " + errCode + ", errInfo = " + errInfo);
                        Log.i(TAG, "imLogin errorCode = " + errCode + ", errorInfo = " + errInfo);
                    }
                    @Override
                    public void onSuccess(Object data) {
                        Log.i(TAG, "imLogin success");
                    }
                });

            }
        });
    }
}
