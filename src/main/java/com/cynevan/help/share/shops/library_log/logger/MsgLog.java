/*
 * Keeps process-wide logging settings (an on/off switch, a level, a tag and a details flag) in one
 * lazily created shared instance, and sends each message to the Logger method that matches the
 * current level. The print path reads every setting from that shared instance, so callers change
 * behaviour through its setters before printing.
 */
package com.cynevan.help.share.shops.library_log.logger;

public class MsgLog {

    /**
     * volatile lets double-checked locking publish a fully built instance to other threads.
     */
    private volatile static MsgLog sInstance = null;

    private boolean isNet_log_open = true;
    private LogType net_log_level = LogType.V;
    private LogTag net_log_tag = LogTag.mk("App_Data");
    private boolean net_log_details = true;

    public MsgLog() {

    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static MsgLog getAppManager() {
        if (sInstance == null) {
            synchronized (MsgLog.class) {
                if (sInstance == null) {
                    sInstance = new MsgLog();
                }
            }
        }
        return sInstance;
    }


    /**
     * Sets the shared level to JSON, prints, then sets it to V, so after this call the level is V
     * even if it was W or E before.
     */
    public static void printToJson(String msg) {
        MsgLog appManager = MsgLog.getAppManager();
        appManager.setNet_log_level(LogType.JSON);
        appManager.print(msg);
        appManager.setNet_log_level(LogType.V);
    }

    /**
     * Settings come from the shared instance, not from this object, so a MsgLog built with new
     * still prints with the shared switch, level and tag; a level matching no branch, such as
     * null, prints nothing.
     */
    public void print(String msg) {
        MsgLog appManager = MsgLog.getAppManager();
        boolean net_log_open = appManager.isNet_log_open();
        if (!net_log_open) {
            return;
        }

        LogType net_log_level = appManager.getNet_log_level();
        LogTag net_log_tag = appManager.getNet_log_tag();

        if (net_log_level == LogType.V) {
            Logger.v(net_log_tag,new Object[]{msg});
        } else if (net_log_level == LogType.D) {
            Logger.d(net_log_tag,new Object[]{msg});
        } else if (net_log_level == LogType.I) {
            Logger.i(net_log_tag, new Object[]{msg});
        } else if (net_log_level == LogType.W) {
            Logger.w(net_log_tag,new Object[]{msg});
        } else if (net_log_level == LogType.E) {
            Logger.e(net_log_tag,new Object[]{msg});
        } else if (net_log_level == LogType.A) {
            Logger.a(net_log_tag,new Object[]{msg});
        } else if (net_log_level == LogType.JSON) {
            // JSON and XML get the raw string, while the other levels wrap it in a one-element
            // array.
            Logger.json(net_log_tag, msg);
        } else if (net_log_level == LogType.XML) {
            Logger.xml(net_log_tag, msg);
        } else if (net_log_level == LogType.FILE) {
            Logger.file(net_log_tag, new Object[]{msg});
        }
    }

    public boolean isNet_log_open() {
        return isNet_log_open;
    }

    public void setNet_log_open(boolean net_log_open) {
        isNet_log_open = net_log_open;
    }

    public LogType getNet_log_level() {
        return net_log_level;
    }

    public void setNet_log_level(LogType net_log_level) {
        this.net_log_level = net_log_level;
    }

    public boolean isNet_log_details() {
        return net_log_details;
    }

    public void setNet_log_details(boolean net_log_details) {
        this.net_log_details = net_log_details;
    }

    public LogTag getNet_log_tag() {
        return net_log_tag;
    }

    public void setNet_log_tag(LogTag net_log_tag) {
        this.net_log_tag = net_log_tag;
    }
}
