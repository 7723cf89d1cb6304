package com.ibm.ram.internal.rich.core.builder;

import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.RepositoryIdentification;
import com.ibm.ram.internal.rich.core.artifactcache.RAMBuilderCacheManager;
import com.ibm.ram.internal.rich.core.artifactcache.RAMCopyArtifactEntry;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.rich.core.IAssetIdentifier;
import com.ibm.ram.rich.core.RichClientCorePlugin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The asset artifact builder of a project: the artifacts of asset versions linked into the
 * project (each linked file knows its control file entry by the entry's key, a persistent property),
 * and the project's control file (rambuild.xml) that lists the entries.
 */
public class RAMBuilderUtilities {

	private static final Logger logger = Logger.getLogger(RAMBuilderUtilities.class);

	/** The name of a project's control file. */
	public static final String CONTROL_FILE_NAME = "rambuild.xml"; //$NON-NLS-1$

	/** The separator of an entry's artifact paths. */
	private static final String PATH_SEPARATOR = "///"; //$NON-NLS-1$

	private static QualifiedName property(String name) {
		return new QualifiedName(RichClientCorePlugin.getPluginId(), name);
	}

	private static String getEntryKey(IResource resource) {
		try {
			return resource.exists() ? resource.getPersistentProperty(property("ramCacheEntryKey")) : null; //$NON-NLS-1$
		} catch (CoreException e) {
			return null;
		}
	}

	/** Whether the resource is linked to an asset's artifact by the builder. */
	public static boolean hasBuilderProperties(IResource resource) {
		return getEntryKey(resource) != null;
	}

	public static String getGuidFromLinkedRAMResource(IResource resource) {
		String key = getEntryKey(resource);
		return key == null ? null : new RAMCopyArtifactEntry(key, null).getGuid();
	}

	public static String getVersionFromLinkedRAMResource(IResource resource) {
		String key = getEntryKey(resource);
		return key == null ? null : new RAMCopyArtifactEntry(key, null).getVersion();
	}

	/** The project's control file, or null where it has none (the builder action then offers to create it). */
	public static IFile getProjectControlFile(IProject project) {
		IFile controlFile = project.getFile(CONTROL_FILE_NAME);
		return controlFile.exists() ? controlFile : null;
	}

	/** Creates the project's control file, with no entries, where it has none, and gives the project the builder's nature. */
	public static void createControlFileIfNecessary(IProject project) {
		addRAMNature(project);
		if (getProjectControlFile(project) == null) {
			saveArtifactsToCopyToXML(new ArrayList<RAMCopyArtifactEntry>(), project);
		}
	}

	/** The entries of the project's control file (none when it has no control file). */
	public static List<RAMCopyArtifactEntry> getAllArtifactsToCopyFromXML(IProject project) {
		return getAllArtifactsToCopyFromXML(project, false);
	}

	/** As above; when strict, null where the control file exists but cannot be read. */
	private static List<RAMCopyArtifactEntry> getAllArtifactsToCopyFromXML(IProject project, boolean strict) {
		List<RAMCopyArtifactEntry> entries = new ArrayList<RAMCopyArtifactEntry>();
		IFile controlFile = project.getFile(CONTROL_FILE_NAME);
		if (!controlFile.exists()) {
			return entries;
		}
		try {
			byte[] content = WorkspaceUtil.getStreamBytes(controlFile.getContents(true));
			String[] lines = new String(content, "UTF-8").split("\n"); //$NON-NLS-1$ //$NON-NLS-2$
			int line = 0;
			InputStream in = new ByteArrayInputStream(content);
			try {
				Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
				NodeList nodes = document.getElementsByTagName("entry"); //$NON-NLS-1$
				for (int i = 0; i < nodes.getLength(); i++) {
					Element element = (Element) nodes.item(i);
					RAMCopyArtifactEntry entry = new RAMCopyArtifactEntry(element.getAttribute("key"), //$NON-NLS-1$
							element.getAttribute("destination")); //$NON-NLS-1$
					entry.setAssetName(element.getAttribute("name")); //$NON-NLS-1$
					entry.setConnectionInfo(element.getAttribute("connection")); //$NON-NLS-1$
					entry.setPreserveArtifactPath(Boolean.valueOf(element.getAttribute("preservePath")).booleanValue()); //$NON-NLS-1$
					while (line < lines.length && lines[line].indexOf("<entry") < 0) { //$NON-NLS-1$
						line++;
					}
					entry.setLineNumber(++line);
					entries.add(entry);
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			logger.warn("Unable to read " + controlFile.getFullPath(), e); //$NON-NLS-1$
			if (strict) {
				return null;
			}
		}
		return entries;
	}

	private static String escape(String value) {
		return value == null ? "" : value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	}

	/** Writes the entries as the project's control file. */
	public static void saveArtifactsToCopyToXML(List entries, IProject project) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rambuild>\n"); //$NON-NLS-1$
		for (Object each : entries) {
			RAMCopyArtifactEntry entry = (RAMCopyArtifactEntry) each;
			xml.append("\t<entry key=\"").append(escape(entry.getEntryKey())) //$NON-NLS-1$
					.append("\" destination=\"").append(escape(entry.getArtifactDestination())) //$NON-NLS-1$
					.append("\" name=\"").append(escape(entry.getAssetName())) //$NON-NLS-1$
					.append("\" connection=\"").append(escape(entry.getConnectionInfo())) //$NON-NLS-1$
					.append("\" preservePath=\"").append(entry.isPreserveArtifactPath()).append("\"/>\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		xml.append("</rambuild>\n"); //$NON-NLS-1$
		IFile controlFile = project.getFile(CONTROL_FILE_NAME);
		try {
			InputStream in = new ByteArrayInputStream(xml.toString().getBytes("UTF-8")); //$NON-NLS-1$
			if (controlFile.exists()) {
				controlFile.setContents(in, true, true, new NullProgressMonitor());
			} else {
				controlFile.create(in, true, new NullProgressMonitor());
			}
		} catch (Exception e) {
			logger.warn("Unable to write " + controlFile.getFullPath(), e); //$NON-NLS-1$
		}
	}

	/**
	 * The entry of the project's control file (or of the entries given) that the linked resource
	 * was made from, or null.
	 */
	public static RAMCopyArtifactEntry findEntryForResourceInProjectControlFile(IResource resource, List entries) {
		String key = getEntryKey(resource);
		if (key == null) {
			return null;
		}
		for (Object each : entries != null ? entries : getAllArtifactsToCopyFromXML(resource.getProject())) {
			if (key.equals(((RAMCopyArtifactEntry) each).getEntryKey())) {
				return (RAMCopyArtifactEntry) each;
			}
		}
		return null;
	}

	/**
	 * The entry of the project's control file that links the artifact that this key names (the
	 * asset version's GUID and version and the artifact's path, separated by "#"), or null.
	 */
	public static RAMCopyArtifactEntry findEntryForKeyInProjectControlFile(String key, IProject project) {
		RAMCopyArtifactEntry wanted = new RAMCopyArtifactEntry(key, null);
		for (RAMCopyArtifactEntry entry : getAllArtifactsToCopyFromXML(project)) {
			if (wanted.getGuid().equals(entry.getGuid()) && String.valueOf(wanted.getVersion()).equals(entry.getVersion())
					&& getArtifactPaths(entry).contains(wanted.getArtifactPath())) {
				return entry;
			}
		}
		return null;
	}

	/** The entries that link artifacts of the same asset version as the entry of this key. */
	public static RAMCopyArtifactEntry[] findEntriesFromSameAsset(String entryKey, List entries) {
		RAMCopyArtifactEntry key = new RAMCopyArtifactEntry(entryKey, null);
		List<RAMCopyArtifactEntry> same = new ArrayList<RAMCopyArtifactEntry>();
		for (Object each : entries) {
			RAMCopyArtifactEntry entry = (RAMCopyArtifactEntry) each;
			if (key.getGuid().equals(entry.getGuid()) && String.valueOf(key.getVersion()).equals(entry.getVersion())) {
				same.add(entry);
			}
		}
		return same.toArray(new RAMCopyArtifactEntry[same.size()]);
	}

	private static List<String> getArtifactPaths(RAMCopyArtifactEntry entry) {
		List<String> paths = new ArrayList<String>();
		if (entry.getArtifactPath() != null) {
			for (String path : entry.getArtifactPath().split(PATH_SEPARATOR)) {
				if (path.length() > 0) {
					paths.add(path);
				}
			}
		}
		return paths;
	}

	/** Takes the artifact paths out of the entry. */
	public static void removeArtifactPathsFromEntry(RAMCopyArtifactEntry entry, String[] artifactPaths) {
		List<String> paths = getArtifactPaths(entry);
		paths.removeAll(Arrays.asList(artifactPaths));
		entry.setArtifactPath(join(paths));
	}

	private static String join(Iterable<String> paths) {
		StringBuilder joined = new StringBuilder();
		for (String path : paths) {
			joined.append(joined.length() > 0 ? PATH_SEPARATOR : "").append(path); //$NON-NLS-1$
		}
		return joined.toString();
	}

	/**
	 * The entry's artifact path that the resource stands for: the one that ends with the
	 * resource's name, or else the entry's first path.
	 */
	public static String getBestArtifactPathForResourceFromEntry(IResource resource, RAMCopyArtifactEntry entry) {
		List<String> paths = entry == null ? new ArrayList<String>() : getArtifactPaths(entry);
		for (String path : paths) {
			if (path.endsWith(resource.getName())) {
				return path;
			}
		}
		return paths.isEmpty() ? "" : paths.get(0); //$NON-NLS-1$
	}

	/** The connection info of a repository connection: its URL, ";" and its id. */
	private static String getConnectionInfo(RepositoryConnection connection) {
		return connection.getUrl() + ';' + connection.getId();
	}

	public static String getEntryConnectionInfo(RAMCopyArtifactEntry entry) {
		return entry.getConnectionInfo();
	}

	/** The repository that the connection info names. */
	public static RepositoryIdentification getRepositoryIdentifier(String connectionInfo) {
		int idx = connectionInfo == null ? -1 : connectionInfo.lastIndexOf(';');
		if (idx < 0) {
			return null;
		}
		RepositoryConnection connection = getConnection(connectionInfo);
		return new RepositoryIdentification(connectionInfo.substring(idx + 1), connectionInfo.substring(0, idx),
				connection != null ? connection.getLoginID() : null);
	}

	public static RepositoryIdentification getRepositoryIdentifier(RAMCopyArtifactEntry entry) {
		return getRepositoryIdentifier(entry.getConnectionInfo());
	}

	/** The connection that the connection info names (by its id), or null. */
	public static RepositoryConnection getConnection(String connectionInfo) {
		int idx = connectionInfo == null ? -1 : connectionInfo.lastIndexOf(';');
		if (idx < 0) {
			return null;
		}
		RepositoryConnection[] connections = RepositoriesManager.getInstance().getAllRepositoriesWithId(
				connectionInfo.substring(idx + 1));
		return connections.length > 0 ? connections[0] : null;
	}

	/**
	 * Links the artifacts (by their information in the asset's artifact tree, whose path is the
	 * artifact's own path in its asset) into the container.
	 */
	public static void processArtifactsToLink(IContainer destination, boolean preserveArtifactPaths,
			IAssetIdentifier asset, ArtifactInformation[] artifacts) {
		String[] paths = new String[artifacts == null ? 0 : artifacts.length];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = artifacts[i].getPath() == null || artifacts[i].getPath().length() == 0 ? artifacts[i].getName()
					: artifacts[i].getPath();
		}
		processArtifactsToLink(destination, preserveArtifactPaths, asset, paths);
	}

	/** Links the artifacts (as the client API names them) into the container. */
	public static void processArtifactsToLink(IContainer destination, boolean preserveArtifactPaths,
			IAssetIdentifier asset, List<Artifact> artifacts) {
		String[] paths = new String[artifacts.size()];
		for (int i = 0; i < paths.length; i++) {
			Artifact artifact = artifacts.get(i);
			paths[i] = artifact.getPath() == null || artifact.getPath().length() == 0 ? artifact.getName() : artifact
					.getPath() + '/' + artifact.getName();
		}
		processArtifactsToLink(destination, preserveArtifactPaths, asset, paths);
	}

	private static void processArtifactsToLink(IContainer destination, boolean preserveArtifactPaths,
			IAssetIdentifier asset, String[] artifactPaths) {
		RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(asset.getRepository());
		processArtifactsToLink(destination, preserveArtifactPaths, asset.getGUID(), asset.getVersion(), asset.getName(),
				connection != null ? RepositoryUtilities.createRepositoryIdentification(connection) : null, artifactPaths);
	}

	/**
	 * Links the artifacts of the asset version into the container: each artifact's files are
	 * fetched into the builder's cache and linked in (under their paths in the asset, or flat),
	 * marked with the key of their control file entry, and the project's control file gets the
	 * entry (one for each asset version and destination, with all its artifact paths).
	 */
	public static void processArtifactsToLink(IContainer destination, boolean preserveArtifactPaths, String guid,
			String version, String assetName, RepositoryIdentification repository, String[] artifactPaths) {
		IProject project = destination.getProject();
		addRAMNature(project);
		List entries = getAllArtifactsToCopyFromXML(project, true);
		if (entries == null) {
			return;
		}
		String destinationPath = destination.getProjectRelativePath().toString();
		RAMCopyArtifactEntry entry = null;
		for (Object each : entries) {
			RAMCopyArtifactEntry candidate = (RAMCopyArtifactEntry) each;
			if (guid.equals(candidate.getGuid()) && String.valueOf(version).equals(candidate.getVersion())
					&& destinationPath.equals(candidate.getArtifactDestination())) {
				entry = candidate;
			}
		}
		if (entry == null) {
			entry = new RAMCopyArtifactEntry(guid + '#' + version + '#', destinationPath);
			entries.add(entry);
		}
		AssetIdentification id = new AssetIdentification(guid, version, false, repository);
		// an asset named by its identification alone (a related asset) takes its name from the repository
		entry.setAssetName(assetName != null && assetName.length() > 0 ? assetName : RAMBuilderCacheManager.getInstance()
				.getCachedAssetName(id));
		entry.setPreserveArtifactPath(preserveArtifactPaths);
		RepositoryConnection connection = repository != null ? RepositoriesManager.getInstance().findRepository(
				repository) : null;
		if (connection != null) {
			entry.setConnectionInfo(getConnectionInfo(connection));
		}
		Set<String> paths = new LinkedHashSet<String>(getArtifactPaths(entry));
		paths.addAll(Arrays.asList(artifactPaths));
		entry.setArtifactPath(join(paths));
		for (int i = 0; i < artifactPaths.length; i++) {
			File[] files = RAMBuilderCacheManager.getInstance().getCachedArtifact(
					AssetFileUtilities.createAssetIdentifier(id, assetName), artifactPaths[i], null,
					new NullProgressMonitor());
			for (int f = 0; f < files.length; f++) {
				if (files[f] != null) {
					link(destination, preserveArtifactPaths ? new Path(artifactPaths[i]).removeLastSegments(1).toString()
							: "", files[f], entry.getEntryKey()); //$NON-NLS-1$
				}
			}
		}
		saveArtifactsToCopyToXML(entries, project);
	}

	/** Gives the project the builder's nature (its linked artifacts are kept only in such projects). */
	private static void addRAMNature(IProject project) {
		try {
			if (RAMNature.hasRAMNature(project)) {
				return;
			}
			IProjectDescription description = project.getDescription();
			String[] natures = description.getNatureIds();
			String[] added = new String[natures.length + 1];
			System.arraycopy(natures, 0, added, 0, natures.length);
			added[natures.length] = RAMNature.NATURE_ID;
			description.setNatureIds(added);
			project.setDescription(description, new NullProgressMonitor());
		} catch (CoreException e) {
			logger.warn("Unable to add the asset artifact builder's nature to " + project.getName(), e); //$NON-NLS-1$
		}
	}

	private static void link(IContainer destination, String folderPath, File file, String entryKey) {
		try {
			IContainer container = destination;
			for (String segment : new Path(folderPath).segments()) {
				IFolder folder = container.getFolder(new Path(segment));
				if (!folder.exists()) {
					folder.create(true, true, new NullProgressMonitor());
				}
				container = folder;
			}
			IFile target = container.getFile(new Path(file.getName()));
			target.createLink(new Path(file.getAbsolutePath()), IResource.REPLACE, new NullProgressMonitor());
			target.setPersistentProperty(property("ramCacheEntryKey"), entryKey); //$NON-NLS-1$
			target.setPersistentProperty(property("ramRefresh"), Long.toString(System.currentTimeMillis())); //$NON-NLS-1$
		} catch (CoreException e) {
			logger.warn("Unable to link " + file, e); //$NON-NLS-1$
		}
	}
}
