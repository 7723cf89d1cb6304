/**
 * Elements in this package are namespace-qualified with this namespace by default.
 */
@XmlSchema(namespace = "http://jazz.net/xmlns/alm/ram/v7.1.1", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.ram.jaxb;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
