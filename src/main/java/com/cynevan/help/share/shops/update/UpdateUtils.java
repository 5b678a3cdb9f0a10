/*
 * Checks the server for a newer app version and shows an update dialog when one exists, reporting
 * back through a CallUtils callback. It builds an UpdateAppManager bound to the current activity,
 * pointed at a fixed version URL and a download directory, then starts the check. The server's
 * JSON reply is turned into an UpdateAppBean in parseJson, and the library then calls hasNewApp or
 * noNewApp. The caller hears onSuccess when there is no update or the user cancels the dialog, and
 * onError only if building or starting the check throws.
 */
package com.cynevan.help.share.shops.update;

import com.cynevan.help.share.shops.business.base.AppManager;
import com.cynevan.help.share.shops.library_network.utils.ApiUrl;
import com.cynevan.help.share.shops.library_network.utils.GsonUtils;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

public class UpdateUtils {

    /**
     * The query string is part of the URL itself, because the builder below is given
     * setPost(false) and null params.
     */
    private String mUpdateUrl =  ApiUrl.BASE_URL_PRO + "system/version/download"+"?type="+"1";
    /**
     * Lazy holder idiom: INSTANCE is created only when SingletonHolder is first loaded, on the
     * first call here. JVM class initialization ensures every caller gets that one instance.
     */
    public static final UpdateUtils getSingleInstance() {
        return SingletonHolder.INSTANCE;
    }
    /**
     * Replaced by a new manager on every updateDiy call, so it only refers to the most recent
     * check.
     */
    public UpdateAppManager updateAppManager;

    private static class SingletonHolder {
        private static final UpdateUtils INSTANCE = new UpdateUtils();
    }



    /**
     * Each call rebuilds the manager from scratch, so it picks up whatever activity is current at
     * that moment.
     */
    public void updateDiy(final CallUtils.Callback callback) {
        try{
            updateAppManager = new UpdateAppManager
                    .Builder()
                    //当前Activity
                    .setActivity(AppManager.getAppManager().currentActivity())
                    //更新地址
                    .setHttpManager(new UpdateAppHttpUtil())
                    .setUpdateUrl(mUpdateUrl)
                    .setTargetPath(FileUtils.getSDCardPath()+"bftc/")
                    .handleException(new ExceptionHandler() {
                        @Override
                        public void onException(Exception e) {
                            e.printStackTrace();
                        }
                    })
                    .setPost(false)
                    .setParams(null)
                    .setThemeColor(0xffffac5d)
                    .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
                        // Cancelling the notify dialog counts as a completed check, so the caller
                        // gets the same onSuccess as when no update exists.
                        @Override
                        public void onUpdateNotifyDialogCancel(UpdateAppBean updateApp) {
                            CallUtils.callbackOnThread(callback,"onSuccess");
                        }
                    })
                    .showIgnoreVersion()
                    .build();

            //检查版本更新
            updateAppManager.checkNewApp(new UpdateCallback() {

                @Override
                protected UpdateAppBean parseJson(String json) {
                    // updateBeanResp or its data may be null here. Any resulting exception is
                    // caught below.
                    UpdateBeanResp updateBeanResp=GsonUtils.stringToObject(json,UpdateBeanResp.class);
                    UpdateAppBean updateAppBean = new UpdateAppBean();
                    try {
                        String version=updateBeanResp.getData().getVersionName();
                        // updateStatus decides both flags: 0 gives "No" and no force, 1 gives
                        // "Yes" but optional, 2 gives "Yes" and forced. getApkSize() + "" turns
                        // the size into the string the bean expects.
                        updateAppBean
                                //（必须）是否更新Yes,No
                                .setUpdate(updateBeanResp.getData().getUpdateStatus() != 0 ? "Yes" : "No")
                                //（必须）新版本号，
                                .setVersionCode(updateBeanResp.getData().getVersionCode())
                                //（必须）新版本号，
                                .setNewVersion(version)
                                //（必须）下载地址
                                .setApkFileUrl(updateBeanResp.getData().getDownloadUrl())
                                //（必须）更新内容
                                .setUpdateLog(updateBeanResp.getData().getModifyContent())
                                //大小，不设置不显示大小，可以不设置
                                .setTargetSize(updateBeanResp.getData().getApkSize() + "")
                                //是否强制更新，可以不设置
                                .setConstraint(updateBeanResp.getData().getUpdateStatus() == 2 ? true : false);

                    }catch (Exception e){
                        // If getData() is null, the exception fires before any setter runs, and
                        // the empty bean built above is returned unchanged.
                        e.printStackTrace();
                    }

                    return updateAppBean;
                }

                @Override
                protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                    // The dialog offers an ignore-version choice because the builder called
                    // showIgnoreVersion().
                    updateAppManager.showDialogFragment();
                }

                /**
                 * 网络请求之前
                 */
                @Override
                public void onBefore() {
                }

                /**
                 * 网路请求之后
                 */
                @Override
                public void onAfter() {

                }

                @Override
                public void noNewApp(String error) {
                    CallUtils.callbackOnThread(callback,"onSuccess");
                }
            });
        }catch (Exception e){
            // Only exceptions thrown while building the manager or starting the check reach here.
            // The code -1 and the exception text go to the caller's onError.
            CallUtils.callbackOnThread(callback, "onError", -1, String.valueOf(e));
        }

    }
}
