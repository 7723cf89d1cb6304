package com.ibm.ram.internal.jaxb.util;
public class JAXButil { }
