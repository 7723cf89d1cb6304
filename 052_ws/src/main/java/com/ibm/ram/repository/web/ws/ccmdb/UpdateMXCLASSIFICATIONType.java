package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * The update request of the MXCLASSIFICATION service: the same records and header values as the create request.
 */
public class UpdateMXCLASSIFICATIONType extends CreateMXCLASSIFICATIONType {
    public UpdateMXCLASSIFICATIONType() {
    }
}
