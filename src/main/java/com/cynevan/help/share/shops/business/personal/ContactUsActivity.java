/*
 * Shows fixed contact phone, email and address rows under a title bar. Tapping the phone row
 * checks the call permission on Android 6 and later, asks for it if missing, then opens the dialer
 * with the number filled in. The permission callbacks have empty bodies, so the answer to the
 * request changes nothing on this screen.
 */
package com.cynevan.help.share.shops.business.personal;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ContactUsActivity extends BussinessBaseActivity implements EasyPermissions.PermissionCallbacks {

    private TitleLayout titleLayout;
    private LineControllerView officialTel, official_email, official_address;

    /**
     * These four overrides answer the base activity's layout and window hooks: this screen fits
     * system windows and uses dark status bar icons without going full screen.
     */
    @Override
    public int layoutId() {
        return R.layout.activity_contact_us;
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

    @Override
    public void initData() {

    }

    @Override
    public void reStart() {

    }

    @Override
    public void initView() {
        titleLayout = findViewById(R.id.contact_us_title);
        titleLayout.setTitle("联系我们");
        titleLayout.removeTitleUnLine();

        officialTel = findViewById(R.id.official_tel);
        officialTel.setContent("4000000000");
        // Only the phone row is marked navigable and given a click listener; the email and address
        // rows are display only.
        officialTel.setCanNav(true);
        officialTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the call permission while it is missing; the dialer opens either way,
                // as ACTION_DIAL needs no permission
                if (Build.VERSION.SDK_INT >= 23) {
                    // The loop sends the whole array in one request and breaks on the first
                    // missing permission, so with this single entry at most one request with code
                    // 101 goes out per tap.
                    String[] mPermissionList = new String[]{Manifest.permission.CALL_PHONE};
                    for (int i = 0; i < mPermissionList.length; i++) {
                        if (ContactUsActivity.this.checkSelfPermission(mPermissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                            ContactUsActivity.this.requestPermissions(mPermissionList, 101);
                            break;
                        }
                    }
                }
                // The tel URI repeats the number set as row content above, and the two must be
                // changed together.
                Uri uri = Uri.parse("tel:4000000000");
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        });

        official_email = findViewById(R.id.official_email);
        official_email.setContent("service@company.example");

        official_address = findViewById(R.id.official_address);
        official_address.setContent("示例省示例市示例区示例路1号");
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
