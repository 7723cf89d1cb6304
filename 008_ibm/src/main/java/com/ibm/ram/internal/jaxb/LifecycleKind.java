package com.ibm.ram.internal.jaxb;
public enum LifecycleKind { asset }
