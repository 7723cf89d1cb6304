package com.ibm.ram.internal.jaxb;
public enum LifecycleScope { COMMUNITY, INSTANCE, REPOSITORY }
