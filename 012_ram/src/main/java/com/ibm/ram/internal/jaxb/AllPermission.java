package com.ibm.ram.internal.jaxb;

import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the all-permissions element of a launch file: the application asks for all
 * permissions.
 */
@XmlType(name = "AllPermission")
public class AllPermission {
}
