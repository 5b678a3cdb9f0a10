/*
 * Lets the user pick services across industries, with a list of industries on the left and a grid
 * of the chosen industry's services on the right. On load it fetches all industries with their
 * services and seeds each industry's selection from the ids in the "service_list" extra. It then
 * builds both adapters. indAndSerAllMap keeps one selection list per industry index, and
 * selectedServiceIds points to the list of the industry on show, the same object the option
 * adapter holds. onClick turns the map into industry and service lists and returns them as the
 * result.
 */
package com.cynevan.help.share.shops.business.service;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.business.db.CityIndustryList;
import com.cynevan.help.share.shops.business.db.CityStoreServiceList;
import com.cynevan.help.share.shops.business.db.IntParcelable;
import com.cynevan.help.share.shops.business.http.entry.CityIndustryEntry;
import com.cynevan.help.share.shops.business.http.entry.CityStoreServiceEntry;
import com.cynevan.help.share.shops.business.http.entry.IndAndSerAllEntry;
import com.cynevan.help.share.shops.business.http.entry.ServiceInfoEntry;
import com.cynevan.help.share.shops.business.http.resp.IndAndSerAllEntryTmpResp;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.common.view.SpaceItemDecoration;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceTypeActivity extends BussinessBaseActivity {

    private TitleLayout titleLayout;
    private RecyclerView leftRw, rightRw;

    private List<IndAndSerAllEntry> mData = new ArrayList<>();
    private List<ServiceInfoEntry> optionData = new ArrayList<>();
    private ServiceTypeAdapter serviceTypeAdapter;
    private ServiceOptionAdapter serviceOptionAdapter;
    /**
     * Alias for the selection list of the industry at leftPosition. Toggles edit it in place, so
     * the map entry and the option adapter see the change without copying.
     */
    private List<Integer> selectedServiceIds = new ArrayList<>();
    /**
     * Service ids handed in by the caller. It stays empty when the extra's list is empty, and it
     * is only read to seed selections.
     */
    private List<Integer> preselectedServiceIds = new ArrayList<>();
    /**
     * The key is the position in mData, not the industry id. An industry gets an entry once it has
     * a preselected service or once a service is toggled. A list can become empty after its
     * services are toggled off.
     */
    private Map<Integer, List<Integer>> indAndSerAllMap = new HashMap<>();

    /**
     * Index of the industry shown on the right. Toggles are stored under this key.
     */
    private int leftPosition = 0;

    /**
     * Sent back as the result code from onClick, so the caller must check for this value.
     */
    public static final int REQUEST_SERVICE_TYPE = 33;


    @Override
    public int layoutId() {
        return R.layout.activity_service_type;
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
    public boolean fitsSystemWindows() {
        return true;
    }

    @Override
    public void reStart() {
    }

    @Override
    public void initData() {

        // Expects the "service_list" extra to be present when the activity starts.
        IntParcelable intParcelable = getIntent().getParcelableExtra("service_list");
        if (!intParcelable.getIntegerList().isEmpty()) {
            preselectedServiceIds = intParcelable.getIntegerList();
        }

        BusinessApi.getIndAndSerAll()
                .subscribe(new ISubscriber<IndAndSerAllEntryTmpResp>(IndAndSerAllEntryTmpResp.class) {
                    @Override
                    protected void onSuccess(IndAndSerAllEntryTmpResp data) {
                        mData = data.getData();
                        // Pre-select the services passed in by the caller, grouped by industry index
                        for (int i = 0; i < mData.size(); i++) {
                            // The map is still empty on first load, so this lookup finds nothing
                            // and every industry is scanned. Example: preselected [5, 9], and
                            // industry 0 offers 5 and 7, which gives the map {0: [5]}.
                            selectedServiceIds = indAndSerAllMap.get(i);
                            if (selectedServiceIds == null) {
                                selectedServiceIds = new ArrayList<>();
                                List<ServiceInfoEntry> serviceList = mData.get(i).getServiceList();
                                for (ServiceInfoEntry serviceInfoEntry : serviceList) {
                                    if (preselectedServiceIds.contains(serviceInfoEntry.getServiceId())) {
                                        selectedServiceIds.add(serviceInfoEntry.getServiceId());
                                        // Only industries with at least one match get an entry.
                                        // Putting the list again on later matches stores the same
                                        // object.
                                        indAndSerAllMap.put(i, selectedServiceIds);
                                    }
                                }
                            }
                        }
                        optionData.clear();
                        // Industry 0 is shown first, so the response must hold at least one
                        // industry.
                        optionData.addAll(mData.get(0).getServiceList());
                        initAdapter();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Without the lists there is nothing to choose, so the picker closes with
                        // no result and the caller keeps its earlier choice.
                        ToastUtils.showToastCenter(e.getDisplayMessage());
                        finish();
                    }
                });
    }

    @Override
    public void initView() {
        titleLayout = findViewById(R.id.service_type_title);
        titleLayout.setTitle("服务类型");
        titleLayout.removeTitleUnLine();
        leftRw = findViewById(R.id.rv_service_type);
        rightRw = findViewById(R.id.rv_service_option);

    }

    /**
     * Confirms the choice. For each industry index with a non-empty list, it adds one industry
     * entry and one service entry per chosen id, both tagged with that industry's id. It then
     * returns them and closes. An industry whose services were all toggled off is left out.
     */
    public void onClick(View view) {
        List<CityIndustryEntry> list = new ArrayList<>();
        List<CityStoreServiceEntry> serList = new ArrayList<>();

        Iterator<Integer> iterator = indAndSerAllMap.keySet().iterator();
        while (iterator.hasNext()) {
            int industryIndex = iterator.next();
            if (indAndSerAllMap.get(industryIndex) != null && ! indAndSerAllMap.get(industryIndex).isEmpty()) {
                CityIndustryEntry industryEntry = new CityIndustryEntry();
                industryEntry.setIndustryId(mData.get(industryIndex).getIndustryId());
                list.add(industryEntry);
                List<Integer> serviceIds = indAndSerAllMap.get(industryIndex);
                for (int i = 0; i < serviceIds.size(); i++) {
                    CityStoreServiceEntry entry = new CityStoreServiceEntry();
                    entry.setServiceId(serviceIds.get(i));
                    entry.setIndustryId(mData.get(industryIndex).getIndustryId());
                    serList.add(entry);
                }
            }
        }

        CityIndustryList industryList = new CityIndustryList();
        industryList.setCityIndustryEntryList(list);
        CityStoreServiceList storeServiceList = new CityStoreServiceList();
        storeServiceList.setCityStoreServiceEntryList(serList);
        Intent intent = new Intent();
        intent.putExtra("cityIndustryList", industryList);
        intent.putExtra("cityStoreServiceList", storeServiceList);
        setResult(REQUEST_SERVICE_TYPE, intent);
        finish();
    }

    private void initAdapter() {
        serviceTypeAdapter = new ServiceTypeAdapter(R.layout.item_service_type, mData);
        leftRw.setLayoutManager(new LinearLayoutManager(this));
        leftRw.setAdapter(serviceTypeAdapter);
        // Highlights row 0 to match the services already loaded into optionData.
        serviceTypeAdapter.setSelection(0);

        // Takes industry 0's seeded list, or a fresh one if nothing was preselected there. A fresh
        // list enters the map only when a toggle stores it.
        selectedServiceIds = indAndSerAllMap.get(0);
        if (selectedServiceIds == null) {
            selectedServiceIds = new ArrayList<>();
        }
        serviceOptionAdapter = new ServiceOptionAdapter(R.layout.item_service_option, optionData);
        int spanCount = 3;
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(50);
        GridLayoutManager manager = new GridLayoutManager(this, spanCount);
        rightRw.setLayoutManager(manager);
        rightRw.addItemDecoration(spaceItemDecoration);
        rightRw.setAdapter(serviceOptionAdapter);
        serviceOptionAdapter.setSelection(selectedServiceIds);

        serviceTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                leftPosition = position;

                // Switching industries swaps selectedServiceIds to that industry's own list; the
                // option click handler edits whichever list is current.
                selectedServiceIds = indAndSerAllMap.get(position);
                if (selectedServiceIds == null) {
                    selectedServiceIds = new ArrayList<>();
                    List<ServiceInfoEntry> serviceList = mData.get(position).getServiceList();
                    for (ServiceInfoEntry serviceInfoEntry : serviceList) {
                        if (preselectedServiceIds.contains(serviceInfoEntry.getServiceId())) {
                            selectedServiceIds.add(serviceInfoEntry.getServiceId());
                            // The list enters the map on its first match. With no match, the fresh
                            // list stays out of the map until the user toggles a service.
                            indAndSerAllMap.put(leftPosition, selectedServiceIds);
                        }
                    }
                }

                serviceTypeAdapter.setSelection(position);
                // optionData is the option adapter's own backing list, so it is refilled in place.
                // The setSelection call below then triggers the redraw.
                optionData.clear();
                optionData.addAll(mData.get(position).getServiceList());
                serviceOptionAdapter.setSelection(selectedServiceIds);
            }
        });

        serviceOptionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggle the clicked service in the current industry's selection
                if (selectedServiceIds.contains(optionData.get(position).getServiceId())) {
                    selectedServiceIds.remove(optionData.get(position).getServiceId());
                } else {
                    selectedServiceIds.add(optionData.get(position).getServiceId());
                }
                // Stores the list under the shown industry so that a newly created, unseeded list
                // is kept. For a list already in the map this only writes the same reference
                // again.
                indAndSerAllMap.put(leftPosition, selectedServiceIds);
                serviceOptionAdapter.setSelection(selectedServiceIds);
            }
        });
    }

}
