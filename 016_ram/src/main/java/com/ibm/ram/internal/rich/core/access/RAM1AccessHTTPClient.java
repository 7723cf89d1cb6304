package com.ibm.ram.internal.rich.core.access;

import com.ibm.ram.internal.client.RAMClient;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.client.IUploadProgress;
import com.ibm.ram.internal.client.UploadResponse;
import com.ibm.ram.internal.rich.core.util.ProgressMonitorHelperUtil;
import com.ibm.ram.internal.rich.core.util.StatusUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The rich client's HTTP access to a repository: the web services and REST clients of RAMClient,
 * asset and artifact downloads handed to a callback, and asset uploads that report a status.
 */
public class RAM1AccessHTTPClient extends RAMClient {

	/**
	 * Reads a download: its stream and its size in bytes, or -1 when the server does not tell it.
	 */
	public interface IDownloadCallback {
		void download(InputStream inputStream, long totalSize) throws IOException;
	}

	/**
	 * The outcome of an upload: its status, and the server's answer when it succeeded.
	 */
	public static class UploadResult {
		public IStatus status;
		public UploadResponse response;
	}

	public RAM1AccessHTTPClient(URL ramLocation, String userName, String password) {
		super(ramLocation, userName, password);
	}

	/**
	 * A URL of the repository's web application, from a path relative to it ("" for its root).
	 */
	public URL getURL(String relativePath) throws MalformedURLException {
		String root = getURL().toExternalForm();
		if (relativePath.length() > 0 && !relativePath.startsWith("/")) { //$NON-NLS-1$
			root += '/';
		}
		return new URL(root + relativePath);
	}

	/**
	 * Downloads an asset's content (a zip) and hands it to the callback.
	 */
	public IStatus downloadAsset(String guid, String version, boolean pendingAsset, IDownloadCallback callback,
			IProgressMonitor monitor) {
		try {
			return download(downloadAsset(getAssetDownloadURL(guid, version, pendingAsset), true), callback, monitor);
		} catch (RAMServiceException e) {
			return StatusUtil.newErrorStatus(e.getMessage(), e);
		} catch (MalformedURLException e) {
			return StatusUtil.newErrorStatus(e.getMessage(), e);
		}
	}

	/**
	 * The stream of an asset's content (a zip); the caller closes it.
	 */
	public InputStream downloadAsset(String guid, String version, boolean pendingAsset, IProgressMonitor monitor)
			throws RAMServiceException, IOException {
		ProgressMonitorHelperUtil.checkCanceled(monitor);
		return downloadAsset(getAssetDownloadURL(guid, version, pendingAsset), true).getInputStream();
	}

	/**
	 * Downloads one artifact of an asset and hands it to the callback.
	 */
	public IStatus downloadArtifact(String artifactPath, String assetId, String assetVersion, boolean pendingAsset,
			IDownloadCallback callback, IProgressMonitor monitor) {
		try {
			return download(downloadAsset(getArtifactDownloadURL(artifactPath, assetId, assetVersion, pendingAsset), false),
					callback, monitor);
		} catch (RAMServiceException e) {
			return StatusUtil.newErrorStatus(e.getMessage(), e);
		} catch (MalformedURLException e) {
			return StatusUtil.newErrorStatus(e.getMessage(), e);
		}
	}

	private IStatus download(DownloadRequest request, IDownloadCallback callback, IProgressMonitor monitor) {
		try {
			ProgressMonitorHelperUtil.checkCanceled(monitor);
			callback.download(request.getInputStream(), request.getContentLength());
			return Status.OK_STATUS;
		} catch (IOException e) {
			return StatusUtil.newErrorStatus(e.getMessage(), e);
		} finally {
			request.releaseConnection();
		}
	}

	/**
	 * Submits a new asset: its packaged file (a .ras zip) into a community.
	 */
	public UploadResult submitAsset(File assetFile, int teamspaceId, String stateOption, String tags, String[] ownerIDs,
			IProgressMonitor monitor) {
		return upload(assetFile, teamspaceId, stateOption, tags, false, null, null, null, false, false, ownerIDs, monitor);
	}

	/**
	 * Uploads a new version or revision of an asset on the server.
	 * 
	 * @param keepOlderAssetVersion whether the server keeps the version it had
	 * @param updatePendingAsset whether the asset on the server is still pending
	 */
	public UploadResult updateAsset(File assetFile, int teamspaceId, String stateOption, String tags,
			String updateComment, String originalGUID, String originalVersion, boolean keepOlderAssetVersion,
			boolean updatePendingAsset, String[] ownerIDs, IProgressMonitor monitor) {
		return upload(assetFile, teamspaceId, stateOption, tags, true, updateComment, originalGUID, originalVersion,
				keepOlderAssetVersion, updatePendingAsset, ownerIDs, monitor);
	}

	/**
	 * The name of the manifest in a packaged asset.
	 */
	public static final String MANIFEST_ENTRY = "manifest.rmd"; //$NON-NLS-1$

	private static String readManifest(File assetFile) throws IOException {
		ZipFile zip = new ZipFile(assetFile);
		try {
			ZipEntry entry = zip.getEntry(MANIFEST_ENTRY);
			if (entry == null) {
				throw new IOException(MANIFEST_ENTRY);
			}
			InputStream in = zip.getInputStream(entry);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8"); //$NON-NLS-1$
		} finally {
			zip.close();
		}
	}

	private UploadResult upload(File assetFile, int teamspaceId, String stateOption, String tags, boolean isUpdate,
			String updateComment, String originalGUID, String originalVersion, boolean keepOlderAssetVersion,
			boolean updatePendingAsset, String[] ownerIDs, IProgressMonitor monitor) {
		final IProgressMonitor progress = ProgressMonitorHelperUtil.ensureValidMonitor(monitor);
		UploadResult result = new UploadResult();
		progress.beginTask(assetFile.getName(), 100);
		try {
			result.response = uploadAsset(readManifest(assetFile), assetFile, teamspaceId, stateOption, tags, false, isUpdate, updateComment,
					originalGUID, originalVersion, keepOlderAssetVersion, updatePendingAsset, false, ownerIDs, 0, false,
					new IUploadProgress() {
						private int done;

						public boolean isCanceled() {
							return progress.isCanceled();
						}

						public void setProgress(int percent) {
							progress.worked(percent - done);
							done = percent;
						}
					});
			result.status = Status.OK_STATUS;
		} catch (RAMServiceException e) {
			result.status = new Status(IStatus.ERROR, StatusUtil.PLUGIN_ID, e.getStatusCode(), e.getMessage(), e);
		} catch (IOException e) {
			result.status = StatusUtil.newErrorStatus(e.getMessage(), e);
		} finally {
			progress.done();
		}
		return result;
	}
}
