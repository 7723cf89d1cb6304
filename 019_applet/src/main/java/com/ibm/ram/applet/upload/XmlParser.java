package com.ibm.ram.applet.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ProgressMonitor;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Parses XML files for imports.
 */
public class XmlParser {
	
	/**
	 * Matched against the text from the last dot with case-sensitive equals, so "a.XSD" is not
	 * treated as XML.
	 */
	private static final String[] XML_EXTENSIONS = new String[]{".xml",".wsdl",".xsd",".bpel",".emx",".rdf",".xsl",".xslt",".xul",".xhtml",".ent",".dtd",".atom",".owl",".vxml",".fo",".rng",".sch",".svg",".rss",".plist",".xht",".mathml"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-=12$ //$NON-NLS-13$ //$NON-NLS-14$ //$NON-NLS-15$ //$NON-NLS-16$ //$NON-NLS-17$ //$NON-NLS-18$ //$NON-NLS-19$ //$NON-NLS-20$ //$NON-NLS-21$ //$NON-NLS-22$ //$NON-NLS-23$
	private static final String WSDL_NAMESPACE = "http://schemas.xmlsoap.org/wsdl/"; //$NON-NLS-1$
	private static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$
	private static final String IMPORT_ELEMENT = "import"; //$NON-NLS-1$
	private static final String INCLUDE_ELEMENT = "include"; //$NON-NLS-1$
	private static final String LOCATION_ATTRIBUTE = "location"; //$NON-NLS-1$
	private static final String SCHEMA_LOCATION_ATTRIBUTE = "schemaLocation"; //$NON-NLS-1$

	/**
	 * File whose references are being recorded. Relative import locations resolve against its
	 * parent directory, and parse saves and restores it around every nested call.
	 */
	private File currentFile;
	/**
	 * Forward index from referring file to referenced files. It is kept in step with the reverse
	 * map below by suggest and remove.
	 */
	private Map<File,List<File>> uploadedFileToSuggestedFilesMap = new HashMap<File,List<File>>();
	private Map<File,List<File>> suggestedFileToUploadedFilesMap = new HashMap<File,List<File>>();

	/**
	 * Clear the cache.
	 */
	public void clear() {
		uploadedFileToSuggestedFilesMap.clear();
		suggestedFileToUploadedFilesMap.clear();
	}

	/**
	 * Close an input stream.
	 * @param in Input stream to close.
	 */
	private void closeInputStream(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Get an input stream to a file.
	 * @param file File to return input stream for.
	 * @return Input stream.
	 */
	private InputStream getInputStream(File file) {
		if (file != null) {
			try {
				return new FileInputStream(file);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * Existing uploaded files that may be of interest.
	 * @return Files.
	 */
	public Set<File> getSuggestedFileSet() {
		// Returns the live key set, so later suggest, remove or clear calls show through it.
		return suggestedFileToUploadedFilesMap.keySet();
	}

	/**
	 * True if filename is XML file.
	 * @param filename File name.
	 * @return True if file name indicates an XML file.
	 */
	private boolean isXml(String filename) {
		// Uses the last dot, so "a.b.xsd" yields ".xsd". A name with no dot is never XML.
		int dot = filename.lastIndexOf('.');
		if (dot > -1) {
			String ext = filename.substring(dot);
			for (int i=0;i<XML_EXTENSIONS.length;++i) {
				if (XML_EXTENSIONS[i].equals(ext)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Parse an XML file or all XML files in a directory.
	 * @param file File or directory to parse.
	 * @param progressMonitor To monitor progress.
	 */
	public void parse(File file, ProgressMonitor progressMonitor) {
		if (file != null) {
			// Saved because suggest calls back into parse for referenced files. Restoring it keeps
			// later references of the outer file resolved against the outer file's directory.
			File tmp = currentFile;
			currentFile = file;
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null) {
					for (int i=0;i<files.length;++i) {
						if (progressMonitor != null && progressMonitor.isCanceled()) {
							break;
						}
						if (progressMonitor != null) {
							// Progress is the index within this directory only, not a count across
							// the whole tree.
							progressMonitor.setProgress(i);
							progressMonitor.setNote(file.getName());
						}
						parse(files[i], progressMonitor);
					}
				}
			} else if (isXml(file.getName()) && (progressMonitor == null || !progressMonitor.isCanceled())) {
				InputStream in = null;
				try {
					in = getInputStream(file);
					parseXml(in, progressMonitor);
				} finally {
					closeInputStream(in);
				}
			}
			currentFile = tmp;
		}
	}

	/**
	 * Parse XML import element.
	 * @param node Node representing an XML import element.
	 * @param progressMonitor Progress monitor.
	 */
	private void parseImport(Node node, ProgressMonitor progressMonitor) {
		NamedNodeMap attributies = node.getAttributes();
		String location = null;
		Attr locAttr = (Attr)attributies.getNamedItem(LOCATION_ATTRIBUTE);
		if (locAttr != null) {
			location = locAttr.getNodeValue();
		}
		Attr schemaLocAttr = (Attr)attributies.getNamedItem(SCHEMA_LOCATION_ATTRIBUTE);
		if (schemaLocAttr != null) {
			// When both attributes are present, schemaLocation wins over location.
			location = schemaLocAttr.getNodeValue();
		}
		if (location != null) {
			File importedFile = new File(currentFile.getParentFile(), location);
			// Only references naming an existing file on disk are followed; any other location is
			// ignored.
			if (importedFile.exists()) {
				suggest(importedFile, progressMonitor);
			}
		}
	}

	/**
	 * Parse XML include element.
	 * @param node Node representing an XML include element.
	 * @param progressMonitor Progress monitor.
	 */
	private void parseInclude(Node node, ProgressMonitor progressMonitor) {
		NamedNodeMap attributies = node.getAttributes();
		String location = null;
		// An include is read only through schemaLocation, unlike import.
		Attr schemaLocAttr = (Attr)attributies.getNamedItem(SCHEMA_LOCATION_ATTRIBUTE);
		if (schemaLocAttr != null) {
			location = schemaLocAttr.getNodeValue();
		}
		if (location != null) {
			File importedFile = new File(currentFile.getParentFile(), location);
			if (importedFile.exists()) {
				suggest(importedFile, progressMonitor);
			}
		}
	}

	/**
	 * Parse XML document
	 * @param in Input stream on XML document
	 * @param progressMonitor Progress monitor.
	 */
	private void parseXml(InputStream in, ProgressMonitor progressMonitor) {
		if (in != null) {
			try {
				if (progressMonitor != null && progressMonitor.isCanceled()) {
					return;
				}
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Required for getElementsByTagNameNS below; without namespace awareness those
				// lookups by namespace find nothing.
				factory.setNamespaceAware(true);
				// Do not resolve external entities or DTDs
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
				factory.setExpandEntityReferences(false);
				DocumentBuilder documentBuilder = factory.newDocumentBuilder();
				Document document = documentBuilder.parse(in);

				// XSD imports, then XSD includes, then WSDL imports are scanned. Cancellation is
				// checked before each element, so a cancel stops all remaining scans.
				NodeList xsdImports = document.getElementsByTagNameNS(XSD_NAMESPACE, IMPORT_ELEMENT);
				for (int i=0;i<xsdImports.getLength();++i) {
					if (progressMonitor != null && progressMonitor.isCanceled()) {
						return;
					}
					parseImport(xsdImports.item(i), progressMonitor);
				}
				
				NodeList xsdIncludes = document.getElementsByTagNameNS(XSD_NAMESPACE, INCLUDE_ELEMENT);
				for (int i=0;i<xsdIncludes.getLength();++i) {
					if (progressMonitor != null && progressMonitor.isCanceled()) {
						return;
					}
					parseInclude(xsdIncludes.item(i), progressMonitor);
				}
				
				NodeList wsdlImports = document.getElementsByTagNameNS(WSDL_NAMESPACE, IMPORT_ELEMENT);
				for (int i=0;i<wsdlImports.getLength();++i) {
					if (progressMonitor != null && progressMonitor.isCanceled()) {
						return;
					}
					parseImport(wsdlImports.item(i), progressMonitor);
				}
				
			} catch (ParserConfigurationException e) {
				// Failures are printed and swallowed, so one unreadable or malformed file does not
				// stop a directory walk.
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Remove cache entry for removed files.
	 * @param file Removed file.
	 */
	public void remove(File file) {
		// Keeps both maps in step. A suggested file whose last referrer is removed drops out of
		// getSuggestedFileSet.
		List<File> suggestedFiles = uploadedFileToSuggestedFilesMap.remove(file);
		if (suggestedFiles != null) {
			for (File suggestedFile : suggestedFiles) {
				File key = canonical(suggestedFile);
				List<File> uploadedFiles = suggestedFileToUploadedFilesMap.get(key);
				if (uploadedFiles != null) {
					uploadedFiles.remove(file);
					if (uploadedFiles.isEmpty()) {
						suggestedFileToUploadedFilesMap.remove(key);
					}
				}
			}
		}
	}

	/**
	 * Suggest a file may be of interest for analysis.
	 * @param suggestion File to paert.
	 * @param progressMonitor Progress monitor.
	 */
	private void suggest(File suggestion, ProgressMonitor progressMonitor) {
		List<File> suggestedFiles = uploadedFileToSuggestedFilesMap.get(currentFile);
		if (suggestedFiles == null) {
			suggestedFiles = new ArrayList<File>();
			uploadedFileToSuggestedFilesMap.put(currentFile, suggestedFiles);
		}
		// The suggestion is recorded before it is parsed. If the same path comes back for the same
		// referrer, it is not parsed again, which ends cycles such as A to B to A when the paths
		// repeat exactly.
		if (!suggestedFiles.contains(suggestion)) {
			suggestedFiles.add(suggestion);
			parse(suggestion, progressMonitor);
		}
		// The reverse map key is stored in canonical form; if canonicalization fails, the
		// path as given is kept.
		suggestion = canonical(suggestion);
		List<File> uploadedFiles = suggestedFileToUploadedFilesMap.get(suggestion);
		if (uploadedFiles == null) {
			uploadedFiles = new ArrayList<File>();
			suggestedFileToUploadedFilesMap.put(suggestion, uploadedFiles);
		}
		if (!uploadedFiles.contains(currentFile)) {
			uploadedFiles.add(currentFile);
		}
	}

	/**
	 * Canonical form of a file, or the file as given if that fails.
	 * @param file File.
	 * @return Canonical file.
	 */
	private File canonical(File file) {
		try {
			return file.getCanonicalFile();
		} catch (IOException e) {
			return file;
		}
	}
}
