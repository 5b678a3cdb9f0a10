/*
 * Reads and writes a RefererConfiguration.Domain as a Domain XML element. The constructor fills a
 * map from tag name to binder. fromXml walks pull-parser events, hands each start tag with a known
 * name to its binder, and returns at the first end tag named Domain. toXml writes the element with
 * the domain text.
 */
package com.tencent.cos.xml.model.tag;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class RefererConfiguration$Domain$$XmlAdapter implements IXmlAdapter<RefererConfiguration.Domain> {
  /**
   * Binders are keyed by child tag name, and start tags with no entry are skipped while parsing.
   */
  private HashMap<String , ChildElementBinder<RefererConfiguration.Domain>> childElementBinders = new HashMap<String , ChildElementBinder<RefererConfiguration.Domain>>();

  public RefererConfiguration$Domain$$XmlAdapter() {
    childElementBinders.put("Domain", new ChildElementBinder<RefererConfiguration.Domain>() {
        @Override
        public void fromXml(XmlPullParser xml, RefererConfiguration.Domain eq) throws IOException, XmlPullParserException {
          // Steps from the start tag to its content; if the element is empty, the parser is on
          // END_TAG and getText gives null.
          xml.next();
          eq.domain = xml.getText();
        }
      });

  }

  @Override
  public RefererConfiguration.Domain fromXml(XmlPullParser xml) throws IOException, XmlPullParserException {
    RefererConfiguration.Domain eq = new RefererConfiguration.Domain();
    while (xml.getEventType() != XmlPullParser.END_DOCUMENT) {
      switch (xml.getEventType()) {
        case XmlPullParser.START_TAG:
          // When parsing starts on the Domain start tag, that tag itself matches the Domain
          // binder, which reads the text. The next event is the Domain end tag, which returns the
          // object.
          String childName = xml.getName();
          ChildElementBinder<RefererConfiguration.Domain> elementBinder = childElementBinders.get(childName);
          if (elementBinder != null) {
          elementBinder.fromXml(xml, eq);
          }
          break;
        case XmlPullParser.END_TAG:
          // The match ignores case, so any end tag named Domain stops parsing.
          if ("Domain".equalsIgnoreCase(xml.getName())) {
            return eq;
          }
          break;
      }
      xml.next();
    }
    // Reached only if the document ends before a Domain end tag, and then the partly filled object
    // is returned.
    return eq;
  }

  @Override
  public void toXml(XmlSerializer serializer, RefererConfiguration.Domain eq) throws IOException, XmlPullParserException {
    // A null object writes nothing, not even an empty element.
    if (eq == null) return;
    serializer.startTag("", "Domain");
    // A null domain still writes an empty Domain element.
    if (eq.domain != null) {
    serializer.text(String.valueOf(eq.domain));
    }serializer.endTag("", "Domain");
  }
}
