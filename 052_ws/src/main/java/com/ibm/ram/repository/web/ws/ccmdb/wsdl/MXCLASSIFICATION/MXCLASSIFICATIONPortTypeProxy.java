/*
 * Wraps a JAX-RPC port for the classification service so callers can run its query, sync, update,
 * create and delete operations without building a stub themselves. The stub is made lazily. It
 * comes first from a JNDI service reference when that is enabled, and otherwise from a locator.
 * Each operation reruns initialisation while no stub is held. The endpoint string here is kept in
 * step with the stub's endpoint-address property.
 */
package com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION;

public class MXCLASSIFICATIONPortTypeProxy implements MXCLASSIFICATIONPortType {
  /**
   * When true, initialisation tries the JNDI lookup before the locator. Changing it through
   * useJNDI also drops the current stub.
   */
  private boolean _useJNDI = true;
  private String _endpoint = null;
  private MXCLASSIFICATIONPortType __mXCLASSIFICATIONPortType = null;
  
  public MXCLASSIFICATIONPortTypeProxy() {
    _initMXCLASSIFICATIONPortTypeProxy();
  }
  
  private void _initMXCLASSIFICATIONPortTypeProxy() {
    // Naming and service failures are swallowed, so the field stays null and the locator fallback
    // below runs.
    if (_useJNDI) {
      try {
        javax.naming.InitialContext ctx = new javax.naming.InitialContext();
        __mXCLASSIFICATIONPortType = ((MXCLASSIFICATION)ctx.lookup("java:comp/env/service/MXCLASSIFICATION")).getMXCLASSIFICATIONSOAP11Port();
      } catch (javax.naming.NamingException e) {
      } catch (javax.xml.rpc.ServiceException e) {
      }
    }
    // Reached when JNDI is off or gave no stub. A ServiceException here also leaves the stub null.
    if (__mXCLASSIFICATIONPortType == null) {
      try {
        __mXCLASSIFICATIONPortType = new com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION.MXCLASSIFICATIONLocator().getMXCLASSIFICATIONSOAP11Port();
      } catch (javax.xml.rpc.ServiceException e) {
      }
    }
    if (__mXCLASSIFICATIONPortType != null) {
      // An endpoint set earlier wins and is pushed onto the new stub. Otherwise the stub's own
      // address is adopted, so getEndpoint reports the address in use.
      if (_endpoint != null)
        ((javax.xml.rpc.Stub)__mXCLASSIFICATIONPortType)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
      else
        _endpoint = (String)((javax.xml.rpc.Stub)__mXCLASSIFICATIONPortType)._getProperty("javax.xml.rpc.service.endpoint.address");
    }
    
  }
  
  /**
   * Discards the stub without rebuilding it. The next call that needs the stub reinitialises in
   * the new mode, and the kept endpoint is reapplied to it.
   */
  public void useJNDI(boolean useJNDI) {
    _useJNDI = useJNDI;
    __mXCLASSIFICATIONPortType = null;
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  /**
   * If no stub exists yet, the value is only stored and is applied when initialisation next
   * creates one.
   */
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    if (__mXCLASSIFICATIONPortType != null)
      ((javax.xml.rpc.Stub)__mXCLASSIFICATIONPortType)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  public MXCLASSIFICATIONPortType getMXCLASSIFICATIONPortType() {
    if (__mXCLASSIFICATIONPortType == null)
      _initMXCLASSIFICATIONPortTypeProxy();
    return __mXCLASSIFICATIONPortType;
  }
  
  /**
   * Each operation builds the stub first if useJNDI cleared it or an earlier initialisation
   * produced none, then forwards the request and any RemoteException unchanged.
   */
  public com.ibm.ram.repository.web.ws.ccmdb.QueryMXCLASSIFICATIONResponseType queryMXCLASSIFICATION(com.ibm.ram.repository.web.ws.ccmdb.QueryMXCLASSIFICATIONType parameters) throws java.rmi.RemoteException{
    if (__mXCLASSIFICATIONPortType == null)
      _initMXCLASSIFICATIONPortTypeProxy();
    return __mXCLASSIFICATIONPortType.queryMXCLASSIFICATION(parameters);
  }
  
  public com.ibm.ram.repository.web.ws.ccmdb.SyncMXCLASSIFICATIONResponseType syncMXCLASSIFICATION(com.ibm.ram.repository.web.ws.ccmdb.SyncMXCLASSIFICATIONType parameters) throws java.rmi.RemoteException{
    if (__mXCLASSIFICATIONPortType == null)
      _initMXCLASSIFICATIONPortTypeProxy();
    return __mXCLASSIFICATIONPortType.syncMXCLASSIFICATION(parameters);
  }
  
  public com.ibm.ram.repository.web.ws.ccmdb.UpdateMXCLASSIFICATIONResponseType updateMXCLASSIFICATION(com.ibm.ram.repository.web.ws.ccmdb.UpdateMXCLASSIFICATIONType parameters) throws java.rmi.RemoteException{
    if (__mXCLASSIFICATIONPortType == null)
      _initMXCLASSIFICATIONPortTypeProxy();
    return __mXCLASSIFICATIONPortType.updateMXCLASSIFICATION(parameters);
  }
  
  public com.ibm.ram.repository.web.ws.ccmdb.CreateMXCLASSIFICATIONResponseType createMXCLASSIFICATION(com.ibm.ram.repository.web.ws.ccmdb.CreateMXCLASSIFICATIONType parameters) throws java.rmi.RemoteException{
    if (__mXCLASSIFICATIONPortType == null)
      _initMXCLASSIFICATIONPortTypeProxy();
    return __mXCLASSIFICATIONPortType.createMXCLASSIFICATION(parameters);
  }
  
  public com.ibm.ram.repository.web.ws.ccmdb.DeleteMXCLASSIFICATIONResponseType deleteMXCLASSIFICATION(com.ibm.ram.repository.web.ws.ccmdb.DeleteMXCLASSIFICATIONType parameters) throws java.rmi.RemoteException{
    if (__mXCLASSIFICATIONPortType == null)
      _initMXCLASSIFICATIONPortTypeProxy();
    return __mXCLASSIFICATIONPortType.deleteMXCLASSIFICATION(parameters);
  }
  
  
}
