/*
 * Tells the JAXB marshaller which namespace prefix to write for the namespace URIs in the
 * generated YUM metadata XML.
 */
package com.ibm.ram.repository.web.ws.yum;

import com.sun.xml.bind.marshaller.NamespacePrefixMapper;

/**
 *  
 * Takes care of the namespace prefixes of the generated XML.
 *  
 */
public class YUMNameSpacePrefixMapper extends NamespacePrefixMapper {
    private static final String METADATA_NAMESPACE_URI = "http://linux.duke.edu/metadata/common";
    private static final String RPM_NAMESPACE_URI = "http://linux.duke.edu/metadata/rpm";

    /**
     * Returns "rpm" for the RPM namespace and the empty string for every other URI, including the
     * common metadata one, which is written as the default namespace. The suggestion and
     * requirePrefix arguments are ignored.
     */
    public String getPreferredPrefix(String namespaceUri, String suggestion, boolean requirePrefix) {
        if (RPM_NAMESPACE_URI.equals(namespaceUri))
            return "rpm";
        if (METADATA_NAMESPACE_URI.equals(namespaceUri))
            return "";
       
        return "";
    }
}
