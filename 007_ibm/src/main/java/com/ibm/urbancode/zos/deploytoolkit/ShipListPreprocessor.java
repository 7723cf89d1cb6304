/*
 * Splits a ship list in one pass over its StAX events: properties go to a map, generic containers
 * to a second document, the inputs of data set and directory resources to per-resource lists, and
 * everything else to the z/OS document. A depth count of open elements tells these apart. The
 * instance keeps the flags and maps from the pass for its getters and does not clear them, so a
 * second conversion on the same instance adds to them. The static helpers let the packagers read
 * and write the toolkit's files in IBM-037 and key resources the same way.
 */
package com.ibm.urbancode.zos.deploytoolkit;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;
import javax.xml.namespace.QName;

/**
 * Reads a ship list and writes the form that the packagers read. A ship list is
 * <pre>
 * &lt;manifest type="MANIFEST_SHIPLIST"&gt;
 *   &lt;property name="NAME" value="VALUE"/&gt;                  (a version property; "http..." values also a link)
 *   &lt;container name="HLQ.LOAD" type="PDS"&gt;                 (a data set; any type but directory and generic)
 *     &lt;resource name="MEMBER" type="PDSMember"&gt;&lt;inputs&gt;...&lt;/inputs&gt;&lt;/resource&gt;
 *   &lt;/container&gt;
 *   &lt;container name="/u/dir" type="directory"&gt;             (USS files under the directory)
 *     &lt;resource name="file.sh" type="file"/&gt;
 *   &lt;/container&gt;
 *   &lt;container name="NAME" type="generic"&gt;...&lt;/container&gt;  (recorded in the manifest, nothing packaged)
 * &lt;/manifest&gt;
 * </pre>
 * The output ship list holds the data set and directory containers without their resources'
 * inputs, which are kept by resource to be merged into the package manifest; the generic
 * containers go to the output path + ".GENERIC". Both are written in IBM-037.
 */
public class ShipListPreprocessor {

    /**
     * EBCDIC code page used by both writeZosXml and readZosXml, so the files passed between the
     * packagers stay in one encoding.
     */
    static final String ZOS_ENCODING = "IBM-037";
    static final QName NAME = new QName("name");
    static final QName TYPE = new QName("type");

    private boolean withDataset = false;
    private boolean withGeneric = false;
    private boolean withUSSFile = false;
    private Map<String, String> manifestPropertiesMap = new HashMap<String, String>();
    /**
     * Keyed by resourceKey; each list runs from an inputs start tag through its end tag, ready to
     * be inserted right after a resource start tag in the manifest.
     */
    private Map<String, LinkedList<XMLEvent>> inputsHashMap = new HashMap<String, LinkedList<XMLEvent>>();

    public void convertXmlForZos(String shiplistPath, String newShiplistPath) throws Exception {
        List<XMLEvent> zos = new ArrayList<XMLEvent>();
        List<XMLEvent> generic = new ArrayList<XMLEvent>();
        InputStream in = new FileInputStream(shiplistPath);
        try {
            List<XMLEvent> target = zos;
            String container = null;
            String resource = null;
            LinkedList<XMLEvent> inputs = null;
            boolean inProperty = false;
            int depth = 0;
            XMLEventReader reader = XMLInputFactory.newInstance().createXMLEventReader(in);
            while (reader.hasNext()) {
                XMLEvent event = reader.nextEvent();
                // Dropping document events, comments and whitespace-only text leaves only elements
                // and real text, so each output's first and last events are its root tags.
                if (event.isStartDocument() || event.isEndDocument() || event.getEventType() == XMLEvent.COMMENT
                        || (event.isCharacters() && event.asCharacters().isWhiteSpace())) {
                    continue;
                }
                if (event.isStartElement()) {
                    depth++;
                    StartElement element = event.asStartElement();
                    String name = element.getName().getLocalPart();
                    // The root start tag, with its attributes, goes to both documents so that each
                    // forms a complete tree.
                    if (depth == 1) {
                        zos.add(event);
                        generic.add(event);
                        continue;
                    }
                    // Properties are recorded only in the map; inProperty keeps them and anything
                    // nested in them out of both documents until the property's end tag.
                    if (depth == 2 && "property".equals(name)) {
                        manifestPropertiesMap.put(value(element, NAME), value(element, "value"));
                        inProperty = true;
                    } else if (depth == 2 && "container".equals(name)) {
                        container = value(element, NAME);
                        String type = value(element, TYPE);
                        if ("generic".equalsIgnoreCase(type)) {
                            withGeneric = true;
                            target = generic;
                        } else {
                            if ("directory".equalsIgnoreCase(type)) {
                                withUSSFile = true;
                            } else {
                                withDataset = true;
                            }
                            target = zos;
                        }
                    } else if (depth == 3 && "resource".equals(name)) {
                        resource = value(element, NAME);
                    } else if (depth == 4 && "inputs".equals(name) && target == zos) {
                        inputs = new LinkedList<XMLEvent>();
                        inputsHashMap.put(resourceKey(container, resource), inputs);
                    }
                }
                if (depth == 1 && event.isEndElement()) {
                    zos.add(event);
                    generic.add(event);
                } else if (inputs != null) {
                    inputs.add(event);
                } else if (!inProperty) {
                    target.add(event);
                }
                if (event.isEndElement()) {
                    // At the property's own end tag the depth is still 2, so inProperty turns
                    // false; an end tag nested in the property, at depth 3 or more, keeps it true.
                    inProperty = inProperty && depth > 2;
                    if (depth == 4) {
                        inputs = null;
                    }
                    depth--;
                }
            }
        }
        finally {
            in.close();
        }
        // The z/OS document is written even when it holds only the root tags; the generic one only
        // when a generic container was seen.
        writeZosXml(newShiplistPath, zos);
        if (withGeneric) {
            writeZosXml(newShiplistPath + ".GENERIC", generic);
        }
    }

    public boolean isWithDataset() {
        return withDataset;
    }

    public boolean isWithGeneric() {
        return withGeneric;
    }

    public boolean isWithUSSFile() {
        return withUSSFile;
    }

    public Map<String, String> getManifestPropertiesMap() {
        return manifestPropertiesMap;
    }

    public Map<String, LinkedList<XMLEvent>> getInputsHashMap() {
        return inputsHashMap;
    }

    /**
     * Container HLQ.LOAD and resource MEMBER give the key HLQ.LOAD/MEMBER; a null part appears as
     * "null" by string concatenation.
     */
    static String resourceKey(String container, String resource) {
        return container + "/" + resource;
    }

    static String value(StartElement element, String attribute) {
        return value(element, new QName(attribute));
    }

    /**
     * The attribute is looked up without a namespace; the result is null when the element lacks
     * it.
     */
    static String value(StartElement element, QName attribute) {
        Attribute a = element.getAttributeByName(attribute);
        return a == null ? null : a.getValue();
    }

    /** The events of an XML file that the toolkit wrote, without the document events. */
    static List<XMLEvent> readZosXml(String path) throws Exception {
        List<XMLEvent> events = new ArrayList<XMLEvent>();
        InputStreamReader in = new InputStreamReader(new FileInputStream(path), ZOS_ENCODING);
        try {
            XMLEventReader reader = XMLInputFactory.newInstance().createXMLEventReader(in);
            while (reader.hasNext()) {
                XMLEvent event = reader.nextEvent();
                // Comments are kept here, unlike in convertXmlForZos; for files this class wrote,
                // the first event is the root start tag and the last its end tag, which the
                // packagers' subList and insert calls rely on.
                if (!event.isStartDocument() && !event.isEndDocument()
                        && !(event.isCharacters() && event.asCharacters().isWhiteSpace())) {
                    events.add(event);
                }
            }
        }
        finally {
            in.close();
        }
        return events;
    }

    static void writeZosXml(String path, List<XMLEvent> events) throws Exception {
        Writer out = new OutputStreamWriter(new FileOutputStream(path), ZOS_ENCODING);
        try {
            XMLEventWriter writer = XMLOutputFactory.newInstance().createXMLEventWriter(out);
            for (XMLEvent event : events) {
                writer.add(event);
            }
            // Flushing first makes the buffered XML reach out before the trailing newline is
            // written to it directly.
            writer.flush();
            out.write("\n");
        }
        catch (XMLStreamException e) {
            // Only XMLStreamException is wrapped, with the path added; an IOException from the
            // stream passes through unchanged.
            throw new Exception("Fail to write " + path + ": " + e.getMessage(), e);
        }
        finally {
            out.close();
        }
    }
}
