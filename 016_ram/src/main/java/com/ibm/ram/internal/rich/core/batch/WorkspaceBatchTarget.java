package com.ibm.ram.internal.rich.core.batch;

import java.util.Map;

import com.ibm.ram.internal.client.batch.BatchTarget;
import com.ibm.ram.internal.client.batch.BatchUpdateSaveModel;
import com.ibm.ram.rich.core.IRepositoryIdentifier;
import com.ibm.ram.rich.core.RichClientCorePlugin;

/**
 * A batch target on one of the workspace's repository connections, with a session as its user.
 * Saved as the connection's URL and user.
 */
public class WorkspaceBatchTarget extends BatchTarget {

	public static final String TARGET_URL_KEY = "target.url"; //$NON-NLS-1$

	public static final String TARGET_LOGIN_KEY = "target.loginID"; //$NON-NLS-1$

	private IRepositoryIdentifier fRepositoryIdentifier;

	public WorkspaceBatchTarget(IRepositoryIdentifier repository) {
		setRepositoryConnection(repository);
	}

	/** The target that a batch update file names. */
	public WorkspaceBatchTarget(Map config) {
		this(new RepositoryIdentifier((String) config.get(TARGET_URL_KEY), (String) config.get(TARGET_LOGIN_KEY)));
	}

	/** True when the batch update file names a target. */
	public static boolean isBatchTaregtSet(Map config) {
		return config != null && config.get(TARGET_URL_KEY) != null;
	}

	public IRepositoryIdentifier getRepositoryIdentifier() {
		return fRepositoryIdentifier;
	}

	/** Moves the target to this repository: a new session, and the batch's assets dropped. */
	public void setRepositoryConnection(IRepositoryIdentifier repository) {
		fRepositoryIdentifier = repository;
		setTargetSession(RichClientCorePlugin.getDefault().createClientSession(repository));
		getAssets().clear();
	}

	public void save(BatchUpdateSaveModel model) {
		model.put(TARGET_URL_KEY, fRepositoryIdentifier.getURL());
		model.put(TARGET_LOGIN_KEY, fRepositoryIdentifier.getLoginID());
	}

	/** A repository named by its URL and user. */
	static class RepositoryIdentifier implements IRepositoryIdentifier {
		private final String fURL;
		private final String fLoginID;

		RepositoryIdentifier(String url, String loginID) {
			fURL = url;
			fLoginID = loginID;
		}

		public String getURL() {
			return fURL;
		}

		public String getLoginID() {
			return fLoginID;
		}
	}
}
