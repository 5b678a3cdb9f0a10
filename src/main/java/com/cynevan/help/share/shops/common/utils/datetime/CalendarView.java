/*
 * Month calendar built entirely in code from a header row, a weekday row and six rows of seven day
 * cells. The shown page (year, month) and the selection (selYear, selMonth, selDay) are separate
 * state, so paging never moves the selection. Every change ends in render, which relabels all 42
 * cells from the month's first weekday and length, and highlights the selected day only on the
 * page that holds it.
 */
package com.cynevan.help.share.shops.common.utils.datetime;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 月历选择：顶部「上月 / yyyy年MM月 / 下月」翻月，下面是星期行和 6×7 的日期格；
 * 点击某日回调 onDateSelected(年, 月 1-12, 日)。setDate 接受 "yyyy-MM" 或 "yyyy-MM-dd"。
 */
public class CalendarView extends LinearLayout {
    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final TextView title;
    /**
     * Six weeks of seven cover any month: the worst case starts on Saturday with 31 days and needs
     * 6 + 31 = 37 cells.
     */
    private final TextView[] cells = new TextView[42];
    private int year, month; // month 1-12 of the page shown
    private int selYear, selMonth, selDay;
    private OnDateSelectedListener listener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = dp(12);
        LinearLayout head = row();
        TextView prev = cell("上月");
        title = cell("");
        TextView next = cell("下月");
        prev.setPadding(pad, pad, pad, pad);
        next.setPadding(pad, pad, pad, pad);
        prev.setOnClickListener(v -> move(-1));
        next.setOnClickListener(v -> move(1));
        head.addView(prev);
        head.addView(title);
        head.addView(next);
        addView(head);
        LinearLayout week = row();
        for (String w : WEEK) {
            TextView t = cell(w);
            t.setTextColor(Color.GRAY);
            week.addView(t);
        }
        addView(week);
        for (int r = 0; r < 6; r++) {
            LinearLayout line = row();
            for (int c = 0; c < 7; c++) {
                TextView t = cell("");
                t.setPadding(0, pad / 2, 0, pad / 2);
                t.setOnClickListener(v -> {
                    // Blank cells carry a null tag set by render, so clicks outside the month do
                    // nothing.
                    Object day = v.getTag();
                    if (day == null) return;
                    selYear = year;
                    selMonth = month;
                    selDay = (Integer) day;
                    // Rendering before the callback means the new highlight is already shown when
                    // the listener runs; setDate never fires the listener.
                    render();
                    if (listener != null) listener.onDateSelected(selYear, selMonth, selDay);
                });
                cells[r * 7 + c] = t;
                line.addView(t);
            }
            addView(line);
        }
        Calendar now = Calendar.getInstance();
        selYear = year = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, while this view keeps months as 1 to 12.
        selMonth = month = now.get(Calendar.MONTH) + 1;
        selDay = now.get(Calendar.DAY_OF_MONTH);
        render();
    }

    /** "yyyy-MM" 或 "yyyy-MM-dd"：翻到该月并选中该日（只有年月时不选中日） */
    public void setDate(String date) {
        // Input needs at least numeric year and month parts, or parseInt or the array index throws
        // to the caller; a day of 0 matches no cell, so nothing is highlighted.
        String[] p = date.trim().split("-");
        year = selYear = Integer.parseInt(p[0]);
        month = selMonth = Integer.parseInt(p[1]);
        selDay = p.length > 2 ? Integer.parseInt(p[2]) : 0;
        render();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    private void move(int delta) {
        month += delta;
        // Steps are only ever one month, so a single wrap is enough: January minus one becomes
        // December of the previous year.
        if (month < 1) { month = 12; year--; }
        if (month > 12) { month = 1; year++; }
        render();
    }

    private void render() {
        title.setText(String.format("%d年%02d月", year, month));
        Calendar c = Calendar.getInstance();
        // Clearing drops the current time fields, so the set below describes the first day of the
        // month alone.
        c.clear();
        c.set(year, month - 1, 1);
        // Calendar numbers Sunday as 1, so this is the count of blank cells before day 1 in a
        // Sunday-first grid; a month starting on Wednesday gives 3, and cell 3 shows day 1.
        int first = c.get(Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            int day = i - first + 1;
            boolean in = day >= 1 && day <= days;
            TextView t = cells[i];
            t.setText(in ? String.valueOf(day) : "");
            t.setTag(in ? day : null);
            boolean sel = in && year == selYear && month == selMonth && day == selDay;
            t.setBackgroundColor(sel ? Color.parseColor("#FF6A00") : Color.TRANSPARENT);
            t.setTextColor(sel ? Color.WHITE : Color.parseColor("#222222"));
        }
    }

    private LinearLayout row() {
        LinearLayout l = new LinearLayout(getContext());
        l.setOrientation(HORIZONTAL);
        return l;
    }

    private TextView cell(String text) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        // Zero width with weight 1 makes the siblings in a row split its width equally.
        t.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return t;
    }

    private int dp(int v) {
        // Converts dp to pixels, truncating: 12 dp at density 2.625 is 31.5, giving 31.
        return (int) (v * getResources().getDisplayMetrics().density);
    }
}
