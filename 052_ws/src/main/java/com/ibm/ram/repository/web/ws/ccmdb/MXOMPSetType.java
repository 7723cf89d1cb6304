package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * A set of OMP records as the OMP service sends and returns them.
 */
public class MXOMPSetType {
    private MXOMP_OMPType[] OMP;

    public MXOMPSetType() {
    }

    public MXOMP_OMPType[] getOMP() {
        return OMP;
    }

    public void setOMP(MXOMP_OMPType[] OMP) {
        this.OMP = OMP;
    }

    public MXOMP_OMPType getOMP(int i) {
        return this.OMP[i];
    }

    public void setOMP(int i, MXOMP_OMPType _value) {
        this.OMP[i] = _value;
    }
}
