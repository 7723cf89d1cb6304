package com.ibm.ram.internal.client;

import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.util.ManifestAccessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import org.apache.axis.AxisProperties;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * The client's helpers: those of the lifecycle client (SSL contexts, the HTTP client's SSL), the
 * web services' SSL, download timeouts, and the category schemas of a server kept in local files.
 */
public class RAMClientUtilities extends com.ibm.ram.repository.internal.lc.client.RAMClientUtilities {

	/** A system property: the read timeout, in milliseconds, of the downloads of artifacts at URLs. */
	public static final String URL_DOWNLOAD_TIMEOUT_PROPERTY = "com.ibm.ram.client.urlDownloadTimeout"; //$NON-NLS-1$

	private static boolean isWebServicesSSLInitialized = false;

	/**
	 * Has the web services check the server's certificate against the certificates that the Java
	 * runtime trusts, as the HTTP client's real SSL contexts do.
	 */
	public static synchronized void updateWebServicesSSLProperties() {
		if (IS_SSL_AUTO_APPROVE_ALLOWED && !isWebServicesSSLInitialized) {
			AxisProperties.setProperty("axis.socketSecureFactory", //$NON-NLS-1$
					"org.apache.axis.components.net.JSSESocketFactory"); //$NON-NLS-1$
			isWebServicesSSLInitialized = true;
		}
	}

	/**
	 * The read timeout for downloads of this URL, or -1 to keep the client's own.
	 */
	public static int getURLDownloadTimeout(String url) {
		String timeout = System.getProperty(URL_DOWNLOAD_TIMEOUT_PROPERTY);
		if (timeout != null) {
			try {
				return Integer.parseInt(timeout.trim());
			} catch (NumberFormatException e) {
				// not a number: no override
			}
		}
		return -1;
	}

	/**
	 * Copies the server's category schemas into local files, below a folder of the repository.
	 * 
	 * @param schemaURIs the schemas' URIs, relative to the server's web path
	 * @return the local path of each schema, in the same order
	 */
	public static String[] saveServerCategorySchemaFiles(String repositoryName, String[] schemaURIs, RAMClient client,
			File folder, IProgressMonitor monitor) throws IOException {
		File repositoryFolder = new File(folder, repositoryName);
		String[] localPaths = new String[schemaURIs.length];
		monitor.beginTask("", schemaURIs.length); //$NON-NLS-1$
		try {
			for (int i = 0; i < schemaURIs.length; i++) {
				String uri = schemaURIs[i];
				int fragment = uri.indexOf('#');
				// the schema's path on the web server, from "classif/" on (the server's URIs are "ram:/classif/...")
				String path = (fragment >= 0 ? uri.substring(0, fragment) : uri).substring(Math.max(0, uri.indexOf("classif/"))); //$NON-NLS-1$
				File file = new File(repositoryFolder, path);
				file.getParentFile().mkdirs();
				InputStream in = client.getInputStream(new URL(client.getWebServerPath() + "/" + path)); //$NON-NLS-1$
				OutputStream out;
				try {
					out = new FileOutputStream(file);
				} catch (IOException e) {
					in.close();
					throw e;
				}
				try {
					byte[] buffer = new byte[8192];
					for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
					in.close();
				}
				localPaths[i] = file.getAbsolutePath();
				monitor.worked(1);
			}
		} catch (RAMServiceException e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		} finally {
			monitor.done();
		}
		return localPaths;
	}

	/**
	 * A resource set for the manifests of the server, which reads the server's schemas from the
	 * local files they were copied to.
	 * 
	 * @param serverToLocalURIs the schemas' server URIs to their local file URIs
	 * @param useLocalCopies false to read the schemas from the server
	 */
	public static ResourceSet createResourceSet(String serverPath, RAMClient client, Map serverToLocalURIs,
			boolean useLocalCopies) {
		ResourceSet rset = ManifestAccessor.createResourceSet(null);
		if (useLocalCopies && serverToLocalURIs != null) {
			// by the schemas' resources (the server's URIs name a schema's root object: "...xmi#/")
			for (Iterator it = serverToLocalURIs.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				rset.getURIConverter().getURIMap().put(((URI) entry.getKey()).trimFragment(), (URI) entry.getValue());
			}
		}
		// the others (such as a schema made since) from the server, whose web server serves its "ram:/classif/..." schemas
		rset.getURIConverter().getURIMap().put(URI.createURI("ram:/"), URI.createURI(serverPath.endsWith("/") ? serverPath : serverPath + "/")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		ManifestAccessor.setServerPath(rset, serverPath);
		return rset;
	}
}
