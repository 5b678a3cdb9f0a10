/*
 * Lists the store's expenditure records for one month in a paged, pull-to-refresh list. The month
 * starts as the current one in yyyy-MM form and can be changed from a calendar in a bottom sheet.
 * Every month change, refresh or load-more goes through queryExpend, which sends the month, the
 * shared paging object and the store id. A response for page 1 replaces the list and later pages
 * are appended. The current and total page counts the server returns decide whether load-more asks
 * for another page.
 */
package com.cynevan.help.share.shops.business.balance;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.balance.adapter.BalaceOutOrInAdapter;
import com.cynevan.help.share.shops.business.db.MMkvHelper;
import com.cynevan.help.share.shops.business.http.entry.BasePageEntry;
import com.cynevan.help.share.shops.business.http.entry.StoreBalanceDetailEntry;
import com.cynevan.help.share.shops.business.http.req.StoreBalanceDetailReq;
import com.cynevan.help.share.shops.business.http.resp.StoreBalanceDetailTmpResp;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.common.utils.datetime.CalendarView;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;
import com.classic.common.MultipleStatusView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 支出账单
 */
public class ExpendFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = ExpendFragment.class.getSimpleName();
    private TextView tv_date_time;
    private RelativeLayout dateRelativeLayout;
    /**
     * Shared paging request. Its page number is set just before a query, and the same object is
     * sent every time.
     */
    private BasePageEntry basePageEntry = new BasePageEntry();
    private RelativeLayout rv_select_time;
    private CalendarView calendarView;
    private BottomSheetDialog bottomSheetDialog;
    private RecyclerView out_balance_recyclerView;
    /**
     * Holds all records loaded so far for the chosen month.
     */
    private List<StoreBalanceDetailEntry> storeBalanceDetailEntryList;
    private BalaceOutOrInAdapter balaceOutOrInAdapter;
    private View mBaseView;
    /**
     * Selected month in yyyy-MM form, sent as the start time of each query and shown in the label.
     */
    private String dateStr;
    private MultipleStatusView mLayoutStatusView;
    private int current;
    private int pages;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.fragment_expend, container, false);
        initView();
        return mBaseView;
    }

    private void initView() {
        // Changes the host activity's window, not just this fragment: it clears translucent
        // navigation and asks for dark status-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        tv_date_time = mBaseView.findViewById(R.id.tv_date_time);
        tv_date_time.setOnClickListener(this);
        dateRelativeLayout = mBaseView.findViewById(R.id.rv_date_time);
        dateRelativeLayout.setOnClickListener(this);
        out_balance_recyclerView = mBaseView.findViewById(R.id.out_balance_recyclerView);
        out_balance_recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        smartRefreshLayout = mBaseView.findViewById(R.id.out_in_refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The 3000 ms delay is a fallback end for the spinner; a successful response ends
                // it sooner through finishRefresh().
                refreshLayout.finishRefresh(3000);
                // A refresh starts again from page 1.
                basePageEntry.setPageNum(1);
                queryExpend();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore(3000);
                // Loads the next page only while more pages are left. current and pages start at 0
                // until the first successful response; current moves only when a page arrives, so a
                // failed load-more asks for the same page again.
                if (current < pages) {
                    basePageEntry.setPageNum(current + 1);
                    queryExpend();
                }
            }
        });

        mLayoutStatusView = mBaseView.findViewById(R.id.out_in_multipleStatusView);


        // Defaults to the current month on the device clock.
        dateStr = new SimpleDateFormat("yyyy-MM").format(new Date());
        tv_date_time.setText(dateStr);

        bottomSheetDialog = new BottomSheetDialog(getContext());
        bottomSheetDialog.setContentView(R.layout.activity_date_time_test);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        FrameLayout bottomSheet = bottomSheetDialog.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // Makes the sheet's container transparent so the layout's own background shows.
        bottomSheet.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        rv_select_time = bottomSheetDialog.getDelegate().findViewById(R.id.rv_select_time);
        rv_select_time.setOnClickListener(this);

        calendarView = bottomSheetDialog.getDelegate().findViewById(R.id.calendarview);
        // Opens the calendar on the same month as the label.
        calendarView.setDate(dateStr);


        calendarView.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                String monthStr;
                // Pads one-digit months so the text matches yyyy-MM: month 3 becomes "03", while
                // month 11 stays "11".
                if (month < 10) {
                    monthStr = "0" + month;
                } else {
                    monthStr = month + "";
                }
                dateStr = year + "-" + monthStr;
                tv_date_time.setText(dateStr);
                bottomSheetDialog.dismiss();

                // A new month starts at page 1.
                basePageEntry.setPageNum(1);
                queryExpend();
            }
        });
        // The first load runs before any page number is set here, so it uses BasePageEntry's own
        // starting value.
        queryExpend();
    }


    private void queryExpend() {
        StoreBalanceDetailReq storeBalanceDetailReq = new StoreBalanceDetailReq();
        storeBalanceDetailReq.setQueryType("moth");
        storeBalanceDetailReq.setQueryRequest(basePageEntry);
        storeBalanceDetailReq.setStartTimeString(dateStr);
        // The "expenditure" type selects this fragment's records, and the store id comes from the
        // cached business info.
        storeBalanceDetailReq.setType("expenditure");
        storeBalanceDetailReq.setStoreId(MMkvHelper.getInstance().getBusinessInfo().getStoreId());
        BusinessApi.cityStoreBalanceDetailList(storeBalanceDetailReq)
                .subscribe(new ISubscriber<StoreBalanceDetailTmpResp>(StoreBalanceDetailTmpResp.class) {
                    @Override
                    protected void onError(ApiException e) {
                        // Error code "204" is treated as having no records and shows the empty
                        // state without a toast. Any other code shows the error state and a toast.
                        // Neither branch calls finishRefresh, so a pending spinner stops through
                        // the 3000 ms fallback.
                        if (e.getErrorCode().equals("204")) {
                            mLayoutStatusView.showEmpty();
                        } else {
                            mLayoutStatusView.showError();
                            ToastUtils.showToastCenter(e.getDisplayMessage());
                        }
                        LoggerUtil.i(e.getDisplayMessage() + e.getErrorCode());
                    }

                    @Override
                    protected void onSuccess(StoreBalanceDetailTmpResp result) {
                        smartRefreshLayout.finishRefresh();
                        mLayoutStatusView.showContent();
                        // The load-more check relies on these server-reported values rather than
                        // on the page that was asked for.
                        current = result.getData().getCurrent();
                        pages = result.getData().getPages();
                        // A page above 1 is added to the records already held. Page 1, or 0,
                        // replaces them, so a refresh that returns current 1 drops the pages
                        // loaded earlier.
                        if (current > 1) {
                            storeBalanceDetailEntryList.addAll(result.getData().getRecords());
                        } else {
                            storeBalanceDetailEntryList = result.getData().getRecords();
                        }
                        // A new adapter is built and set on every successful response, so the list
                        // is redrawn from the full set of records held.
                        balaceOutOrInAdapter = new BalaceOutOrInAdapter(R.layout.item_balance_expend, storeBalanceDetailEntryList);
                        balaceOutOrInAdapter.setQueryType(1);
                        out_balance_recyclerView.setAdapter(balaceOutOrInAdapter);

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date_time:
            case R.id.rv_date_time:
                // Tapping either the month label or its row opens the calendar sheet.
                bottomSheetDialog.show();
                break;
            case R.id.rv_select_time:
                // This closes the sheet without changing the month. The month only changes through
                // the calendar's date listener.
                bottomSheetDialog.dismiss();
        }
    }

}
