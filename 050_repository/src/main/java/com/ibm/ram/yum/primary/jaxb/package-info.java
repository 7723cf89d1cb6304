/**
 * JAXB classes of the yum repository metadata file primary.xml (namespace http://linux.duke.edu/metadata/common).
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://linux.duke.edu/metadata/common", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.ibm.ram.yum.primary.jaxb;
