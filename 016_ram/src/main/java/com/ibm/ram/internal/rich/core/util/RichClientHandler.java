package com.ibm.ram.internal.rich.core.util;

import com.ibm.ram.common.data.Asset;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetTag;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The rich client's requests to a repository that several views share.
 */
public class RichClientHandler {

	private static final String NO_REPOSITORY = "No repository connection"; //$NON-NLS-1$

	/**
	 * A client of the connection's repository, as its user.
	 */
	public static RAM1AccessHTTPClient createRAMAcessClient(RepositoryConnection connection) {
		return RAM1AccessUtils.createRAM1AccessClient(connection);
	}

	/**
	 * The path of the repository's web application, to which the links of its pages are
	 * relative; asked of the server once and then kept with the connection.
	 */
	public static String getServerPath(RepositoryConnection connection, IProgressMonitor monitor) throws HandlerException {
		if (connection == null) {
			throw new HandlerException(NO_REPOSITORY);
		}
		String serverPath = connection.getServerPath();
		if (serverPath == null || serverPath.length() == 0) {
			ProgressMonitorHelperUtil.checkCanceled(monitor);
			serverPath = createRAMAcessClient(connection).getWebServerPath();
			if (serverPath == null) {
				throw new HandlerException(connection.getUrl());
			}
			connection.setServerPath(serverPath);
		}
		return serverPath;
	}

	/**
	 * The tags that an asset has on the server.
	 */
	public static AssetTag[] getAssetTags(AssetIdentification identification) throws HandlerException {
		RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(
				identification.getRepositoryIdentification());
		if (connection == null) {
			throw new HandlerException(NO_REPOSITORY);
		}
		try {
			Asset asset = createRAMAcessClient(connection).getRAM1Webservice().getAsset(identification.getGUID(),
					identification.getVersion(), false, true, false, false, false, false, false, false, false, false, null);
			return asset.getTags() != null ? asset.getTags() : new AssetTag[0];
		} catch (RAMServiceException e) {
			throw new HandlerException(e);
		} catch (Exception e) {
			throw new HandlerException(e);
		}
	}
}
