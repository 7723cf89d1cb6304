package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * The delete request of the MXAUTHCI service: the same records and header values as the create request.
 */
public class DeleteMXAUTHCIType extends CreateMXAUTHCIType {
    public DeleteMXAUTHCIType() {
    }
}
