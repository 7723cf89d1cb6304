/**
 * The Atom entries of a Lotus Connections activity, as the activities service reads and writes them.
 */
@XmlSchema(namespace = "http://www.w3.org/2005/Atom", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = {
		@XmlNs(prefix = "", namespaceURI = "http://www.w3.org/2005/Atom"),
		@XmlNs(prefix = "snx", namespaceURI = "http://www.ibm.com/xmlns/prod/sn") })
package com.ibm.ram.internal.lc.activities.jaxb;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
