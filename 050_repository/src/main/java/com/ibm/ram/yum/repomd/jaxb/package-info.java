/**
 * JAXB classes of the yum repository metadata file repomd.xml (namespace http://linux.duke.edu/metadata/repo).
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://linux.duke.edu/metadata/repo", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.ibm.ram.yum.repomd.jaxb;
