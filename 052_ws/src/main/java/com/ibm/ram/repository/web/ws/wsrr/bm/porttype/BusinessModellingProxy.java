/*
 * Forwards each BusinessModelling operation to a JAX-RPC port stub held in __businessModelling,
 * which is built lazily whenever that field is null. The stub comes from a JNDI service reference
 * when _useJNDI is set, or else from BusinessModellingServiceLocator. _endpoint is kept in step
 * with the stub's endpoint address property.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.porttype;

import com.ibm.ram.repository.web.ws.wsrr.bm.schema.Model;
import com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelDetail;
import com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelException;
import com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelFilter;
import com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelSystem;

import java.rmi.RemoteException;

public class BusinessModellingProxy implements BusinessModelling {
  private boolean _useJNDI = true;
  private String _endpoint = null;
  private BusinessModelling __businessModelling = null;
  
  
  public BusinessModellingProxy() {
    _initBusinessModellingProxy();
  }
  
  /**
   * Lookup failures are swallowed, so a failed JNDI lookup falls through to the locator, and if
   * both fail the field stays null. An endpoint set beforehand overrides the stub's address;
   * otherwise the stub's own address is copied into _endpoint. So after useJNDI(false) and then
   * setEndpoint(x), the next call builds a locator stub pointed at x.
   */
  private void _initBusinessModellingProxy()  {
    if (_useJNDI)  {
      try {
        javax.naming.InitialContext ctx = new javax.naming.InitialContext();
        __businessModelling = ((com.ibm.ram.repository.web.ws.wsrr.bm.service.BusinessModellingService)ctx.lookup("java:comp/env/service/BusinessModellingService")).getWSRRBusinessModellingPort();
      }
      catch (javax.naming.NamingException ne)  {
      }
      catch (javax.xml.rpc.ServiceException se)  {
      }
    }
    if (__businessModelling == null)  {
      try {
        __businessModelling = (new com.ibm.ram.repository.web.ws.wsrr.bm.service.BusinessModellingServiceLocator()).getWSRRBusinessModellingPort();
      }
      catch (javax.xml.rpc.ServiceException se2)  {
      }
    }
    if (__businessModelling != null)  {
      if(_endpoint != null)
        ((javax.xml.rpc.Stub)__businessModelling)._setProperty("javax.xml.rpc.service.endpoint.address",_endpoint);
      else
        _endpoint = (String)((javax.xml.rpc.Stub)__businessModelling)._getProperty("javax.xml.rpc.service.endpoint.address");
    }
  }
  
  /**
   * Clearing the stub makes the next operation or getBusinessModelling rerun the lookup under the
   * new setting.
   */
  public void useJNDI(boolean useJNDI) {
    _useJNDI = useJNDI;
    __businessModelling = null;
  } 
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  /**
   * Applies at once to an existing stub; with no stub yet, the value is applied when one is built.
   */
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    if (__businessModelling != null)
      ((javax.xml.rpc.Stub)__businessModelling)._setProperty("javax.xml.rpc.service.endpoint.address",_endpoint); 
  }
  
  public BusinessModelling getBusinessModelling() {
    if (__businessModelling == null)
      _initBusinessModellingProxy(); 
    return __businessModelling;
  }
  
  
  public ModelDetail getModelDetail(String uri, String locale, int filter) throws RemoteException, ModelException {
    if (__businessModelling == null)
      _initBusinessModellingProxy();
    return __businessModelling.getModelDetail(uri, locale, filter);
  }
  
  public Model[] getModels(ModelFilter filter, String locale) throws RemoteException, ModelException {
	if (__businessModelling == null)
      _initBusinessModellingProxy();
    return __businessModelling.getModels(filter, locale);
  }
  
  public ModelSystem[] getModelSystems(ModelFilter filter, String locale) throws RemoteException, ModelException {
	if (__businessModelling == null)
      _initBusinessModellingProxy();
    return __businessModelling.getModelSystems(filter, locale);
  }
  
  
}
