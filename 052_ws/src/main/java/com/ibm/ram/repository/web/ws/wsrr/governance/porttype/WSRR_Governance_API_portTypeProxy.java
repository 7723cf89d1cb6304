/*
 * Gives callers the governance port interface through a lazily built delegate. Initialization
 * first looks the service up in JNDI, then falls back to creating a service locator, and finally
 * reconciles the endpoint address between the cached stub and the _endpoint field. Every interface
 * method checks the cached delegate, runs initialization when it is null, and forwards its
 * arguments unchanged, so results and exceptions come straight from the delegate. The _useJNDI
 * flag, the endpoint and the delegate are shared instance state. useJNDI and setEndpoint change
 * them, and their effect shows either on the next initialization or at once on the existing stub.
 */
package com.ibm.ram.repository.web.ws.wsrr.governance.porttype;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

public class WSRR_Governance_API_portTypeProxy implements com.ibm.ram.repository.web.ws.wsrr.governance.porttype.WSRR_Governance_API_portType {
  /**
   * Read only during initialization, so toggling it through useJNDI matters only once the cached
   * delegate has been cleared.
   */
  private boolean _useJNDI = true;
  /**
   * Stays null until a caller sets it or initialization copies the address out of a newly obtained
   * stub.
   */
  private String _endpoint = null;
  /**
   * Cached delegate; null means the next call must run initialization, which is also retried after
   * both lookups failed earlier.
   */
  private com.ibm.ram.repository.web.ws.wsrr.governance.porttype.WSRR_Governance_API_portType __wSRR_Governance_API_portType = null;
  
  public WSRR_Governance_API_portTypeProxy() {
    _initWSRR_Governance_API_portTypeProxy();
  }
  
  /**
   * Order matters: the JNDI path runs first, the locator runs only when JNDI gave no delegate, and
   * endpoint handling comes last, once a stub exists.
   */
  private void _initWSRR_Governance_API_portTypeProxy() {
    if (_useJNDI) {
      try {
        InitialContext ctx = new InitialContext();
        // Naming and service failures are swallowed here, so the field stays null and the locator
        // fallback below gets its chance.
        __wSRR_Governance_API_portType = ((com.ibm.ram.repository.web.ws.wsrr.governance.service.WSRR_Governance_Service)ctx.lookup("java:comp/env/service/WSRR_Governance_Service")).getWSRR_Governance_Port();
      }
      catch (NamingException namingEx) {}
      catch (ServiceException serviceEx) {}
    }
    // Reached both when JNDI is disabled and when the JNDI lookup failed; a ServiceException here
    // also leaves the field null.
    if (__wSRR_Governance_API_portType == null) {
      try {
        __wSRR_Governance_API_portType = (new com.ibm.ram.repository.web.ws.wsrr.governance.service.WSRR_Governance_ServiceLocator()).getWSRR_Governance_Port();
      }
      catch (ServiceException serviceEx) {}
    }
    // The delegate is cast to javax.xml.rpc.Stub to reach the endpoint property. A previously set
    // endpoint wins and is pushed onto the new stub; otherwise the stub's own default address is
    // recorded so getEndpoint can report it.
    if (__wSRR_Governance_API_portType != null) {
      if (_endpoint != null)
        ((Stub)__wSRR_Governance_API_portType)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
      else
        _endpoint = (String)((Stub)__wSRR_Governance_API_portType)._getProperty("javax.xml.rpc.service.endpoint.address");
    }
  }
  
  /**
   * Only clears the delegate; no lookup happens here, so the new setting is applied by the next
   * forwarding call or getWSRR_Governance_API_portType.
   */
  public void useJNDI(boolean useJNDI) {
    _useJNDI = useJNDI;
    __wSRR_Governance_API_portType = null;
  }
  
  /**
   * Returns null when no endpoint was set and no delegate could be created.
   */
  public String getEndpoint() {
    return _endpoint;
  }
  
  /**
   * Applies at once to an existing stub; when none exists yet, initialization later pushes the
   * stored value onto the stub it creates.
   */
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    if (__wSRR_Governance_API_portType != null)
      ((Stub)__wSRR_Governance_API_portType)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
  }
  
  /**
   * Triggers initialization on demand and returns the delegate, which is still null if both the
   * JNDI and locator paths failed.
   */
  public com.ibm.ram.repository.web.ws.wsrr.governance.porttype.WSRR_Governance_API_portType getWSRR_Governance_API_portType() {
    if (__wSRR_Governance_API_portType == null)
      _initWSRR_Governance_API_portTypeProxy();
    return __wSRR_Governance_API_portType;
  }
  
  /**
   * Like every forwarding method below, it lazily initializes and then passes the arguments,
   * including depth and both relationship arrays, straight through; nothing is validated or copied
   * here.
   */
  public com.ibm.ram.repository.web.ws.wsrr.governance.types.Dependency[] getOutboundDependencies(java.lang.String bsrURI, int depth, java.lang.String[] modelledRelationships, java.lang.String[] userDefinedRelationships) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException{
    if (__wSRR_Governance_API_portType == null)
      _initWSRR_Governance_API_portTypeProxy();
    return __wSRR_Governance_API_portType.getOutboundDependencies(bsrURI, depth, modelledRelationships, userDefinedRelationships);
  }
  
  public java.lang.String[] getAllTransitions() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryLifecycleException{
    if (__wSRR_Governance_API_portType == null)
      _initWSRR_Governance_API_portTypeProxy();
    return __wSRR_Governance_API_portType.getAllTransitions();
  }
  
  public java.lang.String[] getInitialTransitions(java.lang.String bsrURI) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryLifecycleException{
    if (__wSRR_Governance_API_portType == null)
      _initWSRR_Governance_API_portTypeProxy();
    return __wSRR_Governance_API_portType.getInitialTransitions(bsrURI);
  }
  
  public java.lang.String[] getAllStates() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryLifecycleException{
    if (__wSRR_Governance_API_portType == null)
      _initWSRR_Governance_API_portTypeProxy();
    return __wSRR_Governance_API_portType.getAllStates();
  }
  
  public void removeGovernance(java.lang.String bsrURI) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException{
    if (__wSRR_Governance_API_portType == null)
      _initWSRR_Governance_API_portTypeProxy();
    __wSRR_Governance_API_portType.removeGovernance(bsrURI);
  }
  
  public void makeGovernable(java.lang.String bsrURI, java.lang.String initalTransition) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException{
    if (__wSRR_Governance_API_portType == null)
      _initWSRR_Governance_API_portTypeProxy();
    __wSRR_Governance_API_portType.makeGovernable(bsrURI, initalTransition);
  }
  
  public java.lang.String[] getTransitions(java.lang.String bsrURI) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryLifecycleException{
    if (__wSRR_Governance_API_portType == null)
      _initWSRR_Governance_API_portTypeProxy();
    return __wSRR_Governance_API_portType.getTransitions(bsrURI);
  }
  
  /**
   * Unsupported-transition and lifecycle faults from the delegate reach the caller unchanged,
   * alongside the general registry faults.
   */
  public void transition(java.lang.String bsrURI, java.lang.String transitionURI) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryUnsupportedTransitionException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryLifecycleException{
    if (__wSRR_Governance_API_portType == null)
      _initWSRR_Governance_API_portTypeProxy();
    __wSRR_Governance_API_portType.transition(bsrURI, transitionURI);
  }
  
  public void validate(java.lang.String bsrURI) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException{
    if (__wSRR_Governance_API_portType == null)
      _initWSRR_Governance_API_portTypeProxy();
    __wSRR_Governance_API_portType.validate(bsrURI);
  }
  
  public com.ibm.ram.repository.web.ws.wsrr.governance.types.GovernanceRecord getGovernanceRecord(java.lang.String bsrURI) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException{
    if (__wSRR_Governance_API_portType == null)
      _initWSRR_Governance_API_portTypeProxy();
    return __wSRR_Governance_API_portType.getGovernanceRecord(bsrURI);
  }
  
  public com.ibm.ram.repository.web.ws.wsrr.governance.types.Dependency[] getInboundDependencies(java.lang.String bsrURI, int depth, java.lang.String[] modelledRelationships, java.lang.String[] userDefinedRelationships) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException{
    if (__wSRR_Governance_API_portType == null)
      _initWSRR_Governance_API_portTypeProxy();
    return __wSRR_Governance_API_portType.getInboundDependencies(bsrURI, depth, modelledRelationships, userDefinedRelationships);
  }
  
}
