/*
 * Gives callers a ready OMP port. The JAX-RPC stub behind it is found first through a JNDI service
 * reference when enabled, then through a fresh locator, and is rebuilt on demand. Its five
 * operations forward unchanged to that stub. The endpoint address is held here so it survives stub
 * replacement.
 */
package com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXOMP;

public class MXOMPPortTypeProxy implements MXOMPPortType {
  private boolean _useJNDI = true;
  private String _endpoint = null;
  private MXOMPPortType __mXOMPPortType = null;
  
  public MXOMPPortTypeProxy() {
    _initMXOMPPortTypeProxy();
  }
  
  private void _initMXOMPPortTypeProxy() {
    if (_useJNDI) {
      try {
        javax.naming.InitialContext ctx = new javax.naming.InitialContext();
        // A failed lookup or port fetch leaves the field null, which routes control to the locator
        // fallback.
        __mXOMPPortType = ((MXOMP)ctx.lookup("java:comp/env/service/MXOMP")).getMXOMPSOAP11Port();
      } catch (javax.naming.NamingException e) {
      } catch (javax.xml.rpc.ServiceException e) {
      }
    }
    if (__mXOMPPortType == null) {
      try {
        __mXOMPPortType = new com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXOMP.MXOMPLocator().getMXOMPSOAP11Port();
      } catch (javax.xml.rpc.ServiceException e) {
      }
    }
    if (__mXOMPPortType != null) {
      // An endpoint set before this stub existed is applied to it. With none set, the stub's
      // configured address is copied back so both agree.
      if (_endpoint != null)
        ((javax.xml.rpc.Stub)__mXOMPPortType)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
      else
        _endpoint = (String)((javax.xml.rpc.Stub)__mXOMPPortType)._getProperty("javax.xml.rpc.service.endpoint.address");
    }
    
  }
  
  /**
   * Clearing the stub forces lazy re-creation in the new mode on next use, and the stored endpoint
   * carries over.
   */
  public void useJNDI(boolean useJNDI) {
    _useJNDI = useJNDI;
    __mXOMPPortType = null;
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    if (__mXOMPPortType != null)
      ((javax.xml.rpc.Stub)__mXOMPPortType)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  /**
   * Can still return null when both the JNDI lookup and the locator fail.
   */
  public MXOMPPortType getMXOMPPortType() {
    if (__mXOMPPortType == null)
      _initMXOMPPortTypeProxy();
    return __mXOMPPortType;
  }
  
  /**
   * Initialises first when no stub is held, then forwards the request and any RemoteException
   * unchanged.
   */
  public com.ibm.ram.repository.web.ws.ccmdb.QueryMXOMPResponseType queryMXOMP(com.ibm.ram.repository.web.ws.ccmdb.QueryMXOMPType parameters) throws java.rmi.RemoteException{
    if (__mXOMPPortType == null)
      _initMXOMPPortTypeProxy();
    return __mXOMPPortType.queryMXOMP(parameters);
  }
  
  public com.ibm.ram.repository.web.ws.ccmdb.SyncMXOMPResponseType syncMXOMP(com.ibm.ram.repository.web.ws.ccmdb.SyncMXOMPType parameters) throws java.rmi.RemoteException{
    if (__mXOMPPortType == null)
      _initMXOMPPortTypeProxy();
    return __mXOMPPortType.syncMXOMP(parameters);
  }
  
  public com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPResponseType updateMXOMP(com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPType parameters) throws java.rmi.RemoteException{
    if (__mXOMPPortType == null)
      _initMXOMPPortTypeProxy();
    return __mXOMPPortType.updateMXOMP(parameters);
  }
  
  public com.ibm.ram.repository.web.ws.ccmdb.CreateMXOMPResponseType createMXOMP(com.ibm.ram.repository.web.ws.ccmdb.CreateMXOMPType parameters) throws java.rmi.RemoteException{
    if (__mXOMPPortType == null)
      _initMXOMPPortTypeProxy();
    return __mXOMPPortType.createMXOMP(parameters);
  }
  
  public com.ibm.ram.repository.web.ws.ccmdb.DeleteMXOMPResponseType deleteMXOMP(com.ibm.ram.repository.web.ws.ccmdb.DeleteMXOMPType parameters) throws java.rmi.RemoteException{
    if (__mXOMPPortType == null)
      _initMXOMPPortTypeProxy();
    return __mXOMPPortType.deleteMXOMP(parameters);
  }
  
  
}
