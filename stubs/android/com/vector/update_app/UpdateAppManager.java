/*
 * Stand-in for update_app (com.vector.update_app, not served by a registry): asks the HttpManager for
 * the update URL, parses the answer through the callback, and shows a dialog with the release's log,
 * "升级" (downloads the APK into the target path and hands it to the system installer) and
 * "忽略此版本" (remembered; tells the dialog listener).
 */
package com.vector.update_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the update dialog from plain views and downloads through the HttpManager directly,
 * whereas the library shows its own dialog fragment and runs the download in a service that
 * reports progress.
 */
public class UpdateAppManager {
    private static final String PREFS = "update_app_config";
    private final Builder b;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder b) {
        this.b = b;
    }

    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        // A missing activity, update URL or HTTP manager is reported here through onAfter and
        // noNewApp, whereas the library's Builder.build throws when any of them is missing.
        if (b.activity == null || TextUtils.isEmpty(b.updateUrl) || b.httpManager == null) {
            callback.onAfter();
            callback.noNewApp("activity, update url or http manager not set");
            return;
        }
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                try {
                    updateApp = callback.parseJson(result);
                    if (!updateApp.isUpdate()) {
                        callback.noNewApp("没有新版本");
                    } else if (b.showIgnoreVersion && updateApp.getNewVersion() != null
                            && updateApp.getNewVersion().equals(prefs().getString("ignore_version", null))) {
                        callback.noNewApp("忽略该版本");
                    } else {
                        callback.hasNewApp(updateApp, UpdateAppManager.this);
                    }
                } catch (Exception e) {
                    if (b.exceptionHandler != null) {
                        b.exceptionHandler.onException(e);
                    }
                    callback.noNewApp(String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        };
        Map<String, String> params = b.params == null ? new HashMap<String, String>() : b.params;
        if (b.post) {
            b.httpManager.asyncPost(b.updateUrl, params, answer);
        } else {
            b.httpManager.asyncGet(b.updateUrl, params, answer);
        }
    }

    public void showDialogFragment() {
        final Activity activity = b.activity;
        if (updateApp == null || activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        root.addView(text(activity, "是否升级到" + updateApp.getNewVersion() + "版本？", 18, Color.BLACK));
        String size = TextUtils.isEmpty(updateApp.getTargetSize()) ? "" : "新版本大小：" + updateApp.getTargetSize() + "\n\n";
        root.addView(text(activity, size + updateApp.getUpdateLog(), 14, Color.DKGRAY));
        TextView update = text(activity, "升级", 16, Color.WHITE);
        update.setBackgroundColor(b.themeColor != 0 ? b.themeColor : Color.RED);
        update.setGravity(Gravity.CENTER);
        update.setPadding(0, pad / 2, 0, pad / 2);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                download();
            }
        });
        root.addView(update);
        if (b.showIgnoreVersion && !updateApp.isConstraint()) {
            TextView ignore = text(activity, "忽略此版本", 14, Color.GRAY);
            ignore.setGravity(Gravity.CENTER);
            ignore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prefs().edit().putString("ignore_version", updateApp.getNewVersion()).apply();
                    dialog.dismiss();
                    if (b.dialogListener != null) {
                        b.dialogListener.onUpdateNotifyDialogCancel(updateApp);
                    }
                }
            });
            root.addView(ignore);
        }
        dialog.setContentView(root);
        dialog.setCancelable(!updateApp.isConstraint());
        dialog.show();
    }

    private void download() {
        String url = updateApp.getApkFileUrl();
        String path = b.targetPath != null ? b.targetPath : b.activity.getCacheDir().getAbsolutePath();
        b.httpManager.download(url, path, url.substring(url.lastIndexOf('/') + 1), new HttpManager.FileCallback() {
            // Progress is dropped here, whereas the library shows download progress while the APK
            // downloads.
            @Override
            public void onProgress(float progress, long total) {
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onResponse(File file) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                b.activity.startActivity(install);
            }

            @Override
            public void onError(String error) {
                if (b.exceptionHandler != null) {
                    b.exceptionHandler.onException(new Exception(error));
                }
            }
        });
    }

    private SharedPreferences prefs() {
        return b.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static TextView text(Context context, String s, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(s);
        view.setTextSize(sp);
        view.setTextColor(color);
        return view;
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private String targetPath;
        private ExceptionHandler exceptionHandler;
        private boolean post;
        private Map<String, String> params;
        private int themeColor;
        private IUpdateDialogFragmentListener dialogListener;
        private boolean showIgnoreVersion;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public Builder handleException(ExceptionHandler handler) {
            this.exceptionHandler = handler;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setThemeColor(int color) {
            this.themeColor = color;
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener listener) {
            this.dialogListener = listener;
            return this;
        }

        public Builder showIgnoreVersion() {
            this.showIgnoreVersion = true;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
