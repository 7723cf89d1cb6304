/**
 * JAXB classes of the yum repository metadata file filelists.xml (namespace http://linux.duke.edu/metadata/filelists).
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://linux.duke.edu/metadata/filelists", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.ibm.ram.yum.filelists.jaxb;
