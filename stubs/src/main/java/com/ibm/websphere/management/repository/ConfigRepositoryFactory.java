/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.repository;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.ibm.websphere.management.exception.RepositoryException;

/** The configuration repository of this process: its documents are kept in memory by URI. */
public class ConfigRepositoryFactory {

	private static final Map documents = new TreeMap();

	private static final ConfigRepository repository = new ConfigRepository() {

		public synchronized String[] listResourceNames(String parent, int type, int depth) {
			String prefix = parent.endsWith("/") ? parent : parent + "/";
			List names = new ArrayList();
			for (Iterator it = documents.keySet().iterator(); it.hasNext();) {
				String uri = (String) it.next();
				if (uri.startsWith(prefix)) {
					names.add(uri);
				}
			}
			return (String[]) names.toArray(new String[names.size()]);
		}

		public synchronized DocumentContentSource extract(String uri) throws RepositoryException {
			byte[] content = (byte[]) documents.get(uri);
			if (content == null) {
				throw new RepositoryException("No such document: " + uri);
			}
			return new DocumentContentSource(new Document(uri), new ByteArrayInputStream(content));
		}

		public synchronized void create(DocumentContentSource content) throws RepositoryException {
			if (documents.containsKey(content.getDocument().getURI())) {
				throw new RepositoryException("Document exists: " + content.getDocument().getURI());
			}
			documents.put(content.getDocument().getURI(), read(content.getSource()));
		}

		public synchronized void create(DocumentContentSource[] contents) throws RepositoryException {
			for (int i = 0; i < contents.length; i++) {
				create(contents[i]);
			}
		}

		public synchronized void modify(DocumentContentSource content) throws RepositoryException {
			extract(content.getDocument().getURI());
			documents.put(content.getDocument().getURI(), read(content.getSource()));
		}

		public synchronized void delete(Document document) throws RepositoryException {
			if (documents.remove(document.getURI()) == null) {
				throw new RepositoryException("No such document: " + document.getURI());
			}
		}
	};

	private static byte[] read(InputStream in) throws RepositoryException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new RepositoryException(e.toString());
		}
	}

	public static ConfigRepository getConfigRepository() {
		return repository;
	}
}
