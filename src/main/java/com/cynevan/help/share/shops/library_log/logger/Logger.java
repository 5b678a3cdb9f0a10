/*
 * Public logging entry points. The level methods join their arguments and hand the result to
 * BaseLog.printSub, json pretty-prints before doing the same, xml delegates to XmlLog, and file
 * also appends the line to a daily file in the app's files directory.
 */
package com.cynevan.help.share.shops.library_log.logger;

import com.cynevan.help.share.shops.GJApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 日志输出：普通级别、格式化的 JSON 与 XML，以及写入应用目录下 log 文件
 */
public class Logger {

    public static void v(LogTag tag, Object[] msg) {
        print(LogType.V, tag, msg);
    }

    public static void d(LogTag tag, Object[] msg) {
        print(LogType.D, tag, msg);
    }

    public static void i(LogTag tag, Object[] msg) {
        print(LogType.I, tag, msg);
    }

    public static void w(LogTag tag, Object[] msg) {
        print(LogType.W, tag, msg);
    }

    public static void e(LogTag tag, Object[] msg) {
        print(LogType.E, tag, msg);
    }

    public static void a(LogTag tag, Object[] msg) {
        print(LogType.A, tag, msg);
    }

    public static void json(LogTag tag, String json) {
        String text = json;
        try {
            // Only text that starts with { or [ after trimming is parsed and indented by two
            // spaces; other text and invalid JSON pass through unchanged.
            if (json != null && json.trim().startsWith("{")) {
                text = new JSONObject(json).toString(2);
            } else if (json != null && json.trim().startsWith("[")) {
                text = new JSONArray(json).toString(2);
            }
        } catch (JSONException e) {
            text = json;
        }
        // String.valueOf lets a null input be logged as "null".
        BaseLog.printSub(LogType.JSON, tag, String.valueOf(text));
    }

    public static void xml(LogTag tag, String xml) {
        XmlLog.printXml(tag, "XML", xml);
    }

    /**
     * 同时输出到控制台与 files/log/yyyy-MM-dd.log
     */
    public static void file(LogTag tag, Object[] msg) {
        String text = join(msg);
        BaseLog.printSub(LogType.FILE, tag, text);
        // Without an application instance there is no files directory, so only the console line is
        // written.
        if (GJApplication.instance() == null) {
            return;
        }
        File dir = new File(GJApplication.instance().getFilesDir(), "log");
        dir.mkdirs();
        // The file is opened in append mode, one file per day named by the date, and each line
        // holds the time, the tag and the text.
        try (FileWriter writer = new FileWriter(new File(dir, TimeUitls.nowDate("yyyy-MM-dd") + ".log"), true)) {
            writer.write(TimeUitls.nowDate("HH:mm:ss") + " " + tag.gTag() + " " + text + "\n");
        } catch (IOException ignored) {
        }
    }

    private static void print(LogType type, LogTag tag, Object[] msg) {
        BaseLog.printSub(type, tag, join(msg));
    }

    private static String join(Object[] msg) {
        StringBuilder builder = new StringBuilder();
        for (Object o : msg) {
            // Parts are concatenated with no separator, so {"a", 1, null} gives "a1null".
            builder.append(o);
        }
        return builder.toString();
    }
}
