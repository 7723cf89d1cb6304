/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.repository;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.ibm.websphere.management.exception.RepositoryException;

/**
 * The configuration repository of this process: each document is the file of its URI under the
 * profile's config folder (the system property user.install.root, else the working folder, as the
 * profile's USER_INSTALL_ROOT variable).
 */
public class ConfigRepositoryFactory {

	private static File file(String uri) {
		return new File(new File(System.getProperty("user.install.root", System.getProperty("user.dir")), "config"), uri);
	}

	private static final ConfigRepository repository = new ConfigRepository() {

		// This stub ignores type and depth and lists every file under the folder, however deep;
		// WebSphere's repository uses them to choose which kind of resource to list and how many
		// levels down.
		public synchronized String[] listResourceNames(String parent, int type, int depth) {
			List names = new ArrayList();
			list(file(parent), parent.endsWith("/") ? parent : parent + "/", names);
			return (String[]) names.toArray(new String[names.size()]);
		}

		private void list(File folder, String prefix, List names) {
			File[] files = folder.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].isDirectory()) {
					list(files[i], prefix + files[i].getName() + "/", names);
				} else {
					names.add(prefix + files[i].getName());
				}
			}
		}

		public synchronized DocumentContentSource extract(String uri) throws RepositoryException {
			try {
				return new DocumentContentSource(new Document(uri), new ByteArrayInputStream(Files.readAllBytes(file(uri).toPath())));
			} catch (IOException e) {
				throw new RepositoryException("No such document: " + uri);
			}
		}

		public synchronized void create(DocumentContentSource content) throws RepositoryException {
			if (file(content.getDocument().getURI()).exists()) {
				throw new RepositoryException("Document exists: " + content.getDocument().getURI());
			}
			write(content);
		}

		public synchronized void create(DocumentContentSource[] contents) throws RepositoryException {
			for (int i = 0; i < contents.length; i++) {
				create(contents[i]);
			}
		}

		public synchronized void modify(DocumentContentSource content) throws RepositoryException {
			if (!file(content.getDocument().getURI()).isFile()) {
				throw new RepositoryException("No such document: " + content.getDocument().getURI());
			}
			write(content);
		}

		public synchronized void delete(Document document) throws RepositoryException {
			if (!file(document.getURI()).delete()) {
				throw new RepositoryException("No such document: " + document.getURI());
			}
		}
	};

	private static void write(DocumentContentSource content) throws RepositoryException {
		File file = file(content.getDocument().getURI());
		file.getParentFile().mkdirs();
		try {
			InputStream in = content.getSource();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RepositoryException(e.toString());
		}
	}

	public static ConfigRepository getConfigRepository() {
		return repository;
	}
}
