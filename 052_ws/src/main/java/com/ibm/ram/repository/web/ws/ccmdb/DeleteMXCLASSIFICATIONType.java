package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * The delete request of the MXCLASSIFICATION service: the same records and header values as the create request.
 */
public class DeleteMXCLASSIFICATIONType extends CreateMXCLASSIFICATIONType {
    public DeleteMXCLASSIFICATIONType() {
    }
}
