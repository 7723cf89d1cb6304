package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * The sync request of the MXCLASSIFICATION service: the same records and header values as the create request.
 */
public class SyncMXCLASSIFICATIONType extends CreateMXCLASSIFICATIONType {
    public SyncMXCLASSIFICATIONType() {
    }
}
