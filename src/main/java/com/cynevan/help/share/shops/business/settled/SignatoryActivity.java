/*
 * Lets the user pick a signatory for the caller: it loads the signatory list from the server,
 * shows it in a ListView through SignatorySearchAdapter, and returns the tapped person. The chosen
 * user id and real name go back in the result Intent under "signatoryId" and "signatoryName",
 * after which the screen closes.
 */
package com.cynevan.help.share.shops.business.settled;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.business.http.entry.SignatoryEntry;
import com.cynevan.help.share.shops.business.http.resp.SignationTmResp;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;

import java.util.ArrayList;
import java.util.List;

public class SignatoryActivity extends BussinessBaseActivity {
    private static final String TAG = "SignatoryActivity";
    /**
     * Passed to setResult as the result code rather than RESULT_OK, so the caller has to compare
     * resultCode with this value (0x23, which is 35).
     */
    public static final int REQUEST_SIGNTORY = 0x23;
    private List<SignatoryEntry> signatoryEntryList;

    private ListView lvSignatory;
    private SignatorySearchAdapter signatorySearchAdapter;

    private TitleLayout titleLayout;

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    public boolean fullScreen() {
        return false;
    }

    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_signatory_search;
    }

    @Override
    public void initData() {
        BusinessApi.getSignatory().subscribe(new ISubscriber<SignationTmResp>(SignationTmResp.class) {
            @Override
            protected void onError(ApiException e) {
                LoggerUtil.i(e.getDisplayMessage());
                ToastUtils.showToastCenter(e.getDisplayMessage());
            }

            @Override
            protected void onSuccess(SignationTmResp signationTmResp) {
                // The empty list is replaced at once by the server data; the adapter and the click
                // listener both read this same list, so a row's position is its index here.
                signatoryEntryList = new ArrayList<>();
                signatoryEntryList = signationTmResp.getData();
                // lvSignatory is the view found in initView; the list is made visible only once
                // the data has arrived.
                lvSignatory.setVisibility(View.VISIBLE);
                signatorySearchAdapter = new SignatorySearchAdapter(signatoryEntryList, SignatoryActivity.this);
                lvSignatory.setAdapter(signatorySearchAdapter);
                signatorySearchAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initView() {
        titleLayout = findViewById(R.id.signatory_title);
        titleLayout.setTitle("选择签约人");
        titleLayout.removeTitleUnLine();

        lvSignatory = findViewById(R.id.lv_signatory);
        lvSignatory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Reads the entry by position from signatoryEntryList, which is filled only after
                // the load succeeds, and sends back its user id and real name.
                intent.putExtra("signatoryId", signatoryEntryList.get(position).getUserId());
                intent.putExtra("signatoryName", signatoryEntryList.get(position).getRealName());

                setResult(REQUEST_SIGNTORY, intent);
                finish();
            }
        });
    }

    @Override
    public void reStart() {

    }
}
