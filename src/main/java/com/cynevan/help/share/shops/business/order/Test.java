/*
 * On start, opens a bottom-sheet dialog holding a calendar preset to a fixed day. Picking a day
 * closes the sheet and toasts the year, month and day joined by "=". The activity uses the same
 * layout the sheet shows, and the other base-class hooks do nothing.
 */
package com.cynevan.help.share.shops.business.order;

import android.view.View;
import android.widget.Toast;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.common.utils.datetime.CalendarView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class Test extends BussinessBaseActivity {
    private CalendarView calendarView;

    @Override
    public boolean fullScreen() {
        return false;
    }

    @Override
    public boolean statusBarDarkFont() {
        return false;
    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_date_time_test;
    }

    @Override
    public void reStart() {

    }

    @Override
    public void initView() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.activity_date_time_test);
        // Back presses and outside taps cannot close the sheet, so picking a date is the only way
        // it is dismissed.
        dialog.setCancelable(false);
        // The sheet's container is found through the dialog's delegate and made transparent, so
        // only the inflated layout's own background shows.
        View view = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // The calendar lives in the dialog's content rather than the activity's, so it is looked
        // up through the dialog.
        calendarView = (CalendarView) dialog.getDelegate().findViewById(R.id.calendarview);
        //设置日期
        calendarView.setDate("2016-12-31");
        //设置日期选择监听
        calendarView.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                dialog.dismiss();
                Toast.makeText(Test.this, year + "=" + month + "=" + day, Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    @Override
    public void initData() {

    }
}
