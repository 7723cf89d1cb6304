package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.AssetInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RecentDownload;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The RecentDownload of the rich client's model; its features are kept reflectively by EMF.
 */
public class RecentDownloadImpl extends EObjectImpl implements RecentDownload {

	protected RecentDownloadImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("RecentDownload");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public long getTimeStamp() {
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "timeStamp"), true)).longValue();
	}

	public void setTimeStamp(long value) {
		eSet(WsmodelFactoryImpl.feature(this, "timeStamp"), new Long(value));
	}

	public AssetInformation getAssetInformation() {
		return (AssetInformation) eGet(WsmodelFactoryImpl.feature(this, "assetInformation"), true);
	}

	public void setAssetInformation(AssetInformation value) {
		eSet(WsmodelFactoryImpl.feature(this, "assetInformation"), value);
	}

	public <T> T getAdapter(Class<T> adapter) {
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}
}
