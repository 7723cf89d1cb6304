package com.ibm.ram.internal.jaxb;
public enum ArtifactType { FOLDER, URL }
