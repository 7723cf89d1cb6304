package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class CLASSSTRUCTUREKeyType {
    private com.ibm.ram.repository.web.ws.ccmdb.MXStringType CLASSSTRUCTUREID;

    public CLASSSTRUCTUREKeyType() {
    }

    public com.ibm.ram.repository.web.ws.ccmdb.MXStringType getCLASSSTRUCTUREID() {
        return CLASSSTRUCTUREID;
    }

    public void setCLASSSTRUCTUREID(com.ibm.ram.repository.web.ws.ccmdb.MXStringType CLASSSTRUCTUREID) {
        this.CLASSSTRUCTUREID = CLASSSTRUCTUREID;
    }
}
