/*
 * Stand-in for ctimelineview's TimelineViewAdapter (org.qap.ctimelineview, not served by a
 * registry): an ArrayAdapter drawing each TimelineRow as a dot (its image or background colour)
 * on a vertical line, with title, description and date; orderTheList puts the newest dated first.
 */
package org.qap.ctimelineview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TimelineViewAdapter extends ArrayAdapter<TimelineRow> {

    public TimelineViewAdapter(Context context, int resource, ArrayList<TimelineRow> objects, boolean orderTheList) {
        super(context, resource, objects);
        if (orderTheList) {
            Collections.sort(objects, Comparator.comparing(TimelineRow::getDate, Comparator.nullsLast(Comparator.<java.util.Date>reverseOrder())));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimelineRow row = getItem(position);
        Context c = getContext();
        float d = c.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(c);
        root.setPadding((int) (12 * d), 0, (int) (12 * d), 0);
        LinearLayout rail = new LinearLayout(c);
        rail.setOrientation(LinearLayout.VERTICAL);
        ImageView dot = new ImageView(c);
        int size = (int) (Math.max(row.getBackgroundSize(), row.getImageSize()) * d);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(row.getBackgroundColor());
        dot.setBackground(bg);
        if (row.getImage() != null) dot.setImageBitmap(row.getImage());
        rail.addView(dot, new LinearLayout.LayoutParams(size, size));
        View line = new View(c);
        line.setBackgroundColor(row.getBellowLineColor());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) Math.max(1, row.getBellowLineSize() * d), (int) (40 * d));
        lp.leftMargin = (size - lp.width) / 2;
        rail.addView(line, lp);
        root.addView(rail);
        LinearLayout texts = new LinearLayout(c);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding((int) (12 * d), 0, 0, 0);
        texts.addView(text(row.getTitle(), 16, row.getTitleColor()));
        texts.addView(text(row.getDescription(), 14, row.getDescriptionColor()));
        if (row.getDate() != null) {
            texts.addView(text(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(row.getDate()), 12, row.getDateColor()));
        }
        root.addView(texts);
        return root;
    }

    private TextView text(String s, int sp, int color) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(color == 0 ? Color.DKGRAY : color);
        return t;
    }
}
