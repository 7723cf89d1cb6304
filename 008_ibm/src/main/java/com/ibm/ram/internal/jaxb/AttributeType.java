package com.ibm.ram.internal.jaxb;
public enum AttributeType { TEXT }
