/*
 * Creates a new asset in the repository from the single nested asset element and uploads it.
 * execute reads the new version and optional GUID, has the session create the asset, commits the
 * nested element's model into it, then validates. It uploads only when validation reports no
 * errors, and can then store the new GUID in a project property. setServer binds a session from a
 * Server reference, and RAMTask.setSession passes it to the children from getChildren. Because add
 * also copies an already set session, the server attribute and the nested asset work in either
 * order.
 */
package com.ibm.ram.internal.client.ant.tasks;

import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.client.RAMAssetValidation;
import com.ibm.ram.internal.client.ant.LoggingUtil;
import com.ibm.ram.internal.client.ant.types.Asset;
import com.ibm.ram.internal.client.ant.types.Server;
import com.ibm.ram.internal.client.bundles.ClientMessages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Ant task to submit an asset.
 * 
 */
public class SubmitTask extends RAMTask {
	private String guid;
	private Asset asset;
	
	/**
	 * Add an asset.
	 * 
	 * @param asset The asset to add.
	 */	
	public void add(Asset asset) {
		// Only the first nested asset is kept; later ones just produce a warning.
		if (this.asset != null) {
			LoggingUtil.warnOnlyOneChildAllowed(this, asset);
		} else {
			if (this.getSession() != null)
				asset.setSession(this.getSession());
			asset.setTask(this);
			this.asset = asset;
		}
	}
	
	/* (non-Javadoc)
	 * @see org.apache.tools.ant.Task#execute()
	 */
	public void execute() throws BuildException {
		try {
			super.execute();

			if (this.getAsset() == null) {
				LoggingUtil.errorAtLeastOneChild(this, new Asset());
			}
			
			LoggingUtil.verbose(this, MessageFormat.format(ClientMessages.getString("Ant.SubmitTask.SubmittingAsset"), asset.getName() + " [" + asset.getNewVersion() + "]")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
			String version = this.getAsset().getNewVersion();
			if (version == null) {
				LoggingUtil.error(this.getAsset(), MessageFormat.format(ClientMessages.getString("Ant.ReversionTask.MustSetNewVersion"), asset.getName() + " [" + version + "]")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			
			String guid = this.getAsset().getNewGuid();
			// A given GUID is passed to createAsset; otherwise the session's own
			// createAsset(version) is used.
			if (guid != null) {
				this.getAsset().setAsset(this.getSession().createAsset(guid, version));
			} else {
				this.getAsset().setAsset(this.getSession().createAsset(version));
			}
			// Runs after setAsset so the element's model has a created asset to write into.
			this.getAsset().commitModel();

			RAMAsset asset = this.getAsset().getAsset();
			RAMAssetValidation[] errors = asset.validate();
			// All validation messages are joined into one error, one per line, after a header, and
			// the upload is skipped.
			if (errors != null && errors.length > 0) {
				StringBuffer message = new StringBuffer("\n"); //$NON-NLS-1$
				message.append(ClientMessages.getString("Ant.ValidationErrorsExist")); //$NON-NLS-1$
				message.append("\n"); //$NON-NLS-1$

				for (int i = 0; i < errors.length; i++) {
					message.append(errors[i].getMessage());
					message.append("\n"); //$NON-NLS-1$
				}

				LoggingUtil.error(this, message.toString());
				return;
			} else {
				// The asset is queued first and then sent by put with a monitor that reports no
				// progress.
				this.getSession().queueAssetForPut(asset);
				this.getSession().put(asset, new NullProgressMonitor());

				// Set only when a non-empty property name was given.
				if (this.getGuidProperty() != null && this.getGuidProperty().length() > 0) {
					this.getProject().setProperty(this.getGuidProperty(), asset.getIdentification().getGUID());
				}
			}
		} catch (Exception e) {
			LoggingUtil.error(this, e);
		}
	}
	
	public Asset getAsset() {
		return asset;
	}
	
	/**
	 * RAMTask.setSession walks this list to hand the session to the nested asset.
	 */
	public List getChildren() {
		List children = new ArrayList();
		
		children.add(this.getAsset());
		
		return children;
	}

	public String getGuidProperty() {
		return this.guid;
	}

	public void setGuidProperty(String guid) {
		this.guid = guid;
	}

	/**
	 * Set the server to associate with this task.
	 * 
	 * @param serverId The id of a server to locate and associate with this task.
	 */
	public void setServer(String serverId) {
		Object ref = this.getProject().getReference(serverId);
		if (ref == null || !(ref instanceof Server)) {
			LoggingUtil.error(this, MessageFormat.format(ClientMessages.getString("Ant.ServerNotDefined"), serverId)); //$NON-NLS-1$
		}
		this.setSession(((Server)ref).getSession());
	}
}
