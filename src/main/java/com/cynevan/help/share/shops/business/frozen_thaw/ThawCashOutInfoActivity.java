/*
 * Shows a detail timeline. initView styles the title bar, builds three TimelineRow entries into
 * timelineRowsList, wraps that list in a TimelineViewAdapter and attaches it to the ListView.
 * Tapping a row shows a toast with that row's title. Each row gets a fixed image, line and
 * background style, while its date, title and description colours are drawn at random through
 * getRandomColor. The same list backs the adapter and answers click lookups, so ListView positions
 * map straight to list indexes.
 */
package com.cynevan.help.share.shops.business.frozen_thaw;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.common.ui.TitleLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import org.qap.ctimelineview.TimelineRow;
import org.qap.ctimelineview.TimelineViewAdapter;

public class ThawCashOutInfoActivity extends BussinessBaseActivity implements View.OnClickListener {

    private static final String TAG = "ThawCashOutInfoActivity";
    private TitleLayout titleLayout;
    private ArrayAdapter<TimelineRow> myAdapter;
    /**
     * Backing data for the adapter and the lookup source for item clicks. It is filled once in
     * initView, before the adapter is created.
     */
    private ArrayList<TimelineRow> timelineRowsList=new ArrayList<TimelineRow>();

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public boolean statusBarDarkFont() {
        return false;
    }

    @Override
    public boolean fullScreen() {
        return false;
    }

    @Override
    public void reStart() {

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {

        titleLayout = findViewById(R.id.thaw_info_title);
        titleLayout.setTitle("详情");
        titleLayout.setTitleColor("#FFFFFF");
        titleLayout.setBackKeyColor("#FFFFFF");
        titleLayout.removeTitleUnLine();

        // Builds rows with indexes 0, 1 and 2, so the titles read "Title 0" to "Title 2".
        for (int i=0; i<3; i++) {
            timelineRowsList.add(createRandomTimelineRow(i));
        }

        myAdapter = new TimelineViewAdapter(this, 0, timelineRowsList, true);

        ListView timeline_listView=findViewById(R.id.timeline_listView);
        timeline_listView.setAdapter(myAdapter);

        timeline_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // The adapter shows this same list, so the clicked position is also the index of
                // its row here.
                TimelineRow timelineRow =  timelineRowsList.get(position);
                Toast.makeText(ThawCashOutInfoActivity.this, timelineRow.getTitle(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds one timeline row for the given index. Each call decodes the button drawable again,
     * and it sets a 2-wide red connecting line, a size of 25 for the image and its white
     * background, and three random text colours.
     */
    private TimelineRow createRandomTimelineRow(int index){
        TimelineRow myRow = new TimelineRow(index);
        myRow.setTitle("Title " + index);
        myRow.setDescription("Description " + index);
        myRow.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.button_enabled_normal));
        myRow.setBellowLineColor(Color.parseColor("#FF4347"));
        myRow.setBellowLineSize(2);
        myRow.setImageSize(25);
        myRow.setBackgroundColor(Color.parseColor("#FFFFFF"));
        myRow.setBackgroundSize(25);
        // These are three separate calls, so the date, title and description colours are each
        // drawn on their own and usually differ.
        myRow.setDateColor(getRandomColor());
        myRow.setTitleColor(getRandomColor());
        myRow.setDescriptionColor(getRandomColor());

        return myRow;
    }

    /**
     * Alpha is fixed at 255, so the colour is fully opaque. Each nextInt(256) gives 0–255 for one
     * channel, for example argb(255, 18, 200, 7). A new Random is made on every call.
     */
    public int getRandomColor(){
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }

    public int getRandomNumber(int min,int max) {
        return min + (int) (Math.random() * max);
    }

    /**
     * Picks a time between a fixed parsed start date and now with
     * ThreadLocalRandom.nextLong(origin, bound), which includes the start and excludes the end.
     */
    public Date getRandomDate(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date dStart = null;
        Date dEnd  = new Date();

        try {
            dStart = dateFormat.parse("02/09/2015");
            long random = ThreadLocalRandom.current().nextLong(dStart.getTime(), dEnd.getTime());
            return new Date(random);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reached only when parsing the start date throws, and then the current time is returned.
        return dEnd;
    }

    @Override
    public void initData() {

    }

    @Override
    public int layoutId() {
        return R.layout.activity_thaw_info;
    }
}
