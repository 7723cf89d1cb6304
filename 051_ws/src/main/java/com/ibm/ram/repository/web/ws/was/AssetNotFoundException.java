package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class AssetNotFoundException extends java.lang.Exception {

    public AssetNotFoundException() {
    }
}
