package com.ibm.ram.internal.rich.ui.handler;

import com.ibm.ram.internal.rich.core.export.PackagingException;
import com.ibm.ram.internal.rich.core.export.RasZipCreationHandler;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.ProgressMonitorHelperUtil;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * this class handles export of assets into a RAS zip the RAS zip will be saved to the location provided by the caller
 */
public class ExportAssetHandler {

	private final static String CLASS_NAME = ExportAssetHandler.class.getName();
	private final static Logger logger = Logger.getLogger(CLASS_NAME);

	private final AssetFileObject assetFileObject;

	public ExportAssetHandler(AssetFileObject assetFileObject) {
		this.assetFileObject = assetFileObject;
	}

	/**
	 * export the asset to a zip file
	 * 
	 * @param targetFile
	 *            the target RAS zip file to be populated
	 * @param monitor
	 * @throws HandlerException
	 */
	public void exportAsset(final File targetFile, IProgressMonitor monitor) throws HandlerException {
		logger.debug("entering " + CLASS_NAME + ".exportAsset"); //$NON-NLS-1$ //$NON-NLS-2$

		monitor = ProgressMonitorHelperUtil.ensureValidMonitor(monitor);
		try {

			// Overrides getTargetFile so the zip goes to the caller's file.
			RasZipCreationHandler rasZipCreationHandler = new RasZipCreationHandler(assetFileObject, null, false, false) {
				@Override
				protected File getTargetFile() throws IOException {
					return targetFile;
				}
			}; // end of RasZipCreationHandler()

			// All 10 work units go to the sub-monitor for zip creation.
			monitor.beginTask(Messages.SubmitAssetHandler_CREATING_BUNDLED_RAS_ASSET, 10);

			// create the RAS zip
			rasZipCreationHandler.createRasZip(new SubProgressMonitor(monitor, 10));
			logger.debug("exiting " + CLASS_NAME + ".exiting"); //$NON-NLS-1$ //$NON-NLS-2$

		} catch (PackagingException ieee) {
			throw new HandlerException(Messages.ExportAssetHandler_ErrorExportingAsset, ieee);
		} finally {
			monitor.done();
		}

	} // end of method
}
