package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * The sync request of the MXAUTHCI service: the same records and header values as the create request.
 */
public class SyncMXAUTHCIType extends CreateMXAUTHCIType {
    public SyncMXAUTHCIType() {
    }
}
