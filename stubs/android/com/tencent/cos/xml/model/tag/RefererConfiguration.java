/* Stand-in for the COS SDK's RefererConfiguration: only its Domain element (the app's XML adapter reads it). */
package com.tencent.cos.xml.model.tag;

public class RefererConfiguration {
    public static class Domain {
        public String domain;
    }
}
