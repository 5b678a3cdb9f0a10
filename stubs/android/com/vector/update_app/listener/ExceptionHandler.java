/* Stand-in for update_app (com.vector.update_app, not served by a registry): receives errors of the check. */
package com.vector.update_app.listener;

public interface ExceptionHandler {
    void onException(Exception e);
}
