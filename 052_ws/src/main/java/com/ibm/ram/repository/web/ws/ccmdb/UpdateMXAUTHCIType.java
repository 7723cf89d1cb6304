package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * The update request of the MXAUTHCI service: the same records and header values as the create request.
 */
public class UpdateMXAUTHCIType extends CreateMXAUTHCIType {
    public UpdateMXAUTHCIType() {
    }
}
