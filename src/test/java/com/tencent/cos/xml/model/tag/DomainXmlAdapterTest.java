/*
 * Checks that the Domain XML adapter reads a Domain element's text into the domain field and
 * writes it back as the same element. It drives the adapter through Android's XmlPullParser and
 * XmlSerializer, which Robolectric supplies on the JVM.
 */
package com.tencent.cos.xml.model.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.StringReader;
import java.io.StringWriter;

/** The app's XML adapter of a referer domain, read and written through Android's XML pull API. */
@RunWith(RobolectricTestRunner.class)
public class DomainXmlAdapterTest {
    private final RefererConfiguration$Domain$$XmlAdapter adapter = new RefererConfiguration$Domain$$XmlAdapter();

    private RefererConfiguration.Domain read(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        // fromXml gets the parser before any event has been read, so it starts at the document
        // start.
        return adapter.fromXml(parser);
    }

    private String write(RefererConfiguration.Domain domain) throws Exception {
        StringWriter out = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out);
        adapter.toXml(serializer, domain);
        // flush pushes output still held in the serializer into the StringWriter before it is
        // read.
        serializer.flush();
        return out.toString();
    }

    @Test
    public void readsAndWritesTheDomainElement() throws Exception {
        assertEquals("a.example", read("<Domain>a.example</Domain>").domain);
        // A self-closed element leaves domain null, not an empty string.
        assertNull(read("<Domain/>").domain);

        RefererConfiguration.Domain domain = new RefererConfiguration.Domain();
        domain.domain = "b.example";
        // No XML declaration is expected because startDocument is never called.
        assertEquals("<Domain>b.example</Domain>", write(domain));
        // A null domain writes nothing.
        assertEquals("", write(null));
    }
}
