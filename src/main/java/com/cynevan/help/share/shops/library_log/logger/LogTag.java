/*
 * Wraps a tag string that can only be created through mk and read back with gTag.
 */
package com.cynevan.help.share.shops.library_log.logger;

public class LogTag {

    private String tag;

    private LogTag(String tag) {
        this.tag = tag;
    }

    public static LogTag mk(String s) {
        return new LogTag(s);
    }

    public String gTag() {
        return tag;
    }

}
