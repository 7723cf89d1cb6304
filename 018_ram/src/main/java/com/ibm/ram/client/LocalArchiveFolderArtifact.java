/*
 * Presents a zipped asset archive as a folder artifact and also builds such archives. Child
 * queries and edits go through a copy extracted on first use into the session's local storage
 * folder, while a flat listing can be read straight from the zip entries until that extraction has
 * happened. The second constructor fills a temporary .ras file for a target asset in one of three
 * ways: downloading a server asset, copying another local archive, or zipping the source asset's
 * flattened artifacts. It then installs itself as the target's artifacts root. Static helpers
 * write folders and files into a ZipOutputStream and copy streams while reporting megabytes done.
 */
package com.ibm.ram.client;

import com.ibm.ram.client.status.RAMStatusMonitor;
import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.Asset;
import com.ibm.ram.common.data.FolderArtifact;
import com.ibm.ram.common.data.URLArtifact;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.internal.client.bundles.ClientMessages;
import com.ibm.ram.io.zip.ZipEntry;
import com.ibm.ram.io.zip.ZipFile;
import com.ibm.ram.io.zip.ZipOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * A folder artifact backed by an archive file. The archive is unzipped into the
 * session's local storage folder on first access to its contents.
 */
public class LocalArchiveFolderArtifact extends LocalFolderArtifact {

	private static final Logger logger = Logger.getLogger(LocalArchiveFolderArtifact.class.getName());
	/**
	 * Bytes per megabyte (1048576), used only to turn the copied byte count into the MB figure
	 * shown in progress messages.
	 */
	private static int MEGA_BYTE = 1024 * 1024;

	/**
	 * Extracted copy of the archive; null until the first call that needs real folder contents,
	 * after which every child accessor delegates to it.
	 */
	private LocalFolderArtifact fUnzippedFolder;
	/**
	 * Zip file on disk; unzip sets it to null once extraction is done, so getArchiveFile returns
	 * null from then on.
	 */
	private File fArchiveFile;
	/**
	 * Cached listing read from the zip entries without extracting; discarded by unzip because from
	 * then on the extracted folder answers listing requests.
	 */
	private Artifact[] fFlatArtifactList;
	
	/**
	 * The archive file itself is passed to the superclass as the folder, but every folder and
	 * child query is overridden to use the extracted copy instead.
	 */
	public LocalArchiveFolderArtifact(File file) {
		super(file);
		fArchiveFile = file;
	}

	public File getArchiveFile() {
		return fArchiveFile;
	}

	/**
	 * Triggers extraction if it has not happened yet and returns the extraction directory, not the
	 * archive file.
	 */
	public File getFolder() {
		return getUnzippedFolder().getFolder();
	}

	/**
	 * Synchronized so that concurrent first calls extract the archive only once. A new
	 * NullProgressMonitor reports not cancelled, so unzip always extracts on this path. The asset
	 * is copied onto the extracted folder so its children resolve against the same asset, and an
	 * IOException is rethrown unchecked.
	 */
	private synchronized LocalFolderArtifact getUnzippedFolder()
			throws RAMRuntimeException {
		if (fUnzippedFolder == null) {			
			try {
				fUnzippedFolder = unzip(new NullProgressMonitor());
				fUnzippedFolder.setAsset(this.getAsset());				
			} catch (IOException e) {
				throw new RAMRuntimeException(e.getLocalizedMessage(), e);
			}
		}
		return fUnzippedFolder;
	}

	public void addArtifact(Artifact artifact) throws RAMRuntimeException {
		getUnzippedFolder().addArtifact(artifact);
	}

	public void addArtifact (String relativePath, Artifact artifactimpl) {
		getUnzippedFolder().addArtifact(relativePath, artifactimpl);		
	}
	
	/**
	 * Before extraction the list comes from the zip directory, so listing alone does not force the
	 * archive onto disk.
	 */
	public Artifact[] computeArtifactsAsFlatList (IProgressMonitor monitor) {
		// if unzipped folder is already set, then compute the Artifact tree
		if (fUnzippedFolder != null)
			return getUnzippedFolder().computeArtifactsAsFlatList(monitor);
		return computeFlatArtifactListFromArchive(monitor);
	}

	/**
	 * Each zip entry is mapped by the asset's manifest builder, and entries for which it returns
	 * null are left out. The result is cached after the first success. Any Throwable is logged and
	 * swallowed, so a failed first attempt returns null. The zip file is closed in every case.
	 */
	private Artifact[] computeFlatArtifactListFromArchive(IProgressMonitor monitor) {
		if (fFlatArtifactList == null) {
			ZipFile zFile = null;
			try {
				zFile = new ZipFile(getArchiveFile());
				Enumeration myEnum = zFile.entries();
				List flatList = new ArrayList();
				while (myEnum.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) myEnum.nextElement();
					com.ibm.ram.defaultprofile.Artifact artifact = getAsset().getManifestBuilder().addArtifact(entry);
					if (artifact != null) {
						RAMArtifact newArtifact = new RAMArtifact(this.getAsset(), artifact.computePathInSolution("/"), artifact);
						flatList.add(newArtifact);
					}
				}
				fFlatArtifactList = (Artifact[]) flatList.toArray(new Artifact[flatList.size()]);
			} catch (Throwable e) {
				logger.error(e.getLocalizedMessage(), e);
			} finally {
				if (zFile != null) {
					try {
						zFile.close();
					} catch (IOException e) {
						logger.error(e.getLocalizedMessage(), e);
					}
				}
			}
		}
		return fFlatArtifactList;
	}
	
	public Artifact[] getChildren() {
		return getUnzippedFolder().getChildren();
	}

	public boolean hasChildren() {
		return getUnzippedFolder().hasChildren();
	}

	public Artifact getChild(String path) {
		return getUnzippedFolder().getChild(path);
	}

	public boolean removeArtifact(Artifact artifactImpl) {
		return getUnzippedFolder().removeArtifact(artifactImpl);
	}

	public boolean removeArtifact(String relativePath) {
		return getUnzippedFolder().removeArtifact(relativePath);
	}

	public void setChildren(Artifact[] children) {
		getUnzippedFolder().setChildren(children);
	}

	/**
	 * Walks a local folder recursively and writes the content of each child into the zip. URL
	 * artifacts are skipped because they have no content to store. Local files supply their own
	 * stream, saved RAM artifacts are downloaded from the server, and any other type is ignored. A
	 * failure on one child is recorded as a warning with code 1011 against the folder, and the
	 * loop goes on with the next child.
	 */
	static void addFolderArtifact(ZipOutputStream zos, LocalFolderArtifact artifact, RAMStatusMonitor ramStatusMonitor) throws IOException, RAMRuntimeException
	{
		Artifact[] children = artifact.getChildren();
		for (int i = 0; i < children.length; i++) 
		{		
			try{
				if (children[i] instanceof LocalFolderArtifact) {
					addFolderArtifact(zos, (LocalFolderArtifact) children[i], ramStatusMonitor);
				}
				else if ((Object) children[i] instanceof RAMURLArtifact)
				{
					continue;
				}
				//File instanceof the new Local Artifact
				else if (children[i] instanceof LocalFileArtifact)
				{
					addArtifact(zos, (LocalFileArtifact) children[i], ((LocalFileArtifact) children[i]).getContents());
				}
				//File instanceof the Saved RAM Artifact
				else if (children[i] instanceof RAMArtifact)
				{
					addArtifact(zos, (RAMArtifact) children[i], ((RAMArtifact) children[i]).downloadContents());
				}
		}
			catch (Exception e) {
				String invalidArtifactMessage = MessageFormat.format(ClientMessages.getString("AssetUtil.INVALID_ARTIFACT"), artifact.getAsset());
				ramStatusMonitor.appendStatus(artifact, IStatus.WARNING, 1011, invalidArtifactMessage, e);
				logger.warn(invalidArtifactMessage);
			}
		}
	}

	/**
	 * Test whether a string is null or contains only whitespace.
	 * 
	 * @param element
	 *            The element to test
	 * @return true when the string is null or empty after trimming
	 * @see String#trim()
	 * 
	 */
	private static boolean isBlank(String element) {
		if (element == null) {
			return true;
		}
		return element.trim().length() == 0;
	}

	/**
	 * Replaces every character that is neither '-' nor a Java identifier part with '_'.
	 */
	private static String cleanFromUnsuitableFilechars(String element) {
		// Example: "a.b/c d" becomes "a_b_c_d", since '.', '/' and space are not identifier parts.
		// Null or whitespace-only input gives "".
		if (isBlank(element)) {
			return "";
		}
		char[] chars = element.toCharArray();
		boolean mod = false;
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] != '-' && !Character.isJavaIdentifierPart(chars[i])) {
				chars[i] = '_';
				mod = true;
			}
		}

		// The original string is returned when no character had to change, so no copy is made.
		return (mod) ? new String(chars) : element;
	}
	
	/**
	 * To clean up the leading '/'; otherwise, entries may not be found properly like a folder. 
	 * For example, if an artifact's path = myFolder
	 * and the entry added to the zip file is 
	 * 
	 * "/myfolder/artifactname.jpg", then the expand operation 
	 * will create a folder named "" (with out any name). 
	 * 
	 * @param path
	 * @return folder Path of the artifact in zip file
	 */
	private static String cleanPathForZip(String path) {

		// Example: "/myFolder" becomes "myFolder/", and "docs/" is left as it is. An empty path
		// stays empty, so the entry name is just the artifact name.
		if (path != null && path.startsWith("/"))
			path = path.substring("/".length());

		if (path != null && !path.equals("") && !(path.endsWith("/")))
			path = path + "/";

		return path;
	}

	/**
	 * The entry name is the cleaned path plus the name, so path "/docs" with name "a.txt" gives
	 * "docs/a.txt". Content is copied in 20 KB chunks until read returns zero or less, and a null
	 * stream yields an empty entry.
	 */
	static void addArtifact(ZipOutputStream zos, Artifact artifact, InputStream contents) throws IOException, RAMRuntimeException
	{
		byte[] bytes = new byte[20 * 1024];
		int read;
		InputStream is;
		String path = artifact.getPath();

		path = cleanPathForZip(path);
		ZipEntry entry = new ZipEntry(path + artifact.getName());
		zos.putNextEntry(entry);
		double bytesProcessed = 0.0;
		try
		{
			while (((is = contents) !=null) && (read = is.read(bytes)) > 0 )
			{
				if (read > 0) {
					zos.write(bytes, 0, read);
					bytesProcessed += read;
				}
			}
		} 
		finally
		{
			 // The content stream and the entry are closed even when copying fails, so the zip
			 // stream is ready for the next putNextEntry.
			 if (contents != null) {
				contents.close();
			}
			zos.closeEntry();
		}
	}

	// if the monitor is canceled, nothing is unzipped and the returned folder artifact has no folder
	private LocalFolderArtifact unzip(IProgressMonitor monitor) throws IOException {		
		ZipFile zipFile = null;
		File unzipFolder = null;
		if (! monitor.isCanceled()) {
			monitor.beginTask("Unzip archive", 10);					
			
			// The folder name joins GUID, version, path and name, and the whole string is then
			// cleaned. Example: "G1", "1.0", "docs/", "x.zip" gives "G1_1_0_docs__x_zip". Only
			// this one directory level is created here.
			unzipFolder = new File(getAsset().getSession().getLocalStorageFolder(), 
					LocalArchiveFolderArtifact.cleanFromUnsuitableFilechars(getAsset().getGUID() + "_" + getAsset().getVersion() + "_" + getPath() + "_" + getName()));
			unzipFolder.mkdir();
			unzipFolder.deleteOnExit();
			try {
				zipFile = new ZipFile(getArchiveFile());
				Enumeration zipEntries = zipFile.entries();			
				while (zipEntries.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) zipEntries.nextElement();
					File entryFile = new File(unzipFolder, entry.getName());
					// Entries whose names resolve outside the extraction folder, for example
					// through "..", are logged and not written.
					if (!isInsideFolder(unzipFolder, entryFile)) {
						logger.warn(entry.getName());
						continue;
					}
					// Creates any intermediate directories named in the entry path before the file
					// is written.
					entryFile.getParentFile().mkdirs();
					if (!entry.isDirectory()) {
						InputStream zis = zipFile.getInputStream(entry);
						FileOutputStream out = null;
						try {
							out = new FileOutputStream(entryFile);
							int read;
							byte[] data = new byte[8192];
							int bytesProcessed = 0;
							while (zis.available() > 0) {
								read = zis.read(data);
								if (read > 0) {
									out.write(data, 0, read);
									bytesProcessed += read;
								}
							}
						}
						finally {
							// Nested finally blocks close the entry stream even when closing the
							// output file throws.
							try {
								if (out != null) {
									out.close();
								}
							} catch (IOException e) {
								throw e;
							} finally {
								zis.close();
							}
						}
					}					
				}		
			} finally {
				try {
					if (zipFile != null) {
						zipFile.close();
					}
				} catch (IOException e) {
					throw e;
				}
			}
		}
		// If the monitor was cancelled, unzipFolder is still null and the returned artifact has no
		// folder.
		LocalFolderArtifact ret = new LocalFolderArtifact(unzipFolder);
		this.fArchiveFile = null;
		fFlatArtifactList = null;
		return ret;
	}

	/**
	 * Compares canonical paths, so links and ".." segments are resolved first. The separator is
	 * appended to the base so that "/s/abc" does not count as containing "/s/abcd/x".
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String base = folder.getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}

	/**
	 * Downloads and stores the contents of the specified <code>Asset</code>.
	 * 
	 * @param targetAsset	
	 * 						The instance of RAMAsset that represents an asset in RAM.
	 * @param sourceAsset
	 * 						The instance of Asset from which contents must be stored
	 * @param monitor
	 * 						The status monitor to report progress to.
	 * @throws RAMRuntimeException
	 * 						If an unhandled exception occured during processing.
	 * @throws IOException
	 * 						If an I/O exception occurs.
	 * 
	 */
	public LocalArchiveFolderArtifact(RAMAsset targetAsset, Asset sourceAsset, IProgressMonitor monitor) throws RAMRuntimeException, IOException {
		// Delegates to the file constructor, so the new temporary .ras file in the session storage
		// folder becomes the archive file.
		this(File.createTempFile(LocalArchiveFolderArtifact.cleanFromUnsuitableFilechars(targetAsset.getGUID()), ".ras", targetAsset.getSession().getLocalStorageFolder()));
		setAsset(targetAsset);
		ZipOutputStream zos = null;
		FileOutputStream fos = null;
		File rasFile = null;
		
		// If the monitor is already cancelled, nothing is written and the empty temporary file
		// still becomes the target's artifacts root below.
		if (!monitor.isCanceled()) {
			final int TOTAL_WORK = 10;
			int workDone = 0;
			monitor.beginTask(ClientMessages.getString("AssetUtil.16"), TOTAL_WORK); //$NON-NLS-1$
			RAMStatusMonitor ramStatusMonitor = null;
						
			// A plain monitor is wrapped so that appendStatus can record warnings for individual
			// artifacts.
			if(!(monitor instanceof RAMStatusMonitor)) {
				ramStatusMonitor = new RAMStatusMonitor(monitor, TOTAL_WORK);
				ramStatusMonitor.beginTask(ClientMessages.getString("AssetUtil.16"), TOTAL_WORK); //$NON-NLS-1$
			} else
				ramStatusMonitor = (RAMStatusMonitor) monitor;
			
			String downloadTaskName = MessageFormat.format(ClientMessages.getString("AssetUtil.DOWNLOAD_ASSET"), (new Object[] { sourceAsset })); //$NON-NLS-1$
			monitor.subTask(downloadTaskName);
			RAMStatusMonitor subMonitor;
			try {
				if (!monitor.isCanceled()) {
					subMonitor = new RAMStatusMonitor(ramStatusMonitor,10);
					rasFile = this.getArchiveFile();
					// The downloaded or copied archive is marked for deletion when the JVM exits.
					rasFile.deleteOnExit();					
					fos = new FileOutputStream(rasFile);
					// if the asset is already stored in RAM, download the contents from the RAM server
					// if the asset is already archived on the local file system, copy the file contents
					if (sourceAsset instanceof RAMAsset) {
						InputStream remoteAssetStream = ((RAMAsset)sourceAsset).getContents();
						try {
							workDone += 10;
							copyStreamsWithProgress(remoteAssetStream,
									fos, null, true, true, downloadTaskName,
									subMonitor);
						} catch (Exception e) {
							logger.error(e.getLocalizedMessage(), e);
							throw new RAMRuntimeException(ClientMessages
									.getString("AssetUtil.23"), e); //$NON-NLS-1$
						} finally {
							if (remoteAssetStream != null) {
								remoteAssetStream.close();
							}
							if (fos != null) {
								fos.close();
							}
							if (subMonitor != null) {
								subMonitor.done();
							}
						}
					}else if (sourceAsset.getArtifactsRoot() instanceof LocalArchiveFolderArtifact) {
						InputStream localArchiveStream = new FileInputStream(((LocalArchiveFolderArtifact) sourceAsset.getArtifactsRoot()).getArchiveFile());
						try {
							workDone += 10;
							copyStreamsWithProgress(localArchiveStream, fos, null, true, true, downloadTaskName, subMonitor);
						} catch (Exception e) {
							logger.error(e.getLocalizedMessage(), e);
							throw new RAMRuntimeException(ClientMessages.getString("AssetUtil.23"), e);
						}
						finally {
							localArchiveStream.close();
							fos.close();
							subMonitor.done();
						}
					} else {
						zos=new ZipOutputStream(fos);
						// The list includes folders and also their nested children, produced in
						// depth-first order by the static helper below.
						com.ibm.ram.common.data.Artifact[] artifacts = computeArtifactsAsFlatList(sourceAsset);						
						workDone += 3;
						ramStatusMonitor.worked(3);
						String manifestMessage = MessageFormat.format(ClientMessages.getString("AssetUtil.BUILD_MANIEFEST_ASSET"), (new Object[] { sourceAsset })); //$NON-NLS-1$
						ramStatusMonitor.subTask(manifestMessage);
						if (!monitor.isCanceled()) {
							try {
								if (zos != null) {
									// An empty manifest.rmd entry is written before any artifact
									// entries.
									zos.putNextEntry(new ZipEntry("manifest.rmd")); //$NON-NLS-1$
									zos.closeEntry();
								}

								// workDone tracks units of the 10 reported so far. With no
								// artifacts, 3 + 7 = 10, so the final finally block adds nothing
								// more.
								if (artifacts.length == 0) {
									workDone += 7;
									monitor.worked(7);
								} else {
									subMonitor = new RAMStatusMonitor(monitor, 7);
									String addArtifactsMessage = MessageFormat.format(ClientMessages.getString("AssetUtil.PACKAGE_ASSET_ADD_ARTIFACTS"), (new Object[] { getAsset() })); //$NON-NLS-1$
									subMonitor.beginTask(addArtifactsMessage,	artifacts.length);
									// Each iteration advances the sub-monitor by one unit in its
									// finally block, so with 4 artifacts it reaches 4 of 4 even if
									// some of them fail.
									for (int i = 0; ! monitor.isCanceled() && i < artifacts.length; i++) {
										Object current = artifacts[i];
										try {
											// Artifacts without a name are reported as warnings
											// and are neither zipped nor added to the root.
											if (((com.ibm.ram.common.data.Artifact) current)
													.getName() == null
													|| "".equals(((com.ibm.ram.common.data.Artifact) current) //$NON-NLS-1$
															.getName())) {
												String invalidArtifactMessage = MessageFormat
														.format(
																ClientMessages
																		.getString("AssetUtil.INVALID_ARTIFACT"), (new Object[] { sourceAsset })); //$NON-NLS-1$
												ramStatusMonitor
														.appendStatus(
																current,
																IStatus.WARNING,
																1011,
																invalidArtifactMessage,
																null);
												logger.warn(invalidArtifactMessage);
											} else {
												if ((zos != null)
														&& (current instanceof LocalFolderArtifact)) {
													addFolderArtifact(
															zos,
															(LocalFolderArtifact) current,
															ramStatusMonitor);
												} else if ((current instanceof URLArtifact)) {
													RAMURLArtifact urlArtifact = new RAMURLArtifact(
															((URLArtifact) current)
																	.getURL());
													urlArtifact
															.setName(((com.ibm.ram.common.data.Artifact) current)
																	.getName());
													urlArtifact
															.setPath(((com.ibm.ram.common.data.Artifact) current)
																	.getPath());
													current = urlArtifact;
												} else if ((zos != null)
														&& (current instanceof LocalFileArtifact)) {
													addArtifact(
																	zos,
																	(com.ibm.ram.common.data.Artifact) current,
																	((LocalFileArtifact) current)
																			.getContents());
												} else if ((current instanceof com.ibm.ram.common.data.FolderArtifact)
														&& (!(current instanceof RAMFolderArtifact))) {
													RAMFolderArtifact ramFolder = new RAMFolderArtifact(
															getAsset(),
															((com.ibm.ram.common.data.Artifact) current)
																	.getPath(),
															null);
													ramFolder
															.setName(((com.ibm.ram.common.data.Artifact) current)
																	.getName());
													current = ramFolder;
												}
												((RAMFolderArtifact) getAsset().getArtifactsRoot()).addArtifact(((com.ibm.ram.common.data.Artifact) current).getPath(), (com.ibm.ram.common.data.Artifact) current);
											}
										} catch (Exception e) {
											String invalidArtifactMessage = MessageFormat.format(ClientMessages.getString("AssetUtil.INVALID_ARTIFACT"), (new Object[] { sourceAsset })); //$NON-NLS-1$
											ramStatusMonitor.appendStatus(current, IStatus.WARNING, 1011, invalidArtifactMessage, e);
											logger.warn(invalidArtifactMessage);
										} finally {
											subMonitor.worked(1);
										}
									}
									
									workDone += 7;
								}
							}
							finally {
								if (zos != null) {
									zos.finish();
									zos.close();
								}
							}
						}
					}
				}
			} catch (RAMRuntimeException e) {
				// Unchecked RAM exceptions pass through unchanged, and any other Throwable is
				// wrapped below.
				throw e;
			}
			catch (Throwable e) {				
				throw new RAMRuntimeException(e.getLocalizedMessage(), e);
			}
			finally {
				// Finishing and closing the zip stream also closes fos, so both are set to null
				// and fos is not closed a second time. Close errors are ignored so that the
				// original exception, if any, is the one that propagates.
				if (zos != null) {
					try {
						zos.finish();
						zos.close();
					}
					catch (IOException e) {						
					}
					zos = null;
					fos = null;
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
					}
				}
				// Reports whatever part of the 10 units has not yet been counted, so the task
				// always ends at full progress. Example: a cancel right after building the list
				// leaves 7 to report.
				ramStatusMonitor.worked(TOTAL_WORK - workDone);				
		        ramStatusMonitor.done();
			}
		}
		// Runs whether or not the work was cancelled or skipped.
		targetAsset.setArtifactsRoot(this);
	}

	/**
	 * A null buffer is replaced by a 64 KB one. The loop stops on end of stream (-1) or when the
	 * monitor is cancelled. The streams are closed in finally only when the matching flag is set,
	 * and close errors are ignored.
	 */
	private static void copyStreamsWithProgress(InputStream in, OutputStream output, 
			byte buffer[], boolean closeInput, boolean closeOutput, 
			String subProgressMessage, IProgressMonitor monitor) throws IOException {
		try {
			int read = 0;
			int start = 0;
			double workDone = 0.0;
			DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance();
		    format.setMinimumFractionDigits(2);
			monitor.beginTask(ClientMessages.getString("AssetUtil.41"), IProgressMonitor.UNKNOWN); //$NON-NLS-1$			
			if (buffer == null) 
				buffer = new byte[65536];
			// Each read fills only the space left in the buffer, so the buffer is written out only
			// once it is full. Example: reads of 40000 and then at most 25536 bytes fill 65536,
			// which is written, and start resets to 0.
			while (! monitor.isCanceled() && (read = in.read(buffer, start, buffer.length - start)) > -1) {
				start += read;
				if (start >= buffer.length) {
					output.write(buffer);				
					start = 0;
				}
				workDone += (double) read;				
				// Example: 1572864 bytes copied shows as "1.50 MB", with the decimal separator
				// taken from the default locale.
				double megsDone = workDone/MEGA_BYTE;
				String megsDoneString = format.format(megsDone);
				monitor.subTask(subProgressMessage + " (" + megsDoneString + " MB)");
			}
			// Writes the partly filled tail that the loop did not flush.
			if (start > 0) {
				output.write(buffer, 0, start);
			}
		} finally {
			if (closeInput && in != null) {
				try {
					in.close();
				} catch (IOException e) {					
				}
			}
			if (closeOutput && output != null) {
				try {
					output.close();
				} catch (IOException e) {					
				}
			}
			if (monitor != null)
				monitor.done();
		}
	}
	
	/**
	 * Returns all artifacts of the given asset, including the contents of nested folders, as a flat list.  
	 * 
	 * @return an array containing the artifacts of the asset. If the asset has no artifacts root, 
	 * an empty array is returned. 
	 */
	static Artifact[] computeArtifactsAsFlatList(Asset asset) {		
		// An asset without an artifacts root gives an empty array rather than null.
		FolderArtifact rootFolder = asset.getArtifactsRoot();
		if (rootFolder == null)
			return new Artifact[0];		
		Artifact[] currentArtifacts = rootFolder.getChildren();
		List artifacts = new ArrayList();
		processArtifactChildren(currentArtifacts, artifacts);
		return (Artifact[]) artifacts.toArray(new Artifact[artifacts.size()]);
	}

	/**
	 * Appends each artifact and then, for folders identified by the type string "folder", appends
	 * its descendants right after it. Example: [A, F containing B] gives [A, F, B].
	 */
	private static void processArtifactChildren(Artifact[] currentArtifacts, List artifacts) {
		for (int i=0; i<currentArtifacts.length; i++) {
			artifacts.add(currentArtifacts[i]);
			Artifact artifact = currentArtifacts[i];
			if ("folder".equals(artifact.getType()) ) {
				FolderArtifact child = (FolderArtifact)artifact;
				if (child.getChildren().length > 0)
					processArtifactChildren(child.getChildren(), artifacts);
			}				
		}
	}	
}
