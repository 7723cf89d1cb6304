package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.ui.util.RichClientOperation;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Base for asset discussion operations. It holds the asset being worked on, and the asset may be
 * replaced after construction through setAsset.
 */
public abstract class AbstractAssetDiscussionOperation extends RichClientOperation {

	/* current asset */
	private AssetFileObject asset = null;

	/**
	 * Creates a new operation.
	 * 
	 * @param targetPart
	 *            the workbench part the operation is run for
	 * @param asset
	 *            the asset that is being worked on
	 */
	protected AbstractAssetDiscussionOperation(IWorkbenchPart targetPart, AssetFileObject asset) {
		super(targetPart);
		setAsset(asset);
	}

	@Override
	protected boolean canRunAsJob() {
		// Every discussion operation reports that it cannot run as a job unless a subclass
		// overrides this.
		return false;
	}

	public AssetFileObject getAsset() {
		return asset;
	}

	public void setAsset(AssetFileObject asset) {
		this.asset = asset;
	}

}
