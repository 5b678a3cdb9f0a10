/*
 * Static front end over the shared MsgLog instance. Each call switches its level (and, for i2 and
 * json2, its tag), prints, then puts back level V and tag "App_Data". The methods are synchronized
 * on the class, so two LoggerUtil calls cannot interleave their switch, print and restore steps.
 */
package com.cynevan.help.share.shops.library_log;

import com.cynevan.help.share.shops.library_log.logger.LogTag;
import com.cynevan.help.share.shops.library_log.logger.LogType;
import com.cynevan.help.share.shops.library_log.logger.MsgLog;

public class LoggerUtil {

    /**
     * 开关日志输出
     */
    public static void init(boolean isOpen) {
        MsgLog.getAppManager().setNet_log_open(isOpen);
    }


    public static synchronized void i(String... msg) {
        MsgLog loggerBuild = MsgLog.getAppManager();
        loggerBuild.setNet_log_level(LogType.I);
        StringBuffer buffer = new StringBuffer();
        for (String string : msg) {
            // Appends a comma after each argument and cuts the last one off below, so ("a", "b")
            // prints "a,b"; with no arguments, substring(0, -1) throws.
            buffer.append(string + ",");
        }
        loggerBuild.print(buffer.toString().substring(0, buffer.toString().length() - 1));
        // Level is set to V afterwards, not to whatever it was before the call.
        loggerBuild.setNet_log_level(LogType.V);
    }

    public static synchronized void i(String msg) {
        MsgLog loggerBuild = MsgLog.getAppManager();
        loggerBuild.setNet_log_level(LogType.I);
        loggerBuild.print(msg);
        loggerBuild.setNet_log_level(LogType.V);
    }

    public static synchronized void i2(String... msg) {
        MsgLog loggerBuild = MsgLog.getAppManager();
        loggerBuild.setNet_log_tag(LogTag.mk("bftc_info"));
        loggerBuild.setNet_log_level(LogType.I);
        StringBuffer buffer = new StringBuffer();
        for (String string : msg) {
            buffer.append(string + ",");
        }
        loggerBuild.print(buffer.toString().substring(0, buffer.toString().length() - 1));
        loggerBuild.setNet_log_level(LogType.V);
        // The tag is set to "App_Data" afterwards, whatever it was before i2 ran.
        loggerBuild.setNet_log_tag(LogTag.mk("App_Data"));
    }

    public static synchronized void json2(String msg) {
        MsgLog loggerBuild = MsgLog.getAppManager();
        loggerBuild.setNet_log_tag(LogTag.mk("bftc_json"));
        MsgLog.printToJson(msg);
        loggerBuild.setNet_log_tag(LogTag.mk("App_Data"));
    }

    public static synchronized void json(String msg) {
        MsgLog.printToJson(msg);
    }

    public static synchronized void e_file(String msg) {
        MsgLog loggerBuild = MsgLog.getAppManager();
        // e_file and i_file do the same thing: both print at FILE level, not E or I.
        loggerBuild.setNet_log_level(LogType.FILE);
        loggerBuild.print(msg);
        loggerBuild.setNet_log_level(LogType.V);
    }

    public static synchronized void e(String msg) {
        MsgLog loggerBuild = MsgLog.getAppManager();
        loggerBuild.setNet_log_level(LogType.E);
        loggerBuild.print(msg);
        loggerBuild.setNet_log_level(LogType.V);
    }

    public static synchronized void i_file(String msg) {
        MsgLog loggerBuild = MsgLog.getAppManager();
        loggerBuild.setNet_log_level(LogType.FILE);
        loggerBuild.print(msg);
        loggerBuild.setNet_log_level(LogType.V);
    }

}
