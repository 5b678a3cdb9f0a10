/*
 * Keeps app settings and session records in the default MMKV store, reached through one lazily
 * built singleton. Boolean flags, strings and Parcelable records are each stored under a fixed
 * string key, and private helpers store generic lists as JSON text through Gson. logout deletes
 * the session keys and then posts the callback's onSuccess, found by reflection, to the Handler
 * created with the singleton.
 */
package com.cynevan.help.share.shops.business.db;

import android.os.Handler;

import com.cynevan.help.share.shops.library_network.base.db.DB.AppConfigDB;
import com.cynevan.help.share.shops.library_network.base.db.DB.LoginDB;
import com.cynevan.help.share.shops.library_network.base.db.DB.UserInfoDB;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MMkvHelper {
    private final Gson mGson = new Gson();
    private Handler mListenerHandler;
    /**
     * Static, but assigned only in the private constructor, so it is set once getInstance first
     * creates the singleton.
     */
    private static MMKV mmkv;

    private MMkvHelper() {
        // The no-argument Handler binds to the Looper of whichever thread first calls getInstance,
        // so that thread needs a Looper, and every logout callback later runs on it.
        mListenerHandler = new Handler();
        mmkv = MMKV.defaultMMKV();
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and builds the instance, only on the
     * first getInstance call, and does so once even when threads race.
     */
    private static class MMkvHolder {
        private static final MMkvHelper INSTANCE = new MMkvHelper();
    }

    public static MMkvHelper getInstance() {
        return MMkvHolder.INSTANCE;
    }

    public boolean getPrivacy() {
        // MMKV returns false for a key that was never written, so privacy reads as not accepted
        // until setPrivacy runs.
        return mmkv.decodeBool("Privacy");
    }

    public void setPrivacy(boolean is) {
        mmkv.encode("Privacy", is);
    }

    public boolean getBusinessStatus() {
        return mmkv.decodeBool("isBusiness");
    }

    public void setBusinessStatus(boolean is) {
        mmkv.encode("isBusiness", is);
    }


    public void saveAppConfig(AppConfigDB appConfigDB) {
        mmkv.encode("APPCONFIG", appConfigDB);
    }

    public AppConfigDB getAppConfig() {
        // Reads back the record stored by saveAppConfig under the same key; the key string must
        // match in both methods.
        return mmkv.decodeParcelable("APPCONFIG", AppConfigDB.class);
    }

    public void saveBusinessInfo(BusinessInfoDB businessInfoDB) {
        mmkv.encode("SHOP_INFO", businessInfoDB);
    }

    public BusinessInfoDB getBusinessInfo() {
        return mmkv.decodeParcelable("SHOP_INFO", BusinessInfoDB.class);
    }

    public void saveUserInfo(UserInfoDB userInfoDB) {
        mmkv.encode("USER_INFO", userInfoDB);
    }

    public UserInfoDB getUserInfo() {
        return mmkv.decodeParcelable("USER_INFO", UserInfoDB.class);
    }


    public void saveIMUserId(String id) {
        mmkv.encode("IM_USER_ID", id);
    }

    public void saveIMSign(String sign) {
        mmkv.encode("IM_USER_SIGN", sign);
    }

    public String getIMUserId() {
        return mmkv.decodeString("IM_USER_ID");
    }

    public String getIMSign() {
        return mmkv.decodeString("IM_USER_SIGN");
    }


    public void saveLogin(LoginDB loginDB) {
        mmkv.encode("LOGIN_INFO", loginDB);
    }

    public LoginDB getLogin() {
        return mmkv.decodeParcelable("LOGIN_INFO", LoginDB.class);
    }



    /**
     * A null or empty list writes nothing, so an older value stays: saving [] after [1, 2] leaves
     * [1, 2] stored.
     */
    private <T> void saveList(String key, List<T> list) {
        if (null != list && list.size() > 0) {
            String strJson = mGson.toJson(list);
            mmkv.encode(key, strJson);
        }
    }

    /**
     * Decodes each JSON array element separately with tClass, since a generic List<T> type is
     * erased at runtime.
     */
    private <T> List<T> getTList(String key,Class<T> tClass) {
        List<T> list = new ArrayList<>();
        String strJson = mmkv.decodeString(key, null);
        // A missing key yields an empty list, never null.
        if (null == strJson) return list;
        try {
            Gson gson = new Gson();
            JsonArray array = new JsonParser().parse(strJson).getAsJsonArray();
            for (final JsonElement elem : array) {
                list.add(gson.fromJson(elem, tClass));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 退出登录
     *
     * @param loginCallback Callback
     */
    public void logout(LoginCallback loginCallback) {
        // Only user, login and location keys are cleared; privacy, business status, shop info, app
        // config and IM id/sign survive logout.
        mmkv.remove("USER_INFO");
        mmkv.remove("LOGIN_INFO");
        mmkv.remove("LOCATION");
        mmkv.remove("LATLNG");
        // Runs asynchronously: the callback fires after logout returns, once the Handler's Looper
        // processes the post.
        callbackOnThread(loginCallback, "onSuccess", "logout");
    }

    public interface LoginCallback {
        void onSuccess(String message);

        void onError(int code, String errMsg);
    }

    private void callbackOnThread(final Object target, final String methodName, final Object... args) {
        if (target == null || methodName == null || methodName.length() == 0) {
            return;
        }
        mListenerHandler.post(new Runnable() {
            @Override
            public void run() {
                Class<?> targetClass = target.getClass();
                // Walks from the concrete class up through its superclasses, so a method declared
                // on an anonymous callback class is found first.
                for (; targetClass != null; targetClass = targetClass.getSuperclass()) {
                    Method[] methods = targetClass.getDeclaredMethods();

                    for (Method method : methods) {
                        if (method.getName() == methodName) {
                            try {
                                method.invoke(target, args);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                            // Stops at the first method with a matching name, whatever its
                            // parameters.
                            return;
                        }
                    }
                }
            }
        });
    }
}
