package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * An operational management product record as a set of OMP records (MXOMPSetType) holds it: the same fields as
 * the record of the create and query messages.
 */
public class MXOMP_OMPType extends MXOMP_OMP1Type {
    public MXOMP_OMPType() {
    }
}
