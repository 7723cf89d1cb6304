package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * The reply to a delete request of the MXOMP service: the same keys and header values as the reply to a create request.
 */
public class DeleteMXOMPResponseType extends CreateMXOMPResponseType {
    public DeleteMXOMPResponseType() {
    }
}
