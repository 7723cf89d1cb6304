package com.ibm.ram.internal.jaxb;
public enum RestrictionType { NOT_RESTRICTED, RESTRICTED_FROM, RESTRICTED_TO }
