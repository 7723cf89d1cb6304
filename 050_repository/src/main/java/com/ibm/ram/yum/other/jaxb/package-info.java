/**
 * JAXB classes of the yum repository metadata file other.xml (namespace http://linux.duke.edu/metadata/other).
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://linux.duke.edu/metadata/other", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.ibm.ram.yum.other.jaxb;
