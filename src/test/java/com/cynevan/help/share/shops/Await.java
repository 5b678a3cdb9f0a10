/*
 * Test helpers that point the app's network settings at a local StubServer, sign in through the
 * real API calls, and block the test thread while pumping Robolectric's main looper until an async
 * result arrives. useServer must run before the requests it should redirect. signedIn then stores
 * the same login, shop and user records the app uses. call and until give up after ten seconds.
 */
package com.cynevan.help.share.shops;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.db.MMkvHelper;
import com.cynevan.help.share.shops.business.http.req.LoginReq;
import com.cynevan.help.share.shops.business.http.resp.LoginResp;
import com.cynevan.help.share.shops.business.http.resp.StoreStatusTmpResp;
import com.cynevan.help.share.shops.library_network.RetrofitUtils;
import com.cynevan.help.share.shops.library_network.base.db.DB.LoginDB;
import com.cynevan.help.share.shops.library_network.base.db.DB.UserInfoDB;
import com.cynevan.help.share.shops.library_network.bean.BooleanTmpResp;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;
import com.cynevan.help.share.shops.library_network.utils.ApiUrl;
import com.cynevan.help.share.shops.update.UpdateUtils;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import stubserver.StubServer;

/** Test helpers: point the app at a server, and idle the main looper while the io thread answers. */
public final class Await {
    private Await() {
    }

    public static void useServer(String baseUrl) {
        ApiUrl.BASE_URL_PRO = baseUrl;
        RetrofitUtils.mServiceApi = null;
        RetrofitUtils.mServiceApi2 = null;
        ApiUrl.WX_OAUTH_URL = baseUrl;
        ApiUrl.WEB_PAGE_URL = baseUrl;
        // UpdateUtils builds its update URL from BASE_URL_PRO once, when its singleton is made
        try {
            Field url = UpdateUtils.class.getDeclaredField("mUpdateUrl");
            url.setAccessible(true);
            // The field is private, so it is set by reflection. A missing field or an access
            // failure is rethrown as IllegalStateException so the test fails at once.
            url.set(UpdateUtils.getSingleInstance(), baseUrl + "system/version/download?type=1");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the stand-in server, points the app at it, and signs in with the phone as
     * PhoneLoginActivity does: code, login, then LOGIN_INFO, SHOP_INFO and USER_INFO stored.
     */
    public static StubServer signedIn(String phone) throws Exception {
        StubServer server = StubServer.start(0);
        useServer(server.baseUrl());
        LoginReq req = new LoginReq();
        req.setPhone(phone);
        call(BusinessApi.getCode(req), LoginResp.class);
        // The code comes from what the server recorded for this phone, so the getCode call above
        // must have completed first.
        req.setPhonecode(server.lastSmsCode(phone));
        LoginResp login = (LoginResp) call(BusinessApi.loginReg(req), LoginResp.class);
        LoginDB loginDB = new LoginDB();
        loginDB.setAccessToken(login.getData().getAccessToken());
        loginDB.setTokenType(login.getData().getTokenType());
        MMkvHelper.getInstance().saveLogin(loginDB);
        Object store = call(BusinessApi.getBusinessInfo(), StoreStatusTmpResp.class);
        // A failed shop call yields an ApiException, which this check skips so that sign-in still
        // goes on.
        if (store instanceof StoreStatusTmpResp) {
            MMkvHelper.getInstance().saveBusinessInfo(((StoreStatusTmpResp) store).getData());
        }
        // The result is cast directly to BooleanTmpResp, so this call must succeed. checked is set
        // to true before the user is saved.
        UserInfoDB user = ((BooleanTmpResp) call(BusinessApi.getUserInfo(), BooleanTmpResp.class)).getData();
        user.setChecked(true);
        MMkvHelper.getInstance().saveUserInfo(user);
        return server;
    }

    /** Sends one request through ISubscriber; answers the parsed response, or the ApiException. */
    public static <T> Object call(Observable request, Class<T> type) throws Exception {
        // The subscriber may finish on another thread, so the answer goes through an
        // AtomicReference; either the data or the ApiException lands in it. A success with null
        // data leaves it null, and until then times out.
        final AtomicReference<Object> result = new AtomicReference<>();
        request.subscribe(new ISubscriber<T>(type) {
            @Override
            protected void onSuccess(T data) {
                result.set(data);
            }

            @Override
            protected void onError(ApiException e) {
                result.set(e);
            }
        });
        until(() -> result.get() != null);
        return result.get();
    }

    public static void until(Callable<Boolean> done) throws Exception {
        // The deadline is ten seconds from now. Each round sleeps 5 ms, then runs everything
        // queued on the main looper so posted callbacks can fire.
        long end = System.currentTimeMillis() + 10000;
        // done is checked before each idle, so a condition that is already true returns without
        // idling at all.
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
