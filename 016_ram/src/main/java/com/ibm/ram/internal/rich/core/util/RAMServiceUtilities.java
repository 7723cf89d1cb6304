package com.ibm.ram.internal.rich.core.util;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.access.ws.IRAMService;
import com.ibm.ram.internal.access.ws.RAM1;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * The rich client's calls of a repository's web services.
 */
public class RAMServiceUtilities {

	private static final Logger logger = Logger.getLogger(RAMServiceUtilities.class);

	/**
	 * Failures of the web services that are not the client's own, as the client's exception.
	 */
	private static final int SERVICE_ERROR = 10002;

	public static RAM1AccessHTTPClient getRAMClient(RepositoryConnection connection) {
		return RichClientHandler.createRAMAcessClient(connection);
	}

	public static RAM1 getRAM1(RepositoryConnection connection) throws RAMServiceException {
		return getRAMClient(connection).getRAM1Webservice();
	}

	/**
	 * An asset as the server gives it, with the parts asked for (the ten flags of the web
	 * service's getAsset, in its order).
	 */
	public static AssetSO getAsset(RepositoryConnection connection, AssetIdentification asset, boolean part1,
			boolean part2, boolean part3, boolean part4, boolean part5, boolean part6, boolean part7, boolean part8,
			boolean part9, boolean part10) throws RAMServiceException {
		try {
			RAM1 ram1 = getRAM1(connection);
			if (asset.isPendingAsset()) { // the pending copy of an update (a draft), which the service gives by its identification
				return ((com.ibm.ram.repository.web.ws.core.v72.RAM1) ((IRAMService) ram1).getStub()).getAssetByID(
						new AssetIdentification(asset.getGUID(), asset.getVersion(), true), part1, part2, part3, part4, part5,
						part6, part7, part8, part9, part10, null);
			}
			return ram1.getAsset(asset.getGUID(), asset.getVersion(), part1, part2, part3, part4, part5,
					part6, part7, part8, part9, part10, null);
		} catch (RAMServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMServiceException(SERVICE_ERROR, e.getMessage(), e);
		}
	}

	/**
	 * An asset with all its parts.
	 */
	public static AssetSO getFullRAMAsset(RepositoryConnection connection, AssetIdentification asset)
			throws RAMServiceException {
		return getAsset(connection, asset, true, true, true, true, true, true, true, true, true, true);
	}

	/**
	 * The manifest of an asset on the server.
	 */
	public static Asset getAssetManifest(RepositoryConnection connection, AssetIdentification asset)
			throws RAMServiceException {
		AssetSO assetSO = getAsset(connection, asset, true, false, false, false, false, false, false, false, false, false);
		try {
			return AssetFileUtilities.loadManifestFromAssetManifest(connection, assetSO);
		} catch (IOException e) {
			throw new RAMServiceException(SERVICE_ERROR, e.getMessage(), e);
		}
	}

	/**
	 * Whether the server asks for review options when this asset, which has no lifecycle, is
	 * submitted as its original review process does.
	 */
	public static boolean askOriginalReviewOptions(AssetFileObject assetFile, RepositoryConnection connection) {
		try {
			// the operation takes the manifest, the type's URI, the community and the original asset
			AssetIdentification original = AssetFileUtilities.getServerAssetIdentification(assetFile, connection);
			return getRAM1(connection).shouldSubmitAskReviewOptions(AssetFileUtilities.serialize(assetFile, connection),
					String.valueOf(new ManifestAccessor(assetFile.getAssetManifest()).getAssetTypeURI()),
					assetFile.getTeamspaceId(), original.getGUID(), original.getVersion());
		} catch (Exception e) {
			logger.warn(e.getMessage(), e);
			return false;
		}
	}
}
