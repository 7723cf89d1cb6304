/**
 * The types of the repository's internal REST schema; elements without a namespace of their own
 * take this one.
 */
@XmlSchema(namespace = "http://jazz.net/xmlns/ecalm/ram/internal/v7.2", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.ram.internal.jaxb;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
