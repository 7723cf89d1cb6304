package com.ibm.ram.repository.web.ws.wsrr.bm.porttype;

import com.ibm.ram.repository.web.ws.wsrr.bm.schema.Model;
import com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelDetail;
import com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelException;
import com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelFilter;
import com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelSystem;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * WebSphere Service Registry and Repository Business Modelling web service PortType.
 * <p>
 * The <code>BusinessModelling</code> interface defines the public operations
 * provided by the Business Modelling web service end-point.
 * </p>
 */
public interface BusinessModelling extends Remote {
	
	/**
	 * The <code>getModelDetail()</code> operation retrieves the details of a known Business Model.
	 * 
	 * @param uri - unique identifier of the business model
	 * @param locale - locale of the caller
	 * @param filter - filter value passed to the service
	 * @return the details of the model
	 * @throws RemoteException
	 * @throws ModelException 
	 */
	public ModelDetail getModelDetail(String uri, String locale, int filter) throws RemoteException, ModelException;

	/**
	 * The <code>getModels()</code> operation retrieves a collection of Business Models.
	 * <p>
	 * The scope of the models returned is determined by the ModelFilter.
	 * </p>
	 * 
	 * @param filter - ModelFilter object
	 * @param locale - locale of the caller
	 * @return an array of Model
	 * @throws RemoteException
	 * @throws ModelException 
	 */
	public Model[] getModels(ModelFilter filter, String locale) throws RemoteException, ModelException;

	/**
	 * The <code>getModelSystems()</code> operation queries the systems for which 
	 * Business Models are available.
	 * <p>
	 * The scope of the systems returned is determined by the ModelFilter.
	 * </p>
	 * 
	 * @param filter - ModelFilter object
	 * @param locale - locale of the caller
	 * @return an array of ModelSystem
	 * @throws RemoteException
	 * @throws ModelException 
	 */
	public ModelSystem[] getModelSystems(ModelFilter filter, String locale) throws RemoteException, ModelException;

}
