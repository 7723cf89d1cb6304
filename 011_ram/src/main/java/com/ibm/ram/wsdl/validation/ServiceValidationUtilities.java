/*
 * Builds locations for RAM asset artifacts: server URLs for an artifact download and an asset
 * detail page, and local file paths under a per-session service validation directory.
 * getArtifactStoragePath composes the local path from the storage location, asset GUID, version,
 * artifact path and name. The createFile overloads write an artifact's or a stream's contents
 * there, after checkInsideStorage confirms the canonical target stays inside that directory.
 * isArtifactStorageUrl tells callers whether a URL points into the same directory.
 */
package com.ibm.ram.wsdl.validation;

import com.ibm.ram.client.RAMArtifact;
import com.ibm.ram.client.RAMSession;
import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.jaxb.util.JAXButil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ServiceValidationUtilities {
	   public static String downloadURI = "/artifact/";
	   public static String uploadStagingURI = "upload"; 
	   public static String downloadPreviewURI = "/preview/";
	   public static String downloadAttachmentURI = "/attachment/";
	   public static String submissionURI = "submission";
	   
	   public static class ArtifactInfo {
		   String assetGuid = null;
		   String assetVersion = null;
		   String artifactName = null;
		   String artifactPath = null;
		   long attachmentId = -1;
		   boolean uploadStaging = false;
		   boolean submission = false;
	   }
	   
		public static final String COOKIE_ENCODING = "UTF-8";
		public static final String SERVICE_VALIDATION_DIR_NAME = "com.ibm.ram.service.validation.policy";
		
		/**
		 * Joins the session's local storage location and the fixed directory name, then returns
		 * the absolute form, so relative storage locations still give a full path.
		 */
		public static String getServiceValidationPath(RAMSession session) throws MalformedURLException
		{
			// figure the location of the service validation directory
			File f = new File(session.getLocalStorageLocation() + "/" + SERVICE_VALIDATION_DIR_NAME);
			return f.getAbsolutePath();
		}
		
		public static boolean isArtifactStorageUrl(RAMSession session, String url) throws MalformedURLException
		{
			// Backslashes are turned into slashes on both sides so a Windows path still matches
			// inside a file URL; a substring test is used, so
			// "file:/C:/s/com.ibm.ram.service.validation.policy/g/1/a.wsdl" matches base
			// "C:/s/com.ibm.ram.service.validation.policy".
			url = url.replace('\\', '/');
			String serviceValidationPath = getServiceValidationPath(session);
			serviceValidationPath = serviceValidationPath.replace('\\', '/');
			if (url.contains(serviceValidationPath))
				return true;
			return false;
		}
	   
		public static String getArtifactUrl(RAMSession ramSession, AssetIdentification assetIdentification, Artifact artifact) throws MalformedURLException  {
			// the web server URL might contain paths, e.g. http://localhost:9100/collaborationLifecycleManagement/
			String downloadPath = ramSession.getWebServerURL();
			if (downloadPath.endsWith("/")) {
				downloadPath = downloadPath.substring(0, downloadPath.length() - 1);
			}
			
			String assetIdEnc = JAXButil.urlEncode(assetIdentification.getGUID());
			String assetVersionEnc = JAXButil.urlEncode(assetIdentification.getVersion());

			// append the artifact path (if any) to the artifact name
			String artifactPath = null;
			if (UtilitiesCommon.isEmptyString(artifact.getPath())) {
				artifactPath = artifact.getName();
			}
			else {
				artifactPath = artifact.getPath() + "/" + artifact.getName();
			}
			String artifactPathEnc = JAXButil.urlEncodePathSegments(artifactPath);

			URL downloadURL = new URL(downloadPath + "/" + "artifact" 
										+ (assetIdentification.isPendingAsset() ? "/submission/" : "/")  // indicates pending asset
								        + assetIdEnc + "/" + assetVersionEnc
								        + "/" + artifactPathEnc );

			return downloadURL.toString();	
		}
		
		public static String getArtifactStoragePath(RAMSession ramSession,
				AssetIdentification assetIdentification, RAMArtifact artifact)
				throws MalformedURLException, RAMServiceException {

			StringBuilder builder = new StringBuilder(ServiceValidationUtilities
					.getServiceValidationPath(ramSession));
			// each asset's artifacts have a folder of their own, so two assets' files of one name stay apart
			builder.append("/").append(assetIdentification.getGUID()).append("/").append(assetIdentification.getVersion());

			String path = artifact.getPath();
			// Path "docs" and path "/docs" both give "<base>/<guid>/<version>/docs/a.wsdl", and an empty path gives
			// "<base>/<guid>/<version>/a.wsdl".
			if ( !UtilitiesCommon.isEmptyString(path)) {
				if (!path.startsWith("/"))
					builder.append("/");
				builder.append(path);
			}

			builder.append("/").append(artifact.getName());
			return builder.toString();
		}
	   
		public static URL getArtifactStorageURL(RAMSession ramSession, AssetIdentification assetIdentification, RAMArtifact artifact) throws MalformedURLException, RAMServiceException  {
			// stored in the local storage directory
			String artifactPath = ServiceValidationUtilities.getArtifactStoragePath(ramSession, assetIdentification, artifact);
			// File.toURI gives a file: URL of the absolute local path that getArtifactStoragePath
			// composed.
			return new File(artifactPath).toURI().toURL();
		}
		
		public static File createFile(RAMSession ramSession, AssetIdentification assetIdentification, RAMArtifact artifact) throws FileNotFoundException, IOException, RAMServiceException  {
			String location = ServiceValidationUtilities.getArtifactStoragePath(ramSession, assetIdentification, artifact);
			File f = new File ( location );
			// The containment check runs before the existence test, so a path escaping the
			// directory, such as a name with "../", throws IOException rather than being returned
			// or written.
			checkInsideStorage(ramSession, f);
			// An existing file is returned as is and not downloaded again, so its contents stay as
			// first written while the file remains.
			if ( f.exists())
			 return f;

			File parent = new File(f.getParent());
			if ( !parent.exists())
			{
				parent.mkdirs();
			}
			
			// The file is registered for deletion at JVM exit before it is written, so downloaded
			// copies do not outlive the process.
			f.deleteOnExit();
			InputStream is = artifact.downloadContents();
			UtilitiesCommon.copyStreams(is, new FileOutputStream(f), null, true, true);
			return f;
		}
		
		public static File createFile(RAMSession ramSession, InputStream is,
				String filename) throws FileNotFoundException, IOException,
				RAMServiceException {
			// The filename is appended to the base unchecked; it may hold subdirectories, which
			// mkdirs creates, and checkInsideStorage rejects it if it leaves the base.
			String location = getServiceValidationPath(ramSession) + "/"
					+ filename;
			File f = new File(location);
			checkInsideStorage(ramSession, f);
			if (f.exists())
				return f;

			File parent = new File(f.getParent());
			if (!parent.exists()) {
				parent.mkdirs();
			}

			f.deleteOnExit();
			UtilitiesCommon.copyStreams(is, new FileOutputStream(f), null,
					false, true);
			return f;
		}

		private static void checkInsideStorage(RAMSession ramSession, File f) throws IOException {
			// Canonical forms resolve ".." and symbolic links, and Path.startsWith compares whole
			// name elements, so a sibling such as "...policy2/x" is not treated as inside
			// "...policy".
			File base = new File(getServiceValidationPath(ramSession)).getCanonicalFile();
			File target = f.getCanonicalFile();
			if (!target.toPath().startsWith(base.toPath())) {
				throw new IOException("Path is outside the service validation directory: " + f.getPath());
			}
		}

	   public static String getAssetWebUrl(RAMSession ramSession, AssetIdentification identification) throws MalformedURLException  {
		// the web server URL might contain paths, e.g. http://localhost:9100/collaborationLifecycleManagement/
		String downloadPath = ramSession.getWebServerURL();
		if (downloadPath.endsWith("/")) {
			downloadPath = downloadPath.substring(0, downloadPath.length() - 1);
		}
		
		String assetIdEnc = JAXButil.urlEncode(identification.getGUID());
		String assetVersionEnc = JAXButil.urlEncode(identification.getVersion());
		URL downloadURL = new URL(downloadPath + "/assetDetail/generalDetails.faces?guid=" + assetIdEnc + "&v=" + assetVersionEnc );
		return downloadURL.toString();
	   }

}
