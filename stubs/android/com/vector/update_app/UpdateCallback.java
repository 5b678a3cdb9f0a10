/* Stand-in for update_app (com.vector.update_app, not served by a registry): the steps of a version check. */
package com.vector.update_app;

public class UpdateCallback {
    /**
     * Returns an empty bean whatever the JSON says, so no update is ever found unless this is
     * overridden; the library's version reads the fields from the JSON.
     */
    protected UpdateAppBean parseJson(String json) {
        return new UpdateAppBean();
    }

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    protected void onBefore() {
    }

    protected void onAfter() {
    }

    protected void noNewApp(String error) {
    }
}
