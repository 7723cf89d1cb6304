package com.ibm.ram.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Builds the archive of an asset's artifacts that a submit or update hands to the repository: the
 * artifact files at their paths in the asset and, for an update (a delta), the entry
 * DELETE_FILE_ENTRY that lists one path a line of the stored artifacts to drop. The files are made
 * in a working folder of their own, which close removes.
 */
public class DeltaAssetFileBuilder {

	/**
	 * The entry of a delta that lists the paths of the artifacts to delete.
	 */
	public static final String DELETE_FILE_ENTRY = "META-INF/ibm-partialapp-delete.props"; //$NON-NLS-1$

	/**
	 * The entry of an asset archive that holds its manifest.
	 */
	private static final String MANIFEST_ENTRY = "manifest.rmd"; //$NON-NLS-1$

	private final File workFolder;

	private final File contentFolder;

	private final boolean delta;

	/** The files of the archive by their path in it. */
	private final Map<String, File> files = new LinkedHashMap<String, File>();

	/** The archives whose entries go into this one. */
	private final List<ZipPart> zips = new ArrayList<ZipPart>();

	private final Set<String> deletes = new LinkedHashSet<String>();

	/**
	 * @param tempFolder the folder to work in
	 * @param delta whether the archive updates an asset that is stored already, so that it can list
	 *        artifacts to delete
	 */
	public DeltaAssetFileBuilder(File tempFolder, boolean delta) {
		this.delta = delta;
		try {
			// the session's temp folder is made on its first use
			tempFolder.mkdirs();
			workFolder = File.createTempFile("delta", "", tempFolder); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		workFolder.delete();
		contentFolder = new File(workFolder, "content"); //$NON-NLS-1$
		contentFolder.mkdirs();
	}

	/**
	 * @return the path with '/' separators and no leading '/'
	 */
	public static String normalizePath(String path) {
		path = path.replace('\\', '/');
		while (path.startsWith("/")) { //$NON-NLS-1$
			path = path.substring(1);
		}
		return path;
	}

	private static String entryName(String path, String name) {
		path = path == null ? "" : normalizePath(path); //$NON-NLS-1$
		return path.length() == 0 || path.endsWith("/") ? path + name : path + '/' + name; //$NON-NLS-1$
	}

	/**
	 * @return a new file for the artifact of that name in that folder of the asset ("" for the
	 *         root), to write and then add with addFileToDelta
	 */
	public File createArtifactFile(String path, String name) {
		File file = new File(contentFolder, entryName(path, name));
		file.getParentFile().mkdirs();
		return file;
	}

	/**
	 * @return a new file in the working folder for an archive to write, to add with addZipFileToDelta
	 */
	public File createZipFile(String name) throws IOException {
		return File.createTempFile("zip" + name, ".zip", workFolder); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Puts a file that createArtifactFile made into the archive, at its path in the asset.
	 */
	public void addFileToDelta(File file) {
		String contentPath = contentFolder.getAbsolutePath() + File.separator;
		String path = file.getAbsolutePath();
		files.put(normalizePath(path.startsWith(contentPath) ? path.substring(contentPath.length()) : file.getName()), file);
	}

	/**
	 * Puts the entries of that archive into this one, under that folder of the asset ("" for the
	 * root), except the excluded entries (none when null).
	 */
	public void addZipFileToDelta(File zipFile, Collection<String> excludedEntries, String path) {
		zips.add(new ZipPart(zipFile, excludedEntries == null ? Collections.<String> emptySet() : excludedEntries, path));
	}

	/**
	 * Puts the entries of that archive into this one; without includeManifest, its manifest stays out.
	 */
	public void addZipFileToDelta(File zipFile, boolean includeManifest) {
		addZipFileToDelta(zipFile, includeManifest ? null : Collections.singleton(MANIFEST_ENTRY), ""); //$NON-NLS-1$
	}

	/**
	 * Lists these paths of the asset's stored artifacts for deletion.
	 */
	public void updateDeleteFile(Set<String> paths) {
		for (String path : paths) {
			deletes.add(normalizePath(path));
		}
	}

	/**
	 * Writes the archive.
	 * 
	 * @return the archive's file, in the working folder
	 */
	public File createDeltaFile() throws IOException {
		File deltaFile = File.createTempFile("delta", ".zip", workFolder); //$NON-NLS-1$ //$NON-NLS-2$
		Set<String> written = new LinkedHashSet<String>();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(deltaFile));
		try {
			for (Map.Entry<String, File> file : files.entrySet()) {
				if (written.add(file.getKey())) {
					InputStream in = new FileInputStream(file.getValue());
					putEntry(out, file.getKey(), in);
				}
			}
			for (ZipPart zip : zips) {
				ZipFile zipFile = new ZipFile(zip.file);
				try {
					for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
						ZipEntry entry = entries.nextElement();
						String name = normalizePath(entry.getName());
						if (!entry.isDirectory() && !zip.excluded.contains(name) && written.add(name = entryName(zip.path, name))) {
							putEntry(out, name, zipFile.getInputStream(entry));
						}
					}
				} finally {
					zipFile.close();
				}
			}
			if (delta && !deletes.isEmpty()) {
				StringBuilder lines = new StringBuilder();
				for (String path : deletes) {
					lines.append(path).append('\n');
				}
				out.putNextEntry(new ZipEntry(DELETE_FILE_ENTRY));
				out.write(lines.toString().getBytes("UTF-8")); //$NON-NLS-1$
				out.closeEntry();
			}
		} finally {
			out.close();
		}
		return deltaFile;
	}

	private static void putEntry(ZipOutputStream out, String name, InputStream in) throws IOException {
		try {
			out.putNextEntry(new ZipEntry(name));
			copy(in, out);
			out.closeEntry();
		} finally {
			in.close();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) > 0) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * @return the content of the artifact of that name in that folder that this archive holds, or
	 *         null when it holds none
	 */
	public InputStream getArtifactStream(String path, String name) throws IOException {
		InputStreamInformation info = getArtifactStreamInformation(path, name);
		return info == null ? null : info.getIs();
	}

	/**
	 * @return the content, size and name of the artifact of that name in that folder that this
	 *         archive holds, or null when it holds none
	 * @throws UncheckedIOException if the archive's files can't be read
	 */
	public InputStreamInformation getArtifactStreamInformation(String path, String name) {
		String entryName = entryName(path, name);
		try {
			File file = files.get(entryName);
			if (file != null) {
				return InputStreamInformation.create(file);
			}
			for (ZipPart zip : zips) {
				String prefix = entryName(zip.path, ""); //$NON-NLS-1$
				if (entryName.startsWith(prefix) && !zip.excluded.contains(entryName.substring(prefix.length()))) {
					ZipFile zipFile = new ZipFile(zip.file);
					ZipEntry entry = zipFile.getEntry(entryName.substring(prefix.length()));
					if (entry != null) {
						return new InputStreamInformation(closing(zipFile, zipFile.getInputStream(entry)), entry.getSize(), entry.getSize() >= 0, name, entry.getTime(), null);
					}
					zipFile.close();
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return null;
	}

	/**
	 * @return the stream, which closes the archive when it is closed
	 */
	private static InputStream closing(final ZipFile zipFile, InputStream in) {
		return new FilterInputStream(in) {
			@Override
			public void close() throws IOException {
				try {
					super.close();
				} finally {
					zipFile.close();
				}
			}
		};
	}

	/**
	 * Removes the working folder and every file made in it.
	 */
	public void close() {
		delete(workFolder);
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/**
	 * An archive whose entries go into this one, except the excluded ones, under a folder of the asset.
	 */
	private static class ZipPart {
		final File file;

		final Collection<String> excluded;

		final String path;

		ZipPart(File file, Collection<String> excluded, String path) {
			this.file = file;
			this.excluded = excluded;
			this.path = path;
		}
	}
}
