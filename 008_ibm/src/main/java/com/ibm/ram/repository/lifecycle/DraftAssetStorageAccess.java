package com.ibm.ram.repository.lifecycle;

import com.ibm.ram.common.util.UniqueIDGenerator;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.storage.BaseFileSystemPersistenceAdapter;
import com.ibm.ram.repository.storage.PersistDraftAssetDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * The draft areas of the persist storage, which the servers of a cluster share: each user's areas
 * are folders under "drafts/{user}" in the persist folder (com.ibm.ram.persist.folder, by default
 * the storage's), named by their identifiers.
 */
public class DraftAssetStorageAccess {

	private static final String DRAFTS = "drafts"; //$NON-NLS-1$

	/**
	 * A new draft area of the user, under a new identifier.
	 */
	public PersistDraftAssetDescriptor createDraftAssetArea(User user) throws IOException {
		return createArea(UniqueIDGenerator.getUniqueID(), user);
	}

	/**
	 * A new draft area of the user, named "{user}-{identifier}"; an area of that name is emptied.
	 */
	public PersistDraftAssetDescriptor createDraftAssetArea(User user, String identifier) throws IOException {
		String areaIdentifier = user.getIdentifier() + '-' + identifier;
		deleteDraftAssetArea(areaIdentifier, user);
		return createArea(areaIdentifier, user);
	}

	private PersistDraftAssetDescriptor createArea(String identifier, User user) throws IOException {
		File folder = getFolder(identifier, user);
		if (!folder.mkdirs())
			throw new IOException("Cannot create the draft area " + folder); //$NON-NLS-1$
		return new PersistDraftAssetDescriptor(identifier, folder);
	}

	/**
	 * The user's draft area of the identifier.
	 */
	public PersistDraftAssetDescriptor getDraftAssetArea(String identifier, User user) throws IOException,
			PersistDraftAssetDescriptor.NotFoundException {
		File folder = getFolder(identifier, user);
		if (!folder.isDirectory())
			throw new PersistDraftAssetDescriptor.NotFoundException("No draft area " + identifier); //$NON-NLS-1$
		return new PersistDraftAssetDescriptor(identifier, folder);
	}

	/**
	 * Deletes the user's draft area with all its files; an area that does not exist is left.
	 */
	public void deleteDraftAssetArea(String identifier, User user) throws IOException {
		delete(getFolder(identifier, user));
	}

	private static void delete(File file) throws IOException {
		File[] files = file.listFiles();
		if (files != null)
			for (File child : files)
				delete(child);
		if (file.exists() && !file.delete())
			throw new IOException("Cannot delete " + file); //$NON-NLS-1$
	}

	private static File getFolder(String identifier, User user) {
		String persist = ConfigurationManager.getInstance().getProperty(ConfigurationManager.RAM_PERSIST_FOLDER_KEY);
		// the persist folder of the storage, which has the same default
		if (Utilities.isEmptyString(persist))
			persist = BaseFileSystemPersistenceAdapter.RAM_PERSIST_FOLDER_DEFAULT;
		return new File(new File(new File(persist, DRAFTS), user.getIdentifier()), identifier);
	}
}
