package com.ibm.ram.internal.jaxb;
public enum EventType { ASSET_SAVE, STATE_ENTRANCE, TIMER }
