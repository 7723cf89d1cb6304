package com.ibm.urbancode.zos.deploytoolkit;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.stream.events.XMLEvent;

/**
 * Completes the package manifest with what the packagers do not handle: the generic containers of
 * the ship list and the inputs of its resources.
 */
public class PackageManifestPostProcessor {

    /** Adds the generic ship list's containers to the manifest, then the resources' inputs. */
    public void merge4GenericResource(String manifestPath, String genericShiplistPath, String outputPath,
            Map<String, LinkedList<XMLEvent>> inputs) throws Exception {
        List<XMLEvent> manifest = ShipListPreprocessor.readZosXml(manifestPath);
        List<XMLEvent> generic = ShipListPreprocessor.readZosXml(genericShiplistPath);
        manifest.addAll(manifest.size() - 1, generic.subList(1, generic.size() - 1));
        ShipListPreprocessor.writeZosXml(outputPath, mergeInputs(manifest, inputs));
    }

    /** Puts the inputs of each resource back into the manifest's resource of that container and name. */
    public void merge4Inputs(String manifestPath, String outputPath, Map<String, LinkedList<XMLEvent>> inputs)
            throws Exception {
        ShipListPreprocessor.writeZosXml(outputPath, mergeInputs(ShipListPreprocessor.readZosXml(manifestPath), inputs));
    }

    private List<XMLEvent> mergeInputs(List<XMLEvent> manifest, Map<String, LinkedList<XMLEvent>> inputs) {
        List<XMLEvent> merged = new ArrayList<XMLEvent>();
        String container = null;
        for (XMLEvent event : manifest) {
            merged.add(event);
            if (event.isStartElement()) {
                String name = event.asStartElement().getName().getLocalPart();
                String value = ShipListPreprocessor.value(event.asStartElement(), ShipListPreprocessor.NAME);
                if ("container".equals(name)) {
                    container = value;
                } else if ("resource".equals(name) && inputs != null
                        && inputs.containsKey(ShipListPreprocessor.resourceKey(container, value))) {
                    merged.addAll(inputs.get(ShipListPreprocessor.resourceKey(container, value)));
                }
            }
        }
        return merged;
    }
}
