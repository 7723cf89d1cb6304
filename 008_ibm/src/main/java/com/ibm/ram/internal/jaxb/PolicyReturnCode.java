package com.ibm.ram.internal.jaxb;
public enum PolicyReturnCode { ERROR, INFO, PENDING, SUCCESS, WARNING }
