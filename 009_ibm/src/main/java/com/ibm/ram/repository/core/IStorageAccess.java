package com.ibm.ram.repository.core;

import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.repository.storage.IAccessContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.sql.Timestamp;

/**
 * Access to uploaded and downloaded file storage.
 */
public interface IStorageAccess
{
	/**
	 * Persist a local file to be used by a user operation.
	 * 
	 * @param previousKey
	 * 	The previous key. A user may upload multiple files, and only the last file uploaded is required for the user operation.
	 *  Thus they may pass the previously issued key to avoid multiple files being stored.
	 *  May be null.
	 */
	public URI persistUserFile(URI previousKey, InputStream is, String filename, IAccessContext accessControl)
		throws IOException;
	
	/**
	 * Delete a local file used for a user operation.
	 * 
	 * @param fileKey
	 * 	The opaque key returned from {@link #persistUserFile(URI, InputStream, String, IAccessContext)}.
	 */
	public void deleteUserFile(URI fileKey, IAccessContext accessControl)
		throws IOException;
	
	/**
	 * Declares only IOException, so all failures reach callers through that type.
	 */
	public InputStreamInformation download(URI key, IAccessContext accessControl)
		throws IOException;
	
	/**
	 * Download a single artifact 
	 * @param urn
	 *            the asset identifier
	 * @param pathInAsset
	 *            the path of the artifact in the asset
	 * @param systemId
	 *            Name of the artifact
	 * @return the artifact content as an InputStream. NOTE: The caller is
	 *         responsible for closing the InputStream.
	 * @throws IOException
	 * 
	 * @throws FileNotFoundException
	 */
	public InputStreamInformation downloadArtifact(URI urn, String pathInAsset, String systemId, IAccessContext accessControl)
		throws IOException, FileNotFoundException;

	
	/**
	 * FileNotFoundException is a subclass of IOException, so a caller that catches IOException
	 * also catches the not-found case.
	 */
	public File getFile(URI key, IAccessContext accessControl)
		throws IOException, FileNotFoundException;
	
	/**
	 * Same exception contract as getFile.
	 */
	public File getAssetContents(URI key, IAccessContext accessControl)
		throws IOException, FileNotFoundException;

	public String getFileName(URI key, IAccessContext accessControl)
		throws IOException;

	/**
	 * The stamp that links the persist store to the database of one repository: the repository's
	 * name and id, and the time of the last link, kept on both sides.
	 */
	public static class StampControlData {

		private final String repoName;

		private final String repoID;

		private final Timestamp stamp;

		public StampControlData(String repoName, String repoID, Timestamp stamp) {
			this.repoName = repoName;
			this.repoID = repoID;
			this.stamp = stamp;
		}

		public String getRepoName() {
			return repoName;
		}

		public String getRepoID() {
			return repoID;
		}

		public Timestamp getStamp() {
			return stamp;
		}
	}
}
