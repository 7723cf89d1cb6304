package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * The sync request of the MXOMP service: the same records and header values as the create request.
 */
public class SyncMXOMPType extends CreateMXOMPType {
    public SyncMXOMPType() {
    }
}
