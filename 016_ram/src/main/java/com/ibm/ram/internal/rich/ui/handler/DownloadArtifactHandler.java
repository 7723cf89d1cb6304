/*
 * Downloads one artifact of an asset from a repository into a local file. downloadArtifact creates
 * an access client for the connection and hands it a callback that writes the response stream to
 * the destination. After the download, it turns cancellation into OperationCanceledException and a
 * non-OK status into HandlerException. Any other failure is logged and rewrapped as
 * HandlerException. The monitor is closed in every case.
 */
package com.ibm.ram.internal.rich.ui.handler;

import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.util.RichClientHandler;
import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.ProgressMonitorHelperUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.osgi.util.NLS;

public class DownloadArtifactHandler {
	private static final Logger logger = Logger.getLogger(DownloadArtifactHandler.class.getName());
	
	private RepositoryConnection repository;

	public DownloadArtifactHandler(RepositoryConnection repository) {
		this.repository = repository;
	}
	
	public void downloadArtifact(final File destination, String artifactPath, String assetId, String assetVersion, boolean pendingAsset, final IProgressMonitor monitor) throws HandlerException, OperationCanceledException {
		// The method reports progress to this monitor, not to the argument. The one exception is
		// the download callback, which passes the original monitor to the file writer.
		IProgressMonitor thisProgressMonitor = ProgressMonitorHelperUtil.ensureValidMonitor(monitor);
		try {
			// The total work is UNKNOWN because the size only arrives later, through the
			// callback's totalSize.
			thisProgressMonitor.beginTask( NLS.bind(Messages.DOWNLOAD_HANDLER_DOWNLOADING_ARTIFACT_MESSAGE, new String[] {repository.getName()}), IProgressMonitor.UNKNOWN);
			if(repository != null){
				RAM1AccessHTTPClient accessClient = RichClientHandler.createRAMAcessClient(repository);
				IStatus status = accessClient.downloadArtifact(artifactPath, assetId, assetVersion, pendingAsset, new RAM1AccessHTTPClient.IDownloadCallback() {

						public void download(InputStream downloadStream, long totalSize) throws IOException {
							// The client calls this with the response stream and its reported
							// size. The stream's contents are written to destination.
							WorkspaceUtil.writeStreamContentsToFile(downloadStream, destination, totalSize, monitor);
						}
					}, new SubProgressMonitor(thisProgressMonitor, IProgressMonitor.UNKNOWN));
				// Cancellation is checked only after the client returns. A cancelled transfer
				// therefore ends with OperationCanceledException, even when the status is not OK.
				if(thisProgressMonitor.isCanceled()) {
					throw new OperationCanceledException();
				}
				if(!status.isOK()) {
					throw new HandlerException(status.getMessage());
				}
			}
		} catch (OperationCanceledException oce) {
			// Cancellation and HandlerException are rethrown unchanged, so the generic catch below
			// never wraps them a second time.
			throw oce;
		} catch (HandlerException hex) {
			throw hex;
		} catch (Exception ieee) {
			logger.error(ieee.getMessage());
			throw new HandlerException(ieee.getLocalizedMessage());
		} finally {
			// Runs on success, cancellation and failure alike, so each beginTask is matched by a
			// done.
			thisProgressMonitor.done();
		}
	}
	
}
