/*
 * Wraps an MXAUTHCIPortType stub and forwards the five operations to it, creating the stub only
 * when needed. Initialization first looks the service up in JNDI, then falls back to a new
 * MXAUTHCILocator, and keeps the endpoint field in step with the stub's endpoint address property.
 * Each operation and getMXAUTHCIPortType run initialization again whenever the stub is null, which
 * is the case after useJNDI or when both lookups failed.
 */
package com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI;

public class MXAUTHCIPortTypeProxy implements com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI.MXAUTHCIPortType {
  private boolean _useJNDI = true;
  private String _endpoint = null;
  private com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI.MXAUTHCIPortType __mXAUTHCIPortType = null;
  
  public MXAUTHCIPortTypeProxy() {
    _initMXAUTHCIPortTypeProxy();
  }
  
  private void _initMXAUTHCIPortTypeProxy() {
    // Naming and service failures are swallowed so that the locator fallback below still runs.
    if (_useJNDI) {
        try {
            javax.naming.InitialContext ctx = new javax.naming.InitialContext();
            __mXAUTHCIPortType = ((com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI.MXAUTHCI)ctx.lookup("java:comp/env/service/MXAUTHCI")).getMXAUTHCISOAP11Port();
        }
        catch (javax.naming.NamingException e) { /* ignore */ }
        catch (javax.xml.rpc.ServiceException e) { /* ignore */ }
    }
    if (__mXAUTHCIPortType == null) {
        try {
            __mXAUTHCIPortType = (new com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI.MXAUTHCILocator()).getMXAUTHCISOAP11Port();
        }
        catch (javax.xml.rpc.ServiceException e) {}
    }
    // A stored endpoint takes priority and is pushed onto the new stub; otherwise the stub's own
    // address is read back so that getEndpoint can report it.
    if (__mXAUTHCIPortType != null) {
      if (_endpoint != null)
        ((javax.xml.rpc.Stub)__mXAUTHCIPortType)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
      else
        _endpoint = (String)((javax.xml.rpc.Stub)__mXAUTHCIPortType)._getProperty("javax.xml.rpc.service.endpoint.address");
    }
    
  }
  
  
  public void useJNDI(boolean useJNDI) {
    _useJNDI = useJNDI;
    // Dropping the stub forces the next call to rebuild it under the new setting, and the stored
    // endpoint is kept and applied again at that point.
    __mXAUTHCIPortType = null;
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  public void setEndpoint(String endpoint) {
    // If there is no stub yet, the value is only stored, and it is applied the next time
    // initialization runs.
    _endpoint = endpoint;
    if (__mXAUTHCIPortType != null)
      ((javax.xml.rpc.Stub)__mXAUTHCIPortType)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  public com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI.MXAUTHCIPortType getMXAUTHCIPortType() {
    if (__mXAUTHCIPortType == null)
      _initMXAUTHCIPortTypeProxy();
    return __mXAUTHCIPortType;
  }
  
  public com.ibm.ram.repository.web.ws.ccmdb.QueryMXAUTHCIResponseType queryMXAUTHCI(com.ibm.ram.repository.web.ws.ccmdb.QueryMXAUTHCIType parameters) throws java.rmi.RemoteException{
    if (__mXAUTHCIPortType == null)
      _initMXAUTHCIPortTypeProxy();
    // Same on-demand initialization check as the other operations; RemoteExceptions from the stub
    // pass through unchanged.
    return __mXAUTHCIPortType.queryMXAUTHCI(parameters);
  }
  
  public com.ibm.ram.repository.web.ws.ccmdb.SyncMXAUTHCIResponseType syncMXAUTHCI(com.ibm.ram.repository.web.ws.ccmdb.SyncMXAUTHCIType parameters) throws java.rmi.RemoteException{
    if (__mXAUTHCIPortType == null)
      _initMXAUTHCIPortTypeProxy();
    return __mXAUTHCIPortType.syncMXAUTHCI(parameters);
  }
  
  public com.ibm.ram.repository.web.ws.ccmdb.UpdateMXAUTHCIResponseType updateMXAUTHCI(com.ibm.ram.repository.web.ws.ccmdb.UpdateMXAUTHCIType parameters) throws java.rmi.RemoteException{
    if (__mXAUTHCIPortType == null)
      _initMXAUTHCIPortTypeProxy();
    return __mXAUTHCIPortType.updateMXAUTHCI(parameters);
  }
  
  public com.ibm.ram.repository.web.ws.ccmdb.CreateMXAUTHCIResponseType createMXAUTHCI(com.ibm.ram.repository.web.ws.ccmdb.CreateMXAUTHCIType parameters) throws java.rmi.RemoteException{
    if (__mXAUTHCIPortType == null)
      _initMXAUTHCIPortTypeProxy();
    return __mXAUTHCIPortType.createMXAUTHCI(parameters);
  }
  
  public com.ibm.ram.repository.web.ws.ccmdb.DeleteMXAUTHCIResponseType deleteMXAUTHCI(com.ibm.ram.repository.web.ws.ccmdb.DeleteMXAUTHCIType parameters) throws java.rmi.RemoteException{
    if (__mXAUTHCIPortType == null)
      _initMXAUTHCIPortTypeProxy();
    return __mXAUTHCIPortType.deleteMXAUTHCI(parameters);
  }
  
  
}
