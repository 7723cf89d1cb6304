/*
 * Holds one asset event as an EMF object, with a short and a long description, a category, a
 * title, a creation time and a UserItem. No value lives in a Java field; each getter and setter
 * reaches the named feature through WsmodelFactoryImpl.feature with eGet or eSet.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.AssetEvent;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The AssetEvent of the rich client's model; its features are kept reflectively by EMF.
 */
public class AssetEventImpl extends EObjectImpl implements AssetEvent {

	protected AssetEventImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("AssetEvent");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getShortDescription() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "shortDescription"), true);
	}

	public void setShortDescription(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "shortDescription"), value);
	}

	public String getDescription() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "description"), true);
	}

	public void setDescription(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "description"), value);
	}

	/**
	 * The creation time is kept boxed as a Long and unboxed on read, and setCreatedTime boxes it
	 * again before eSet.
	 */
	public long getCreatedTime() {
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "createdTime"), true)).longValue();
	}

	public void setCreatedTime(long value) {
		eSet(WsmodelFactoryImpl.feature(this, "createdTime"), new Long(value));
	}

	public String getCategory() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "category"), true);
	}

	public void setCategory(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "category"), value);
	}

	public String getTitle() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "title"), true);
	}

	public void setTitle(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "title"), value);
	}

	/**
	 * The user is a reference to a UserItem object, and eGet with true resolves it first if it is
	 * still a proxy.
	 */
	public UserItem getUser() {
		return (UserItem) eGet(WsmodelFactoryImpl.feature(this, "user"), true);
	}

	public void setUser(UserItem value) {
		eSet(WsmodelFactoryImpl.feature(this, "user"), value);
	}
}
