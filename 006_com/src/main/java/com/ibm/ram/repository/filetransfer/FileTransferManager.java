/*
 * Tracks resumable file uploads for each remote user and turns completed uploads into asset
 * content. An in-memory sorted map goes from a remote-user id to that user's TransferFile list.
 * Each list is loaded lazily from pendingFiles.properties in the user's folder under the
 * persistence folder's "filetransfer" directory, and the file is rewritten after changes. Uploads
 * are registered first (addUpload or addUploads), then filled by byte range or whole zip through
 * saveFile or saveZipFile. Once complete, they are written into an existing asset (updateAsset) or
 * copied as artifact files into the session's SubmitAssetHandler (addFileArtifacts).
 */
package com.ibm.ram.repository.filetransfer;

import com.ibm.ram.applet.upload.TransferFile;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.storage.StorageAccess;
import com.ibm.ram.repository.web.security.Login;
import com.ibm.ram.repository.web.security.RAMServletFilter;
import com.ibm.ram.repository.web.upload.SubmitAssetHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.mail.internet.ContentDisposition;
import javax.mail.internet.ParseException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class FileTransferManager {

	/**
	 * Shared instance, created on first getInstance call under the class lock.
	 */
	private static FileTransferManager INSTANCE;

	/**
	 * The explicit null initializer runs before the constructor body, so init() always sees null
	 * here and resolves the directory once per instance.
	 */
	private File workingDirectory = null;
	
	public static String CONTENT_RANGE = ".*bytes\\s+(\\d+)-(\\d+)/\\*\\s*";



	public static synchronized FileTransferManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new FileTransferManager();
		}
		return INSTANCE;
	}

	public FileTransferManager() {
		init();
	}

	/**
	 * getRemoteUserId built from the remote user and the remote host,
	 * separated by underscores, with dots and colons removed
	 * 
	 * @param remoteUser
	 * @param remoteHost
	 */
	public String getRemoteUserId(String remoteUser, String remoteHost) {

		String ret = "_" + remoteUser + "_" + remoteHost + "_";
		ret = ret.replaceAll("\\.", "");
		ret = ret.replaceAll("\\:", "");
		return ret;
	}

	private void init() {
		// Failing to locate the persistence folder is rethrown unchecked, so construction fails
		// rather than leaving a null working directory.
		if (workingDirectory == null) {
			try {
				workingDirectory = new File(StorageAccess.getRAMPersistenceFolder(), "filetransfer");
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			if (!workingDirectory.exists()) {
				workingDirectory.mkdir();
			}
		}
	}

	/**
	 * Per-user pending uploads; the synchronized wrapper guards single map calls, while compound
	 * read-then-load sequences rely on the synchronized methods that call getUploads.
	 */
	private SortedMap<String, Vector<TransferFile>> uploadList = Collections
			.synchronizedSortedMap(new TreeMap<String, Vector<TransferFile>>());

	public List<TransferFile> getUploads(String remoteUserId) {
		// A user's list is read from disk only on first access; later calls return the same cached
		// Vector, which callers modify in place.
		if (!uploadList.containsKey(remoteUserId)) {
			load(remoteUserId);
		}
		return uploadList.get(remoteUserId);

	}

	private void load(String remoteUserId) {
		Vector<TransferFile> list = new Vector<TransferFile>();
		// The empty list is cached before reading, so an unreadable or missing properties file
		// leaves an empty list that is never reloaded for this instance.
		uploadList.put(remoteUserId, list);

		File usersUploadDir = getUserWorkingDirectory(remoteUserId);
		File usersUploadFile = new File(usersUploadDir, "pendingFiles.properties");
		if (usersUploadFile.exists() && usersUploadFile.canRead()) {
			try {
				Properties props = new Properties();
				try (InputStream in = new FileInputStream(usersUploadFile)) {
					props.load(in);
				}

				// the file is written as UTF-8 but Properties reads it as ISO-8859-1
				Iterator<Map.Entry<Object, Object>> iterator = props.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<Object, Object> entry = iterator.next();
					String oldValue = (String) entry.getValue();
					// Reversing the mismatch: re-encoding the wrongly decoded text as ISO-8859-1
					// recovers the original bytes, which are then decoded as UTF-8.
					String newValue = new String(oldValue.getBytes("ISO-8859-1"), "UTF-8");
					entry.setValue(newValue);

				}
				TransferFile.loadTransferFile(props, list);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized TransferFile addUpload(String remoteUserId, String name, String size, String guid,
			String version, String clientPath, String serverPath, String isExpandable) {
		List<TransferFile> uploads = getUploads(remoteUserId);
		// An existing entry is reused when name, server path, size, guid and version all match;
		// client path and the expandable flag are not compared.
		for (Iterator iterator = uploads.iterator(); iterator.hasNext();) {
			TransferFile transferFile = (TransferFile) iterator.next();
			// Size is compared as text against Long.toString, so "0100" does not match a stored
			// size of 100 and a new entry is added.
			if (name.equals(transferFile.getName()) && serverPath.equals(transferFile.getServerPath())
					&& size.equals(Long.toString(transferFile.getSize())) && guid.equals(transferFile.getGuid())
					&& version.equals(transferFile.getVersion())) {
				return transferFile;
			}
		}
		TransferFile newTransferFile = new TransferFile();
		newTransferFile.setName(name);
		newTransferFile.setGuid(guid);
		newTransferFile.setVersion(version);
		newTransferFile.setClientPath(clientPath);
		newTransferFile.setServerPath(serverPath);
		// A non-numeric size throws NumberFormatException here, before anything is added or saved.
		newTransferFile.setSize(Long.parseLong(size));
		// Any value other than "true" (ignoring case), including null, makes the file
		// non-expandable.
		newTransferFile.setExpandable(Boolean.valueOf(isExpandable));
		newTransferFile.initalizeByteRanges();

		uploads.add(newTransferFile);
		save(remoteUserId);
		return newTransferFile;
	}

	/**
	 * Deletes every tracked file for the user, empties the list and persists it; returns false
	 * when the list was already empty.
	 */
	public synchronized boolean removeUploadedFiles(String remoteUserId) {
		boolean isModified = false;
		List<TransferFile> uploads = getUploads(remoteUserId);
		File workingDir = getUserWorkingDirectory(remoteUserId);
		if (workingDir.exists()) {
			for (Iterator iterator = uploads.iterator(); iterator.hasNext();) {
				TransferFile transferFile = (TransferFile) iterator.next();

				File file = transferFile.getFile(workingDir);
				if (file.exists()) {
					file.delete();
				}
				iterator.remove();
				isModified = true;
			}
			if (isModified) {
				save(remoteUserId);
			}
			return isModified;
		}
		return isModified;

	}

	/**
	 * Removes only the first entry matching name, server path, guid and version; size and client
	 * path do not take part in the match.
	 */
	public synchronized boolean removeUpload(String remoteUserId, String name, String guid, String version,
			String clientPath, String serverPath, boolean saveNow) {
		boolean isModified = false;

		List<TransferFile> uploads = getUploads(remoteUserId);
		File workingDir = getUserWorkingDirectory(remoteUserId);

		if (workingDir.exists()) {
			for (Iterator iterator = uploads.iterator(); iterator.hasNext();) {
				TransferFile transferFile = (TransferFile) iterator.next();
				if (name.equals(transferFile.getName()) && serverPath.equals(transferFile.getServerPath())
						&& guid.equals(transferFile.getGuid()) && version.equals(transferFile.getVersion())) {

					File file = transferFile.getFile(workingDir);
					if (file.exists()) {
						file.delete();
					}
					iterator.remove();
					isModified = true;
					break;
				}
			}

		}

		if (isModified) {
			// Callers removing several entries pass false and save once afterwards, as
			// removeUploads does.
			if (saveNow)
				save(remoteUserId);
		}

		return isModified;
	}

	private synchronized void save(String remoteUserId) {
		try {
			File usersUploadDir = getUserWorkingDirectory(remoteUserId);
			File usersUploadFile = new File(usersUploadDir, "pendingFiles.properties");
			if (!usersUploadDir.exists()) {
				usersUploadDir.createNewFile();
			}
			// Opening the writer truncates the file, so the saved list always replaces the
			// previous one completely; write errors are printed, not thrown.
			PrintWriter writer = new PrintWriter(usersUploadFile, "UTF-8");
			writeResponse(remoteUserId, writer);
			writer.close();
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creates the per-user folder on demand, so every caller can assume it exists unless mkdirs
	 * fails.
	 */
	private File getUserWorkingDirectory(String remoteUserId) {
		File usersUploadDir = new File(workingDirectory, remoteUserId);
		if (!usersUploadDir.exists()) {
			usersUploadDir.mkdirs();
		}
		return usersUploadDir;
	}

	synchronized void writeResponse(String remoteUserId, PrintWriter writer) {
		List<TransferFile> uploadsList = getUploads(remoteUserId);
		writeResponse(writer, uploadsList);

	}

	/**
	 * Writes "totalFiles=N" with CRLF, then each entry with its zero-based index; a null list
	 * produces "totalFiles=0" and no entries.
	 */
	void writeResponse(PrintWriter writer, List<TransferFile> uploadsList) {
		try {
			int size = 0;
			if (uploadsList != null) {
				size = uploadsList.size();
			}
			writer.write("totalFiles=" + Integer.toString(size));
			writer.write("\r\n");
			if (uploadsList != null) {
				int index = 0;
				for (Iterator iterator = uploadsList.iterator(); iterator.hasNext();) {
					TransferFile transferFile = (TransferFile) iterator.next();
					transferFile.writeResponse(writer, index);
					index++;
				}
				writer.flush();

			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static void main(String[] args) {

		String CONTENT_DISPOSITION__SIZE_ATTACHMENT = ".*attachment;.*size=(\\d+).*";
		String CONTENT_DISPOSITION__FILENAME_ATTACHMENT = ".*attachment;.*filename=\\\"(.+)\\\".*";
		Pattern pattern = Pattern.compile(CONTENT_DISPOSITION__SIZE_ATTACHMENT);
		String contentDisposition = "attachment; size=2838751; filename=\"Test 04122011_1.zip\"";
		Matcher matcher = pattern.matcher(contentDisposition);
		if (matcher.matches()) {
			String group1 = matcher.group(1);
		}
		pattern = Pattern.compile(CONTENT_DISPOSITION__FILENAME_ATTACHMENT);
		matcher = pattern.matcher(contentDisposition);
		if (matcher.matches()) {
			String group1 = matcher.group(1);
		}

		String guidAndVersionPattern = "\\S+guid=([^&]+).*";
		Pattern linePattern = Pattern.compile(guidAndVersionPattern);
		
		Pattern GUID_VERSION_Pattern = Pattern.compile("\\S+artifact/([^&]+)/([^&]+)");
		String url = "https://repository.example/tools/cm/iram/assetDetail/artifact/{6A933282-1841-671B-5296-4CDB19A29417}/1";
		matcher = GUID_VERSION_Pattern.matcher(url);
		if (matcher.matches()) {
			String guid = matcher.group(1);
			String version=matcher.group(2);
		}
		
		// For the sample value the groups are "0" and "999"; surrounding spaces are absorbed by
		// the leading ".*" and trailing "\s*".
		Pattern rangePattern = Pattern.compile(CONTENT_RANGE);
		Matcher rangeMatcher = rangePattern.matcher("  bytes   0-999/*    ");
		if (rangeMatcher.matches()) {
			String range0 = rangeMatcher.group(1);
			String range1 = rangeMatcher.group(2);
		}

		try {
			ContentDisposition disposition = new ContentDisposition("attachment; filename=checkimage.jpg  ; size=1000001; guid=1234567890102023; version=1.0; clientPath=\"C:/ram/files/trioSept17.txt\"; serverPath=\"/opt/srv/efg/trioSept17.txt\"");
		} catch (ParseException e) {
					e.printStackTrace();
		}

	}

	/**
	 * @param remoteUserId
	 * @param user
	 * @param transferFile
	 * @param startByte
	 * @param endByte
	 * @param request
	 * @throws IOException
	 */
	public int saveFile(String remoteUserId, IUser user, TransferFile transferFile, long startByte, long endByte,
			HttpServletRequest request) throws IOException {
		InputStream inputStream = request.getInputStream();
		// Stays -1 only if the transfer call throws; otherwise it holds that call's code, replaced
		// by 200 once the whole file is present.
		int returnCode = -1;
		if (user == null) {
			user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(remoteUserId);
		}

		File workingDir = getUserWorkingDirectory(remoteUserId);


		try {
			// Marks the session as busy for the duration of the body read; the finally block ends
			// the mark even when writing fails.
			RAMServletFilter.startLongRunningOperation(request.getSession());
			returnCode = transferFile.saveFile(startByte, endByte, inputStream, workingDir);
			// Code 322 from the transfer is passed through unchanged even if the file is complete.
			if (returnCode != 322) {
				if (transferFile.isFileComplete())
					returnCode = 200;
			}
			// Saved after every chunk, so received byte ranges survive a restart and the upload
			// can resume.
			save(remoteUserId);
		} finally {
			RAMServletFilter.endLongRunningOperation(request.getSession());
		}
		return returnCode;
	}

	/**
	 * @param remoteUserId
	 * @param user
	 * @param transferFile
	 * @param request
	 * @throws IOException
	 */
	public int saveZipFile(String remoteUserId, IUser user, TransferFile transferFile, HttpServletRequest request)
			throws IOException {
		InputStream inputStream = request.getInputStream();
		int returnCode = -1;
		if (user == null) {
			user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(remoteUserId);
		}

		File workingDir = getUserWorkingDirectory(remoteUserId);

		returnCode = transferFile.saveZipFile(inputStream, workingDir);
		if (returnCode != 322) {
			// A collection counts as done only when all its entries are complete; a single file
			// uses its own completion check.
			if (transferFile.isCollection()) {
				if (transferFile.isCollectionComplete())
					returnCode = 200;
			} else {
				if (transferFile.isFileComplete())
					returnCode = 200;
			}
		}
		save(remoteUserId);

		return returnCode;
	}

	/**
	 * @param remoteUserId
	 * @param transferFile
	 * 
	 * @return true if asset was updated
	 */
	public boolean updateAsset(String remoteUserId, IUser user, TransferFile transferFile) {
		boolean ret = false;
		// Locking on the transfer file makes the check-and-set of the updated flag atomic, so two
		// concurrent calls cannot write the same file into the asset twice.
		synchronized (transferFile) {
			if (transferFile.isAssetUpdated()) {
				// ********************* already updated
				return ret;
			}
			if (user == null) {
				// Without a user, the asset is read and written as the "ram.repositoryprocess"
				// user.
				user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");

			}
			AssetManager assetManager = AssetManager.getInstance();
			try {
				IAsset asset = assetManager.getAsset(user, transferFile.getGuid(), transferFile.getVersion(), false);
				RAMAssetWriter assetWriter = new RAMAssetWriter(user);

				File workingDir = getUserWorkingDirectory(remoteUserId);

				assetWriter.updateAsset(asset, transferFile.getFile(workingDir));
				transferFile.setAssetUpdated(true);
				ret = true;
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * Copies one completed upload into the submit handler; for a collection each entry is read
	 * from the uploaded zip. Returns true if at least one file was added; errors are printed and
	 * give false or a partial result.
	 */
	private boolean updateSubmitAssetHandler(String remoteUserId, IUser user, TransferFile transferFile,
			SubmitAssetHandler submitAssetHandler) {
		boolean ret = false;

		if (submitAssetHandler == null) {
			return ret;

		}
		synchronized (transferFile) {

			if (user == null) {
				user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");

			}
			try {
				File workingDir = getUserWorkingDirectory(remoteUserId);
				if (transferFile.isCollection()) {
					try (ZipFile zipfile = new ZipFile(transferFile.getFile(workingDir))) {
						InputStream is = null;
						zipfile.entries();
						for (TransferFile entryTransferFile : transferFile.getCollectionEntries()) {
							// the entry's name in the collection, as the upload client names it (HttpUploadTask):
							// the file's name, after its server path and a slash if it has one
							String path = entryTransferFile.getServerPath();
							// Example: server path "docs" and name "a.txt" give entry
							// "docs/a.txt"; an empty or null server path gives "a.txt".
							if (path == null || path.length() == 0) {
								path = "";
							} else {
								path = path + "/";
							}
							path = path + entryTransferFile.getName();

							ZipEntry entry = zipfile.getEntry(path);
							is = new BufferedInputStream(zipfile.getInputStream(entry));
							if (updateSingleFile(entryTransferFile, submitAssetHandler, is)) {
								ret = true;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {

					InputStream is = new BufferedInputStream(new FileInputStream(transferFile.getFile(workingDir)));
					if (updateSingleFile(transferFile, submitAssetHandler, is)) {
						ret = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return ret;
	}

	/**
	 * @param transferFile
	 * @param submitAssetHandler
	 * @param inputStream
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	private boolean updateSingleFile(TransferFile transferFile, SubmitAssetHandler submitAssetHandler,
			InputStream inputStream) throws IOException, FileNotFoundException {
		// The handler's current path is set to the file's server path before the artifact is
		// created, which overwrites whatever path the handler held; addFileArtifacts restores it
		// afterwards.
		String currentPath = "";
		if (transferFile.getServerPath() != null && transferFile.getServerPath().length() > 0) {
			currentPath = transferFile.getServerPath();

		}
		submitAssetHandler.getSubmitAssetFile().setCurrentPath(currentPath);

		File artifactFile;
		// Expandable uploads become a zip at the current path; others become a named artifact file
		// under it.
		if (transferFile.isExpandable()) {
			artifactFile = submitAssetHandler.getDeltaAssetBuilder().createZipFile(currentPath);
		} else {
			artifactFile = submitAssetHandler.getDeltaAssetBuilder().createArtifactFile(currentPath,
					transferFile.getName());

		}
		UtilitiesCommon.copyStreams(inputStream, new FileOutputStream(artifactFile), null, true, true);

		// Only plain artifact files keep the client's modification time; an expandable zip is left
		// with the copy time.
		if (!transferFile.isExpandable()) {
			artifactFile.setLastModified(transferFile.getLastModified());
		}
		submitAssetHandler.getSubmitAssetFile().addArtifactFile(artifactFile, transferFile.isExpandable());
		submitAssetHandler.getSubmitAssetFile().setUsedAppletLast(true);
		submitAssetHandler.getSubmitAssetFile().resetArtifactAttributes();
		transferFile.setAssetUpdated(true);
		// Always true when it returns; any failure surfaces as an exception.
		return true;
	}

	/**
	 * Returns null when the session holds no "submitAssetHandler" attribute.
	 */
	private SubmitAssetHandler getSubmitAssetHandler(HttpServletRequest request) {
		HttpSession session = request.getSession();
		Login attribute = (Login) request.getSession().getAttribute("loginUser");
		return (SubmitAssetHandler) session
				.getAttribute("submitAssetHandler");
	}

	/**
	 * @param remoteUserId
	 * @param user
	 * @param request
	 * @return true if we modified the assets
	 */
	public synchronized boolean addFileArtifacts(String remoteUserId, IUser user, HttpServletRequest request) {
		boolean isModified = false;
		SubmitAssetHandler submitAssetHandler = getSubmitAssetHandler(request);
		try {
			// Started before the null-handler check, but that early return sits inside the try, so
			// the finally still ends the operation.
			RAMServletFilter.startLongRunningOperation(request.getSession());
			if (submitAssetHandler == null) {
				return isModified;
			}

			List<TransferFile> uploads = getUploads(remoteUserId);
			File workingDir = getUserWorkingDirectory(remoteUserId);
			if (workingDir.exists()) {
				// Kept because each copied file resets the handler's current path to its own
				// server path.
				String originalCurrentPath = submitAssetHandler.getSubmitAssetFile().getCurrentPath();

				for (Iterator iterator = uploads.iterator(); iterator.hasNext();) {
					TransferFile transferFile = (TransferFile) iterator.next();
					if (transferFile.isCollection()) {
						// Incomplete uploads are skipped and stay in the list for a later call.
						if (transferFile.isCollectionComplete()) {
							if (updateSubmitAssetHandler(remoteUserId, user, transferFile, submitAssetHandler)) {
								isModified = true;
							}
						}
					} else {
						if (transferFile.isFileComplete()) {
							if (updateSubmitAssetHandler(remoteUserId, user, transferFile, submitAssetHandler)) {
								isModified = true;
							}
						}
					}

				}
				try {
					if (originalCurrentPath == null) {
						// A null original path is restored as the root "/", and the same value is
						// mirrored into the session's "applet_currentPath" attribute.
						originalCurrentPath = "/";
					}
					submitAssetHandler.getSubmitAssetFile().setCurrentPath(originalCurrentPath);
					request.getSession().setAttribute("applet_currentPath", originalCurrentPath);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return isModified;
			}

		} finally {
			RAMServletFilter.endLongRunningOperation(request.getSession());
		}
		return isModified;
	}

	/**
	 * @param remoteUserId
	 * @param user
	 * @param request
	 * @throws IOException
	 */
	public synchronized List<TransferFile> addUploads(String remoteUserId, IUser user, HttpServletRequest request)
			throws IOException {
		InputStream inputStream = request.getInputStream();
		// Parses the request body into transfer descriptions; a null result adds nothing and is
		// returned as is.
		List<TransferFile> transferFiles = TransferFile.getTransferFiles(inputStream);
		if (transferFiles != null) {
			// Server paths are prefixed with the handler's current path before the entries join
			// the user's list; unlike addUpload, no duplicate check is made.
			appendSubmitAssetHandlerCurrentPath(transferFiles, request);
			List<TransferFile> uploads = getUploads(remoteUserId);
			uploads.addAll(transferFiles);
			save(remoteUserId);
		}
		return transferFiles;
	}

	/**
	 * @param request
	 */
	private void appendSubmitAssetHandlerCurrentPath(List<TransferFile> uploads, HttpServletRequest request) {
		SubmitAssetHandler submitAssetHandler = getSubmitAssetHandler(request);
		if (submitAssetHandler != null) {

			String originalCurrentPath = submitAssetHandler.getSubmitAssetFile().getCurrentPath();

			// Example: current path "/lib" and server path "x" give "/lib/x"; "/lib/" gives
			// "/lib/x" too; a null current path gives "x"; an empty server path gives "/lib".
			for (TransferFile transferFile : uploads) {
				if (transferFile.isCollection()) {
					// For a collection only its entries are rewritten; the collection's own server
					// path is left as received.
					List<TransferFile> collectionEntries = transferFile.getCollectionEntries();
					for (TransferFile entryTransferFile : collectionEntries) {
						StringBuffer buffer = new StringBuffer("");
						if (originalCurrentPath != null && originalCurrentPath.length() > 0) {
							buffer.append(originalCurrentPath);

						}

						String transferFileServerPath = entryTransferFile.getServerPath();
						if (transferFileServerPath != null && transferFileServerPath.length() > 0) {

							if (originalCurrentPath != null && originalCurrentPath.length() > 0
									&& !originalCurrentPath.endsWith("/")) {
								buffer.append("/");

							}
							buffer.append(transferFileServerPath);
						}
						entryTransferFile.setServerPath(buffer.toString());
					}

				} else {
					TransferFile entryTransferFile = transferFile;
					StringBuffer buffer = new StringBuffer("");
					if (originalCurrentPath != null && originalCurrentPath.length() > 0) {
						buffer.append(originalCurrentPath);

					}

					String transferFileServerPath = entryTransferFile.getServerPath();
					if (transferFileServerPath != null && transferFileServerPath.length() > 0) {

						if (originalCurrentPath != null && originalCurrentPath.length() > 0
								&& !originalCurrentPath.endsWith("/")) {
							buffer.append("/");

						}
						buffer.append(transferFileServerPath);
					}
					entryTransferFile.setServerPath(buffer.toString());

				}

			}

		}
	}

	public synchronized void removeUploads(String remoteUser, IUser user, HttpServletRequest request)
			throws IOException {
		InputStream inputStream = request.getInputStream();
		if (user == null) {
			user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(remoteUser);

		}
		// Each listed upload is removed by name, guid, version and server path without saving,
		// then the list is saved once if anything changed.
		List<TransferFile> transferFiles = TransferFile.getTransferFiles(inputStream);
		boolean isModified = false;
		if (transferFiles != null) {
			for (Iterator iterator = transferFiles.iterator(); iterator.hasNext();) {
				TransferFile transferFile = (TransferFile) iterator.next();
				if (removeUpload(remoteUser, transferFile.getName(), transferFile.getGuid(), transferFile.getVersion(),
						transferFile.getClientPath(), transferFile.getServerPath(), false)) {
					isModified = true;
				}

			}
			if (isModified) {
				save(remoteUser);
			}
		}

	}
}
