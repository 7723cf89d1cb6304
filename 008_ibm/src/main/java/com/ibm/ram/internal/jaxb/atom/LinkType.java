package com.ibm.ram.internal.jaxb.atom;
public class LinkType { }
