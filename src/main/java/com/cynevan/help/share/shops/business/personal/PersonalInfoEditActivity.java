/*
 * Edits one store field, chosen by the edit_type extra: 1 for the contact phone, 2 for the store
 * name, 3 for the description. initView sets the title and fills the matching input with the
 * edit_contenxt extra. It shows either the single-line field (types 1 and 2) or the description
 * box with its character counter (type 3). Tapping bt_edit sends updateStoreDetails with the field
 * name and the input's text for the store id held in MMkvHelper's business info, and closes the
 * screen on success, so PersonalInfoActivity fetches again on resume.
 */
package com.cynevan.help.share.shops.business.personal;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.business.db.BusinessInfoDB;
import com.cynevan.help.share.shops.business.db.MMkvHelper;
import com.cynevan.help.share.shops.business.http.req.UpdateStoreInfoReq;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.bean.StringResp;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;

public class PersonalInfoEditActivity extends BussinessBaseActivity implements View.OnClickListener {
    private static final String TAG = "PersonalInfoEditActivity";
    private TitleLayout personal_edit_title;
    private EditText personal_edit_some_info;
    private EditText personal_edit_service_introduce;
    private TextView bt_edit;
    private RelativeLayout rv_personal_edit;
    private TextView personal_edit_edit_num;
    /**
     * The current value passed in by the caller; for type 3 its length also seeds the counter.
     */
    private String content;

    @Override
    public void reStart() {

    }

    @Override
    public int layoutId() {
        return R.layout.activity_personal_edit;
    }

    @Override
    public void initData() {


    }

    /**
     * Stays 0 until initView reads the extra; with 0, no case matches, so no title is set and a
     * click sends nothing.
     */
    private int edit_type = 0;

    @Override
    public void initView() {
        personal_edit_title = findViewById(R.id.personal_edit_title);
        personal_edit_title.removeTitleUnLine();
        personal_edit_some_info = findViewById(R.id.personal_edit_some_info);
        personal_edit_service_introduce = findViewById(R.id.personal_edit_service_introduce);
        bt_edit = findViewById(R.id.bt_edit);
        bt_edit.setOnClickListener(this);
        rv_personal_edit = findViewById(R.id.rv_personal_edit);
        personal_edit_edit_num = findViewById(R.id.personal_edit_edit_num);
        // Extras are read with the same keys PersonalInfoActivity writes, including the spelling
        // edit_contenxt.
        edit_type = getIntent().getIntExtra("edit_type", 0);
        content = getIntent().getStringExtra("edit_contenxt");
        switch (edit_type) {
            case 1:
                personal_edit_title.setTitle("修改电话");
                // The current value goes in as text, as the description does, so saving without
                // typing sends it unchanged.
                personal_edit_some_info.setText(content);
                break;
            case 2:
                personal_edit_title.setTitle("店铺名称");
                personal_edit_some_info.setText(content);
                break;
            case 3:
                personal_edit_title.setTitle("服务介绍");
                personal_edit_service_introduce.setText(content);
                // The counter shows length over 200; for example, a 57-character description shows
                // 57/200.
                personal_edit_edit_num.setText(String.valueOf(content.length()) + "/200");
                break;
        }
        // Every type except 3, including an unknown one, shows the single-line field and hides the
        // description container.
        if (edit_type != 3) {
            personal_edit_some_info.setVisibility(View.VISIBLE);
            rv_personal_edit.setVisibility(View.GONE);
        } else {
            personal_edit_some_info.setVisibility(View.GONE);
            rv_personal_edit.setVisibility(View.VISIBLE);
        }
        // The watcher is attached for every type but only has an effect for type 3, where the
        // description box is visible.
        personal_edit_service_introduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter updates after each change; at 200 or more characters a long toast,
                // prefixed with TAG, warns the user, but the text itself is left as typed.
                personal_edit_edit_num.setText(String.valueOf(s.length()) + "/200");
                if (s.length() >= 200) {
                    Toast.makeText(PersonalInfoEditActivity.this, TAG + "输入字数上限", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    public boolean fullScreen() {
        return false;
    }

    /**
     * 点击事件，分别针对店铺，电话以及介绍的修改
     *
     * @param view 被点击的控件
     */
    @Override
    public void onClick(View view) {
        // The store id is read from the cached business info on each click; the request is built
        // before the switch, so a type with no case builds it and sends nothing.
        BusinessInfoDB business = MMkvHelper.getInstance().getBusinessInfo();
        UpdateStoreInfoReq updateStoreInfoReq = new UpdateStoreInfoReq();
        updateStoreInfoReq.setStoreId(business.getStoreId());
        switch (edit_type) {
            // The phone update shows no hud; on failure the screen stays open with the typed value
            // for another try.
            case 1:
                updateStoreInfoReq.setUpdateField("contactPhone");
                updateStoreInfoReq.setUpdateValue(personal_edit_some_info.getText().toString());
                BusinessApi.updateStoreDetails(updateStoreInfoReq).subscribe(new ISubscriber<StringResp>(StringResp.class) {
                    @Override
                    protected void onError(ApiException e) {
                        ToastUtils.showToastCenter(e.getDisplayMessage());
                        LoggerUtil.i(TAG + e.getDisplayMessage() + e.getErrorCode());
                    }

                    @Override
                    protected void onSuccess(StringResp resp) {
                        ToastUtils.showToastCenter("修改成功");
                        finish();
                    }
                });
                break;
            case 2:
                updateStoreInfoReq.setUpdateField("storeName");
                updateStoreInfoReq.setUpdateValue(personal_edit_some_info.getText().toString());
                // hud is dismissed only in onError; on success, finish closes the screen.
                hud.show();
                BusinessApi.updateStoreDetails(updateStoreInfoReq).subscribe(new ISubscriber<StringResp>(StringResp.class) {
                    @Override
                    protected void onError(ApiException e) {
                        hud.dismiss();
                        ToastUtils.showToastCenter(e.getDisplayMessage());
                        LoggerUtil.i(TAG + e.getDisplayMessage() + e.getErrorCode());
                    }

                    @Override
                    protected void onSuccess(StringResp resp) {
                        ToastUtils.showToastCenter("修改成功");
                        finish();
                    }
                });
                break;
            case 3:
                updateStoreInfoReq.setUpdateField("descript");
                // The description is read from the multi-line box, not from the single-line field
                // the other two types use.
                updateStoreInfoReq.setUpdateValue(personal_edit_service_introduce.getText().toString());
                hud.show();
                BusinessApi.updateStoreDetails(updateStoreInfoReq).subscribe(new ISubscriber<StringResp>(StringResp.class) {
                    @Override
                    protected void onError(ApiException e) {
                        hud.dismiss();
                        ToastUtils.showToastCenter(e.getDisplayMessage());
                        LoggerUtil.i(TAG + e.getDisplayMessage() + e.getErrorCode());
                    }

                    @Override
                    protected void onSuccess(StringResp resp) {
                        ToastUtils.showToastCenter("修改成功");
                        finish();
                    }
                });

                break;
        }
    }
}
