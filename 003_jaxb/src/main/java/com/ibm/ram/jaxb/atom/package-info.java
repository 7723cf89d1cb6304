/**
 * The Atom syndication types (RFC 4287) that RAM feeds are written with.
 */
@XmlSchema(namespace = "http://www.w3.org/2005/Atom", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.ram.jaxb.atom;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
