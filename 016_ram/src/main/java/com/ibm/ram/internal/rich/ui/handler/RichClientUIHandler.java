package com.ibm.ram.internal.rich.ui.handler;

import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.access.ws.RAM1;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.rich.core.access.IRAM1AccessClient;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.util.ProgressMonitorHelperUtil;
import com.ibm.ram.internal.rich.core.util.RichClientHandler;
import com.ibm.ram.internal.rich.core.util.UIMessages;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.actions.PasswordRequiredDialogOpenAction;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.util.Locale;
import java.util.logging.Level;

import javax.xml.rpc.ServiceException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

public class RichClientUIHandler extends RichClientHandler {

	/**
	 * Retrieves the manifest of an asset from the repository.
	 * 
	 * @param connect
	 *            the connection to communicate with the server.
	 * @param id
	 *            the asset id
	 * @param version
	 *            the asset version.
	 * @param monitor
	 *            the progress monitor.
	 * @return the manifest, or null if the server returned none.
	 * @throws HandlerException
	 *             if there is an error communicating with the service.
	 */
	public static Asset getAssetManifest(RepositoryConnection connect, String id, String version, IProgressMonitor monitor) throws HandlerException {
		Asset manifest = null;
		
		if (connect instanceof RepositoryConnection) {
			// The password prompt runs before any service call, because the finally block clears a
			// password that is only needed for this request.
			if (((RepositoryConnection)connect).isCachePasswordNeeded()) {
				PasswordRequiredDialogOpenAction action = new PasswordRequiredDialogOpenAction((RepositoryConnection)connect);
				action.run();
			}
		}
		
		try {
			monitor.beginTask(Messages.GETTING_ASSET_MANIFEST_FROM_SERVER, IProgressMonitor.UNKNOWN);

			logger.log(Level.FINE, "Call Ram Service..." + className + ".getAssetManifest(RepositoryConnection,String,String)");
			RAM1 service = getRAM1(connect);
			
			// A cancel throws OperationCanceledException, which is rethrown below without logging.
			ProgressMonitorHelperUtil.checkCanceled(monitor);
					
			// Only the first flag is true. The locale goes as Locale.toString(), for example
			// "en_US".
			AssetSO retObj = service.getAsset(id, version, true, false, false, false, false, false, false, false, false, Locale.getDefault().toString());
			String manifestString = retObj.getManifest();
			
			logger.log(Level.FINE, "Call Ram Service get back result successful.");			
			if (manifestString == null) {
				// A missing manifest returns null, but the finally block still clears the password
				// and ends the monitor.
				return null;
			}

			ProgressMonitorHelperUtil.checkCanceled(monitor);
				
			manifest = AssetFileUtilities.loadManifestFromStream(connect, "ram://create" + id + version, new ByteArrayInputStream(manifestString.getBytes("UTF-8")));
		}
		catch(OperationCanceledException ex) {
			//Do not log when its cancelled by the user
			throw ex;
		}
		catch (HandlerException he) {
			// A HandlerException from loading is wrapped again with the manifest failure message.
			logger.log(Level.SEVERE, Messages.RichClientHandler_getAssetManifest_Failed, he); 
			throw new HandlerException(Messages.RichClientHandler_getAssetManifest_Failed, he); 
		}
		catch (RAMException ramException) {
			logger.log(Level.SEVERE, Messages.RichClientHandler_NoLicenseForRAM, ramException); 
			// The license flag picks the message of the rethrown exception. The log entry above
			// always uses the no-license message.
			if (!ramException.isLicenseAvailable()) {
				throw new HandlerException(Messages.RichClientHandler_NoLicenseForRAM, ramException); 
			}
			else {
				throw new HandlerException(Messages.RichClientHandler_getAssetManifest_Failed, ramException); 
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, Messages.RichClientHandler_getAssetManifest_Failed, e); 
			throw new HandlerException(Messages.RichClientHandler_getAssetManifest_Failed, e); 
		}
		finally {
			// Do not keep a password that was only entered for this request
			if (connect.isCachePasswordNeeded()) {
				connect.getUser().setPassword(Messages.EmptyString);
			}
			monitor.done();
		}
		
		return manifest;
	}


	/**
	 * Returns an RAM client access for the passed connection.
	 * 
	 * @param connection the connection to connect to the server.
	 * @return the client access.
	 * @throws HandlerException
	 *             if the connection is null or the client cannot be created.
	 */
	public static RAM1 getRAM1(RepositoryConnection connection) throws HandlerException {
		// A null connection fails before any client is created.
		if (connection == null)
			throw new HandlerException(UIMessages.RichClientHandler_Connection_isNull);

		RAM1 service = null;
		IRAM1AccessClient client = null;
		try {
			client = createRAMAcessClient(connection);
			service = client.getRAM1Webservice();
		}
		catch (MalformedURLException mue) {
			throw new HandlerException(NLS.bind(UIMessages.SERVER_CONNECTION_CANNOT_BE_CREATED, new String[]{connection.getUrl()}), mue);
		}
		catch (ServiceException se) {
			if (se instanceof RAMServiceException) {
				int status = ((RAMServiceException)se).getStatusCode();
						
				// Only status code 10000 opens an error dialog. Every ServiceException still ends
				// in a HandlerException.
				if (status == 10000) {
					ErrorReporter.openErrorDialog(Display.getDefault(), se.getMessage(), se);
				}	
			}
			
			throw new HandlerException(UIMessages.RichClientHandler_Failed_to_create_connection + connection.getUrl() + "'", se);
		}
		catch (Exception e) {
			throw new HandlerException(UIMessages.RichClientHandler_Failed_to_create_connection + connection.getUrl() + "'", e);
		}

		return service;
	}

}
