/*
 * Lazily builds two ServiceApi proxies for the same production base URL, one for ordinary calls
 * and one for uploads, and then reuses each one from its static field.
 */
package com.cynevan.help.share.shops.library_network;

import com.cynevan.help.share.shops.library_network.manager.RetrofitCreateRxJavaHelper;
import com.cynevan.help.share.shops.library_network.utils.ApiUrl;

public class RetrofitUtils {
    public static ServiceApi mServiceApi;
    public static ServiceApi mServiceApi2;
    public static class SingleTone {
        public static ServiceApi getInstance() {
            if (null == mServiceApi) {
                mServiceApi = RetrofitCreateRxJavaHelper.getInstance().create(ApiUrl.BASE_URL_PRO,ServiceApi.class);
            }
            return mServiceApi;
        }

        public static ServiceApi getInstanceUpload() {
            if (null == mServiceApi2) {
                // This is built like getInstance, with the same URL and interface, but it goes
                // through the helper's createUpload instead of create.
                mServiceApi2 = RetrofitCreateRxJavaHelper.getInstance().createUpload(ApiUrl.BASE_URL_PRO,ServiceApi.class);
            }
            return mServiceApi2;
        }
    }
}
