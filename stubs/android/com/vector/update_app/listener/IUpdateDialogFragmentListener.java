/* Stand-in for update_app (com.vector.update_app, not served by a registry): told when the update dialog is turned down. */
package com.vector.update_app.listener;

import com.vector.update_app.UpdateAppBean;

public interface IUpdateDialogFragmentListener {
    void onUpdateNotifyDialogCancel(UpdateAppBean updateApp);
}
