/*
 * Shows one store's income records for a chosen month as a paged list, with pull-to-refresh,
 * load-more and a month picker in a bottom sheet. onCreateView inflates the layout and initView
 * wires the listeners, builds the picker and fires the first query. Every query goes through
 * queryIncome, which sends dateStr, the shared basePageEntry page number, type "income" and the
 * store id held by MMkvHelper. On success, current and pages from the server decide whether
 * load-more asks for another page. Page 1 replaces the list and later pages append to it, with a
 * new adapter set each time. Error code "204" shows the empty state, and any other error shows the
 * error state and a toast.
 */
package com.cynevan.help.share.shops.business.balance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class IncomeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "IncomeFragment";
    private View mBaseView;
    private BalaceOutOrInAdapter balaceOutOrInAdapter;
    private RecyclerView in_balance_recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private MultipleStatusView mLayoutStatusView;
    private List<StoreBalanceDetailEntry> storeBalanceDetailEntryList;
    /**
     * Shared by every query: load-more sets the next page, and a refresh or month change sets page 1
     * again.
     */
    private BasePageEntry basePageEntry = new BasePageEntry();
    /**
     * Page number of the last page received, as reported by the server; it stays 0 until the first
     * success, so load-more compares 0 < 0 and sends nothing before then.
     */
    private int current;
    /**
     * Total page count from the last successful response; load-more stops once current reaches it.
     */
    private int pages;
    private RelativeLayout rv_date_time;
    private TextView tv_date_time;
    private BottomSheetDialog bottomSheetDialog;
    private RelativeLayout rv_select_time;
    private CalendarView calendarView;
    /**
     * Month in "yyyy-MM" form, sent as the start time of every query; only the picker changes it
     * after setup.
     */
    private String dateStr;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.fragment_expend, container, false);

        initView();


        return mBaseView;
    }

    private void initView() {
        rv_date_time = mBaseView.findViewById(R.id.rv_date_time);
        rv_date_time.setOnClickListener(this);
        tv_date_time = mBaseView.findViewById(R.id.tv_date_time);

        in_balance_recyclerView = mBaseView.findViewById(R.id.out_balance_recyclerView);
        in_balance_recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        smartRefreshLayout = mBaseView.findViewById(R.id.out_in_refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Ends the spinner after at most 3000 ms; onSuccess calls finishRefresh() earlier
                // when a page arrives, so on an error only this delay ends it.
                refreshLayout.finishRefresh(3000);
                // Back to page 1 so that onSuccess sees current == 1 and replaces the list instead
                // of appending to it.
                basePageEntry.setPageNum(1);
                queryIncome();
            }
        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore(3000);
                // Only asks for the next page while the server says more pages exist; otherwise
                // the spinner simply times out after 3000 ms. current moves only when a page
                // arrives, so a failed load-more asks for the same page again.
                if (current < pages) {
                    basePageEntry.setPageNum(current + 1);
                    queryIncome();
                }
            }
        });

        mLayoutStatusView = mBaseView.findViewById(R.id.out_in_multipleStatusView);

        // Starts on the device's current month; the label and the picker both begin from this same
        // string.
        dateStr = new SimpleDateFormat("yyyy-MM").format(new Date());
        tv_date_time.setText(dateStr);

        bottomSheetDialog = new BottomSheetDialog(getContext());
        bottomSheetDialog.setContentView(R.layout.activity_date_time_test);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        // design_bottom_sheet is the Material bottom sheet container; making it transparent lets
        // the inflated layout's own background show.
        bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundColor(getResources().getColor(
                android.R.color.transparent));
        rv_select_time = bottomSheetDialog.getDelegate().findViewById(R.id.rv_select_time);
        rv_select_time.setOnClickListener(this);
        calendarView = bottomSheetDialog.getDelegate().findViewById(R.id.calendarview);
        // Keeps the picker's initial selection in step with the label.
        calendarView.setDate(dateStr);
        calendarView.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {

                // Pads the month to two digits so the string keeps the "yyyy-MM" form, e.g. month
                // 3 gives "-03" and month 11 gives "-11"; the day is dropped.
                dateStr = year + "-" + (month < 10 ? "0" + month : month);
                tv_date_time.setText(dateStr);
                bottomSheetDialog.dismiss();
                // A new month starts over at page 1, so the old month's records are replaced
                // rather than appended.
                basePageEntry.setPageNum(1);
                queryIncome();
            }
        });
        // First load; it runs only after dateStr is set and the listeners are attached, since
        // queryIncome reads dateStr.
        queryIncome();
    }

    /**
     * Builds a request from the current field values each time, so callers set basePageEntry's
     * page number before calling.
     */
    private void queryIncome() {
        StoreBalanceDetailReq req = new StoreBalanceDetailReq();
        // The query type "moth" is passed to the server as it stands.
        req.setQueryType("moth");
        req.setQueryRequest(basePageEntry);
        req.setStartTimeString(dateStr);
        req.setType("income");
        req.setStoreId(MMkvHelper.getInstance().getBusinessInfo().getStoreId());

        BusinessApi.cityStoreBalanceDetailList(req).subscribe(new ISubscriber<StoreBalanceDetailTmpResp>(StoreBalanceDetailTmpResp.class) {
            @Override
            protected void onError(ApiException e) {
                // Code "204" is shown as the empty state without a toast; every other code shows
                // the error state and a centred toast, and both cases are logged.
                if (e.getErrorCode().equals("204")) {
                    mLayoutStatusView.showEmpty();
                } else {
                    mLayoutStatusView.showError();
                    ToastUtils.showToastCenter(e.getDisplayMessage());
                }
                LoggerUtil.i( e.getDisplayMessage() + e.getErrorCode());
            }

            @Override
            protected void onSuccess(StoreBalanceDetailTmpResp result) {
                smartRefreshLayout.finishRefresh();
                mLayoutStatusView.showContent();
                // Saves paging state for the load-more check; e.g. with pages = 3, after page 1
                // arrives load-more asks for page 2, and after page 3 it sends nothing.
                current = result.getData().getCurrent();
                pages = result.getData().getPages();
                // current > 1 appends to the list kept from earlier pages; page 1 takes the
                // returned list itself as the new list.
                if (current > 1) {
                    storeBalanceDetailEntryList.addAll(result.getData().getRecords());
                } else {
                    storeBalanceDetailEntryList = result.getData().getRecords();
                }

                // A new adapter is built over the same list on every response and replaces the
                // previous one in the RecyclerView.
                balaceOutOrInAdapter = new BalaceOutOrInAdapter(R.layout.item_balance_expend, storeBalanceDetailEntryList);
                // Query type 2 makes the adapter prefix each amount with "+".
                balaceOutOrInAdapter.setQueryType(2);
                in_balance_recyclerView.setAdapter(balaceOutOrInAdapter);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The date row opens the month picker; the select row inside the sheet closes it without
        // changing the month or querying.
        switch (v.getId()) {
            case R.id.rv_date_time:
                bottomSheetDialog.show();
                break;
            case R.id.rv_select_time:
                bottomSheetDialog.dismiss();
                break;
        }
    }
}
