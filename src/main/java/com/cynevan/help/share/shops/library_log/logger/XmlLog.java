/*
 * Prints a header and an XML string as a framed block of lines through BaseLog, doing nothing
 * while MsgLog's shared switch is off.
 */
package com.cynevan.help.share.shops.library_log.logger;

public class XmlLog {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * print xml
     *
     * @param xml xml text
     */
    public static void printXml(LogTag info, String headString, String xml) {
        boolean logEnable = MsgLog.getAppManager().isNet_log_open();
        if (!logEnable) {
            return;
        }

        String message;
        // A null body logs placeholder text instead of failing on concatenation.
        if (xml == null) {
            message = headString + LINE_SEPARATOR + " Log with null object";
        } else {
            message = headString + LINE_SEPARATOR + xml;
        }

        LogType type = LogType.XML;
        BaseLog.printLine(type, info, true);
        // The platform separator both joins the header to the body and splits the message, so
        // blank lines are skipped and each other line gets the "║ " prefix between two border
        // lines.
        String[] lines = message.split(LINE_SEPARATOR);
        for (String line : lines) {
            if (!BaseLog.isEmpty(line)) {
                BaseLog.printSub(type, info, "║ " + line);
            }
        }
        BaseLog.printLine(type, info, false);
    }

}
