/* Stand-in for the COS SDK's qcloud-xml core IXmlAdapter: reads and writes one type as XML. */
package com.tencent.qcloud.qcloudxml.core;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public interface IXmlAdapter<T> {
    T fromXml(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException;

    void toXml(XmlSerializer xmlSerializer, T value) throws IOException, XmlPullParserException;
}
