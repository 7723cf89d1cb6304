package com.ibm.ram.repository.assets;

import java.sql.Timestamp;

/**
 * An artifact (a file or folder) of an asset, as the server shows it.
 */
public interface IArtifact {

	String getName();

	/**
	 * @return the folder of the artifact within the asset
	 */
	String getPath();

	/**
	 * @return the artifact's main MIME type
	 */
	String getPrimaryType();

	/**
	 * @return the kind of content, such as text or image
	 */
	String getGenre();

	Timestamp getCreationDate();

	long getSize();

}
