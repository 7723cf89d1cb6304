/*
 * Describes one asset as an EMF object, with an id, name, version, descriptions, group, type and
 * state names, a state ID, an average rating, a last-modified time and the repository connection.
 * Values go through eGet and eSet on features named by string rather than through Java fields. It
 * also answers getGUID with the id and getRepository with the connection, and leaves all
 * adaptation to the platform adapter manager.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.AssetInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.rich.core.IRepositoryIdentifier;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The AssetInformation of the rich client's model; its features are kept reflectively by EMF.
 */
public class AssetInformationImpl extends EObjectImpl implements AssetInformation {

	protected AssetInformationImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("AssetInformation");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getDescription() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "description"), true);
	}

	public void setDescription(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "description"), value);
	}

	public String getGroupName() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "groupName"), true);
	}

	public void setGroupName(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "groupName"), value);
	}

	public String getId() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "id"), true);
	}

	public void setId(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "id"), value);
	}

	public long getLastModified() {
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "lastModified"), true)).longValue();
	}

	public void setLastModified(long value) {
		eSet(WsmodelFactoryImpl.feature(this, "lastModified"), new Long(value));
	}

	public String getName() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "name"), true);
	}

	public void setName(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "name"), value);
	}

	public String getShortDescription() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "shortDescription"), true);
	}

	public void setShortDescription(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "shortDescription"), value);
	}

	public String getStateName() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "stateName"), true);
	}

	public void setStateName(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "stateName"), value);
	}

	public String getVersion() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "version"), true);
	}

	public void setVersion(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "version"), value);
	}

	/**
	 * The average rating is boxed as a Double on write and unboxed on read.
	 */
	public double getAverageRating() {
		return ((Double) eGet(WsmodelFactoryImpl.feature(this, "averageRating"), true)).doubleValue();
	}

	public void setAverageRating(double value) {
		eSet(WsmodelFactoryImpl.feature(this, "averageRating"), new Double(value));
	}

	/**
	 * The state is kept twice, as stateName and stateID. Neither setter touches the other, so
	 * keeping them consistent is left to callers, who must set both.
	 */
	public int getStateID() {
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "stateID"), true)).intValue();
	}

	public void setStateID(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "stateID"), new Integer(value));
	}

	public String getTypeName() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "typeName"), true);
	}

	public void setTypeName(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "typeName"), value);
	}

	/**
	 * eGet with true resolves the connection first if it is still a proxy.
	 */
	public RepositoryConnection getRepositoryConnection() {
		return (RepositoryConnection) eGet(WsmodelFactoryImpl.feature(this, "repositoryConnection"), true);
	}

	public void setRepositoryConnection(RepositoryConnection value) {
		eSet(WsmodelFactoryImpl.feature(this, "repositoryConnection"), value);
	}

	/**
	 * Unlike AssetFileObjectImpl, no type is special-cased here, and every request goes to the
	 * platform adapter manager.
	 */
	public <T> T getAdapter(Class<T> adapter) {
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}

	/** The GUID is the id of the asset. */
	public String getGUID() {
		return getId();
	}

	/**
	 * Returns the connection as is, which compiles because RepositoryConnection is an
	 * IRepositoryIdentifier. It returns null when no connection was set.
	 */
	public IRepositoryIdentifier getRepository() {
		return getRepositoryConnection();
	}
}
