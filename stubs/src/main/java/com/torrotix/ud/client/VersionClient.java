/*
 * Stand-in for the deploy server's client library (the server is not to be had here): a plain stand-in that
 * keeps components and their versions in a folder on this machine, named by the server URL, which must be a
 * file: URL (server.url=file:///path/to/store in the agent's installed.properties). A component is a folder
 * STORE/COMPONENT that must exist; each version is a folder STORE/COMPONENT/VERSION holding version.properties
 * (id, type, repository type, properties and links), the package manifest and the uploaded files under files/.
 * Errors read as the server's: "400 The value given for "component"|"version" ...".
 */
package com.torrotix.ud.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.UUID;
import java.util.stream.Stream;

public class VersionClient {

	private final File store;

	public VersionClient(URI url, String user, String password) {
		store = "file".equalsIgnoreCase(url.getScheme()) ? new File(url.getPath()) : null;
	}

	public UUID getVersionId(String component, String version) throws IOException {
		File versionFolder = new File(componentFolder(component), version);
		if (!versionFolder.isDirectory()) {
			throw new IOException("400 The value given for \"version\" is not a version of " + component + ": " + version);
		}
		return UUID.fromString(read(versionFolder).getProperty("id"));
	}

	public UUID createZosVersion(String component, String version, String type, String manifestPath, String repositoryType)
			throws IOException {
		File versionFolder = new File(componentFolder(component), version);
		if (!versionFolder.mkdir()) {
			throw new IOException("400 The value given for \"version\" already exists or cannot be created: " + version);
		}
		UUID id = UUID.randomUUID();
		Properties props = new Properties();
		props.setProperty("id", id.toString());
		props.setProperty("type", type);
		if (repositoryType != null) {
			props.setProperty("repository.type", repositoryType);
		}
		write(versionFolder, props);
		Files.copy(new File(manifestPath).toPath(), new File(versionFolder, new File(manifestPath).getName()).toPath());
		return id;
	}

	/** Copies the files under base that match an include pattern and no exclude pattern into the version. */
	public void addVersionFiles(String component, String version, File base, String offset, String[] includes,
			String[] excludes, boolean saveExecuteBits, boolean verbose, String charset, String[] extensions)
			throws IOException {
		getVersionId(component, version);
		Path target = new File(new File(componentFolder(component), version), "files").toPath();
		Path root = base.toPath();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path relative = root.relativize(file);
				if (Files.isRegularFile(file) && matches(includes, relative) && !matches(excludes, relative)) {
					Path copy = target.resolve(relative.toString());
					Files.createDirectories(copy.getParent());
					Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	public void addVersionLink(String version, String component, String name, String link) throws IOException {
		setValue(component, version, "link." + name, link);
	}

	public void setVersionProperty(String version, String component, String name, String value, boolean secure)
			throws IOException {
		setValue(component, version, "property." + name, value);
	}

	private void setValue(String component, String version, String key, String value) throws IOException {
		getVersionId(component, version);
		File versionFolder = new File(componentFolder(component), version);
		Properties props = read(versionFolder);
		props.setProperty(key, value);
		write(versionFolder, props);
	}

	private static boolean matches(String[] patterns, Path relative) {
		for (String pattern : patterns) {
			PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + pattern);
			if (matcher.matches(relative)) {
				return true;
			}
		}
		return false;
	}

	private File componentFolder(String component) throws IOException {
		if (store == null || !store.isDirectory()) {
			throw new IOException("Connection refused: no version store folder at the server URL (a file: URL)");
		}
		File folder = new File(store, component);
		if (!folder.isDirectory()) {
			throw new IOException("400 The value given for \"component\" is not a component: " + component);
		}
		return folder;
	}

	private static Properties read(File versionFolder) throws IOException {
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(new File(versionFolder, "version.properties"))) {
			props.load(in);
		}
		return props;
	}

	private static void write(File versionFolder, Properties props) throws IOException {
		try (OutputStream out = new FileOutputStream(new File(versionFolder, "version.properties"))) {
			props.store(out, null);
		}
	}
}
