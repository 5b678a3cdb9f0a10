/*
 * Tests the service-type picker activity under Robolectric against a stub server, and its service
 * adapter on its own. The first test opens the picker with service 12 preselected and waits for
 * the industries to load. It then checks the red-point markers, switches industry, taps a service
 * and reads the chosen industry and service ids back from the result intent. The second test stops
 * the server before launch, so the load fails and the picker closes with no result. The third test
 * binds ServiceOptionAdapter with no activity or server, so `server` stays null there.
 */
package com.cynevan.help.share.shops.business.service;

import static com.cynevan.help.share.shops.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.db.CityIndustryList;
import com.cynevan.help.share.shops.business.db.CityStoreServiceList;
import com.cynevan.help.share.shops.business.db.IntParcelable;
import com.cynevan.help.share.shops.business.http.entry.CityIndustryEntry;
import com.cynevan.help.share.shops.business.http.entry.CityStoreServiceEntry;
import com.cynevan.help.share.shops.business.http.entry.ServiceInfoEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceTypeTest {
    /**
     * Only tests that start a stub server assign this, so tearDown checks it for null before
     * stopping it.
     */
    private StubServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void preselectsTogglesAndReturnsChoice() throws Exception {
        server = StubServer.start(0);
        // This runs before the activity is built because the activity starts loading during
        // setup().
        Await.useServer(server.baseUrl());
        IntParcelable preselected = new IntParcelable();
        // The later red-point checks show that id 12 is the second service (row 1) of the first
        // industry in the stub data.
        preselected.getIntegerList().add(12);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceTypeActivity.class).putExtra("service_list", preselected);
        ServiceTypeActivity activity = Robolectric.buildActivity(ServiceTypeActivity.class, intent).setup().get();
        RecyclerView industries = activity.findViewById(R.id.rv_service_type);
        RecyclerView services = activity.findViewById(R.id.rv_service_option);
        // The industry adapter is set only after the asynchronous load finishes, so reading counts
        // before this wait would fail.
        Await.until(() -> industries.getAdapter() != null);
        assertEquals(3, industries.getAdapter().getItemCount());
        // Before any industry is tapped, the services grid holds the first industry's three
        // services.
        assertEquals(3, services.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(services, 1).findViewById(R.id.red_point).getVisibility());
        assertEquals(View.INVISIBLE, row(services, 0).findViewById(R.id.red_point).getVisibility());

        // Tapping the third industry swaps the grid to that industry's two services.
        row(industries, 2).performClick();
        assertEquals(2, services.getAdapter().getItemCount());
        assertEquals("马桶疏通", ((TextView) row(services, 1).findViewById(R.id.tv_name)).getText().toString());
        // The tapped service is service 32. The expected result pairs service 12 with industry 1
        // and service 32 with industry 3. This shows the preselection survives the switch of
        // industry.
        row(services, 1).performClick();
        assertEquals(View.VISIBLE, row(services, 1).findViewById(R.id.red_point).getVisibility());

        activity.findViewById(R.id.bt_service_type_confirm).performClick();
        // The picker reports its own request code as the result code, not RESULT_OK.
        assertEquals(ServiceTypeActivity.REQUEST_SERVICE_TYPE, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        List<Long> industryIds = new ArrayList<>();
        for (CityIndustryEntry e : ((CityIndustryList) result.getParcelableExtra("cityIndustryList")).getCityIndustryEntryList()) {
            industryIds.add(e.getIndustryId());
        }
        List<Integer> serviceIds = new ArrayList<>();
        for (CityStoreServiceEntry e : ((CityStoreServiceList) result.getParcelableExtra("cityStoreServiceList")).getCityStoreServiceEntryList()) {
            serviceIds.add(e.getServiceId());
        }
        assertEquals(Arrays.asList(1L, 3L), industryIds);
        assertEquals(Arrays.asList(12, 32), serviceIds);
    }

    /** The industries cannot be had: the error shows and the picker closes with no choice, so the caller keeps its own. */
    @Test
    public void failedLoadShowsErrorAndReturnsNothing() throws Exception {
        server = StubServer.start(0);
        Await.useServer(server.baseUrl());
        // Stopping the server at once leaves the app pointed at a closed port, so the first load
        // fails with a connection error.
        server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceTypeActivity.class).putExtra("service_list", new IntParcelable());
        ServiceTypeActivity activity = Robolectric.buildActivity(ServiceTypeActivity.class, intent).setup().get();
        // The picker finishes itself after showing the error toast, so waiting on isFinishing also
        // waits for the toast.
        Await.until(activity::isFinishing);
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
        // A null result intent means setResult was never called with data.
        assertNull(shadowOf(activity).getResultIntent());
    }

    /** Rule: a service grid bound before any selection is set shows every service unselected. */
    @Test
    public void optionsBoundBeforeSelectionShowNoneSelected() {
        // The entry is built by hand, so this test needs no server.
        ServiceInfoEntry service = new ServiceInfoEntry();
        service.setServiceId(12);
        service.setSerName("保洁");
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new ServiceOptionAdapter(R.layout.item_service_option, Arrays.asList(service)));
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.red_point).getVisibility());
    }
}
