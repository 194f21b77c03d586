/*
 * Serializes objects to XML with XStream and reads them back. Saving goes through a StAX-backed
 * instance; loading reads the whole input into a string, tries StAX first and retries with a
 * DOM-backed instance on any exception. Both instances are created lazily on first use and
 * configured identically by configureStream with the constructor's class loader.
 */
package com.pelnelio.isd_file.persist;

import com.pelnelio.capture.profile.CaptureProfile;
import com.pelnelio.core.util.persist.IPersister;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.StaxDriver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class XStreamPersister implements IPersister {

    /**
     * Null until first requested; domXstream and staxXstream build and cache them.
     */
    private XStream xstreamDomDriver;
    private XStream xstreamStax;

    private final ClassLoader classLoader;

    public XStreamPersister(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    private XStream domXstream() {
        if (xstreamDomDriver == null) {
            xstreamDomDriver = new XStream(new DomDriver());
            configureStream(xstreamDomDriver);
        }

        return xstreamDomDriver;
    }

    private XStream staxXstream() {
        if (xstreamStax == null) {
            xstreamStax = new XStream(new StaxDriver());
            configureStream(xstreamStax);
        }

        return xstreamStax;
    }

    private void configureStream(XStream s) {
        s.setClassLoader(classLoader);
        // Permits deserializing only types under com.pelnelio and its subpackages.
        s.allowTypesByWildcard(new String[] { "com.pelnelio.**" });
        // Makes elements with this name deserialize as CaptureProfile.
        s.alias("com.ember.workbench.capture.CaptureProfile", CaptureProfile.class);
    }

    public void save(OutputStream output, Object o) throws IOException {
        // Uses the platform default charset, as does the String decoding in load.
        Writer writer = new OutputStreamWriter(output);
        staxXstream().toXML(o, writer);
    }

    public Object load(InputStream input) throws IOException, ClassNotFoundException {
        // Read once, so that the fallback parses the whole text and not what the first left.
        String xml = new String(input.readAllBytes());

        Object object = null;

        // try to load with stax driver
        try {
            object = staxXstream().fromXML(xml);
        }

        catch (Exception e) {
            // fallback to DOM driver
            object = domXstream().fromXML(xml);
        }

        return object;
    }

}
