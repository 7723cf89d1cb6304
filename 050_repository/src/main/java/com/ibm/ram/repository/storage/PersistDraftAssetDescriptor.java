package com.ibm.ram.repository.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.internal.common.util.BaseRunnable;

/**
 * A draft area of the persist storage: a folder (shared by the servers of a cluster) that holds
 * the files of one piece of work under paths of its own, such as generated repository metadata
 * or collected logs. Files written are seen at once; {@link #backout()} removes the files that
 * were created since the last {@link #commit()}.
 */
public class PersistDraftAssetDescriptor {

	/** A draft area or a file of it does not exist. */
	public static class NotFoundException extends Exception {

		private static final long serialVersionUID = 1L;

		public NotFoundException(String message) {
			super(message);
		}
	}

	/** A file that is to be created exists already. */
	public static class ConflictException extends Exception {

		private static final long serialVersionUID = 1L;

		public ConflictException(String message) {
			super(message);
		}
	}

	private final String identifier;

	private final File folder;

	private final List<File> created = new ArrayList<File>();

	public PersistDraftAssetDescriptor(String identifier, File folder) {
		this.identifier = identifier;
		this.folder = folder;
	}

	public String getDraftAssetIdentifier() {
		return identifier;
	}

	private File file(String path, String name) throws IOException {
		File parent = path == null || path.length() == 0 ? folder : new File(folder, path);
		File file = new File(parent, name);
		// Paths stay inside the draft area.
		if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator))
			throw new IOException("Not a path of the draft area: " + path + '/' + name); //$NON-NLS-1$
		return file;
	}

	/**
	 * Opens a file of the area for writing. Without overwrite, a file that exists is a conflict,
	 * so that one writer in the cluster wins (the file is created atomically).
	 */
	public synchronized OutputStream persistDraftAssetFile(String path, String name, boolean overwrite) throws IOException, ConflictException {
		File file = file(path, name);
		file.getParentFile().mkdirs();
		boolean isNew = file.createNewFile();
		if (!isNew && !overwrite)
			throw new ConflictException("Draft file exists: " + path + '/' + name); //$NON-NLS-1$
		if (isNew)
			created.add(file);
		return new FileOutputStream(file);
	}

	/**
	 * The content of a file of the area, with its size, name and time.
	 * 
	 * @param lock not needed to read a file of a folder: reads and writes of other servers are
	 *            told apart by {@link ConflictException}
	 */
	public InputStreamInformation getDraftAssetFile(String path, String name, boolean lock) throws IOException, NotFoundException {
		File file = file(path, name);
		if (!file.isFile())
			throw new NotFoundException("No draft file " + path + '/' + name + " in draft area " + identifier); //$NON-NLS-1$ //$NON-NLS-2$
		return new InputStreamInformation(new FileInputStream(file), file.length(), true, file.getName(), file.lastModified(), null);
	}

	/**
	 * Runs the work on each file under the path of the area, those of its sub folders included.
	 * 
	 * @param lock not needed, as for {@link #getDraftAssetFile(String, String, boolean)}
	 */
	public void processAllFiles(String path, boolean lock, BaseRunnable<DraftAssetFileDescriptor> runnable) throws IOException {
		File parent = path == null || path.length() == 0 ? folder : new File(folder, path);
		File[] files = parent.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			String name = path == null || path.length() == 0 ? file.getName() : path + '/' + file.getName();
			if (file.isDirectory())
				processAllFiles(name, lock, runnable);
			else
				runnable.run(new DraftAssetFileDescriptor(path == null ? "" : path, file)); //$NON-NLS-1$
		}
	}

	/**
	 * Deletes a file of the area. ConflictException is declared as for persistDraftAssetFile,
	 * for the writers of one file that a cluster tells apart; a folder's file goes at once.
	 */
	public synchronized void deleteDraftAssetFile(String path, String name) throws IOException, ConflictException {
		File file = file(path, name);
		if (file.exists() && !file.delete())
			throw new IOException("Cannot delete draft file " + file); //$NON-NLS-1$
		created.remove(file);
	}

	/**
	 * Keeps what was written since the last commit.
	 */
	public synchronized void commit() throws IOException {
		created.clear();
	}

	/**
	 * Removes the files that were created since the last commit.
	 */
	public synchronized void backout() throws IOException {
		for (File file : created) {
			if (file.exists() && !file.delete())
				throw new IOException("Cannot delete draft file " + file); //$NON-NLS-1$
		}
		created.clear();
	}
}
