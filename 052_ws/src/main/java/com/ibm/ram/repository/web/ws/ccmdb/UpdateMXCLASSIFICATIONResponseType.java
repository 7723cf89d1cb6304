package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * The reply to a update request of the MXCLASSIFICATION service: the same keys and header values as the reply to a create request.
 */
public class UpdateMXCLASSIFICATIONResponseType extends CreateMXCLASSIFICATIONResponseType {
    public UpdateMXCLASSIFICATIONResponseType() {
    }
}
