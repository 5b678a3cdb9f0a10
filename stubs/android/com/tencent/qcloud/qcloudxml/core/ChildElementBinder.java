/* Stand-in for the COS SDK's qcloud-xml core ChildElementBinder: reads one child element into a value. */
package com.tencent.qcloud.qcloudxml.core;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public interface ChildElementBinder<T> {
    void fromXml(XmlPullParser xmlPullParser, T value) throws IOException, XmlPullParserException;
}
