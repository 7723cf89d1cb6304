package com.ibm.fsearch.index;

import com.ibm.fsearch.config.ConfigLastModified;
import com.ibm.fsearch.config.SearchConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DocListImpl implements DocList {
	private static final Logger logger = Logger
			.getLogger(DocListImpl.class);
	private static final String ROOT_NODE = "documents";
	private static final String CONFIG_NODE = "config";
	private static final String FACET_DATA_NODE = "facet-data";
	private static final String FACET_MAPPINGS_NODE = "facet-mappings";
	private static final String INDEX_CONFIG_NODE = "index-config";
	private static final String TOPIC_CONFIG_NODE = "topic-config";
	private static final String VERSION_NODE = "version";
	private static final String FULL_VERSION_NODE = "full";
	private static final String INCREMENT_VERSION_NODE = "increment";
	private static final String VERSION_ATTR = "version-number";
	private static final String LAST_MODIFIED_ATTR = "last-modified";
	private static final String DOC_LIST_EXTENSION = ".xml";
	public static final String BACKUP_DOC_LIST_EXTENSION = ".bak";

	private String fileName;
	private Map documentList;
	private Map topicDocumentList;
	private ConfigLastModified configLastModified;
	private long fullVersion;
	private long incrementVersion;
	private boolean exist = true;

	public DocListImpl(File indexDirectory) {
		this(indexDirectory.getAbsolutePath());
	}

	public DocListImpl(String indexDirectory) {
		try {
			this.load(indexDirectory + DOC_LIST_EXTENSION);
		} catch (IOException e) {
			logger.warn("Error loading doc list.  May not exist.", e);
		}
	}
	
	/**
	 * Returns whether the doc list file, or its backup, existed
	 * when this object was loaded.
	 */
	public boolean exists() {
		return exist;
	}
	
	

	public Map getTopicDocuments() {
		return topicDocumentList;
	}

	/**
	 * Determines if any modifications to the configuration have occurred since
	 * the index was last updated. Should this occur, then the index has to be rebuilt
	 * or else a mismatch between documents and facets will occur.
	 */
	public boolean hasConfigChanged(SearchConfig searchConfig) {
		ConfigLastModified oldConfig = getConfigLastModified();
		ConfigLastModified newConfig = searchConfig.getConfigLastModified();
		
		// This is null when no doc list was loaded, so a missing file always forces a rebuild.
		if (oldConfig == null)
			// no stored modified dates, so this needs a rebuild
			return true; 
		return !oldConfig.equals(newConfig);  
	}

	public ConfigLastModified getConfigLastModified() {
		return this.configLastModified;
	}

	/**
	 * Stores the last modified timestamps of the config files used to create the
	 * current index, together with the full and incremental version numbers, to
	 * the doc list file. The existing file is backed up first.
	 * @param configLastModified
	 * @param fullVersion
	 * @param incrementVersion
	 * @throws IOException
	 */
	public void store(ConfigLastModified configLastModified, long fullVersion,
			long incrementVersion) throws IOException {
		// The new timestamps are kept in memory even if writing the file below fails.
		this.configLastModified = configLastModified;

		try {
			// create the XML document from the doc list object
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder db = factory.newDocumentBuilder();
			org.w3c.dom.Document dom = db.newDocument();

			org.w3c.dom.Element root = dom.createElement(ROOT_NODE);
			dom.appendChild(root);

			Element config = dom.createElement(CONFIG_NODE);
			root.appendChild(config);

			Element facetData = dom.createElement(FACET_DATA_NODE);
			// Timestamps are written as epoch milliseconds, the form the handler reads back with
			// Long.parseLong. A null date here throws NullPointerException rather than
			// IOException.
			facetData.setAttribute(LAST_MODIFIED_ATTR, Long
					.toString(configLastModified.getFacetDataLastModified()
							.getTime()));
			config.appendChild(facetData);

			Element facetMapping = dom.createElement(FACET_MAPPINGS_NODE);
			facetMapping
					.setAttribute(LAST_MODIFIED_ATTR, Long
							.toString(configLastModified
									.getFacetMappingsSetLastModified()
									.getTime()));
			config.appendChild(facetMapping);

			Element indexConfig = dom.createElement(INDEX_CONFIG_NODE);
			indexConfig.setAttribute(LAST_MODIFIED_ATTR, Long
					.toString(configLastModified.getIndexConfigLastModified()
							.getTime()));
			config.appendChild(indexConfig);

			Element topicConfig = dom.createElement(TOPIC_CONFIG_NODE);
			topicConfig
					.setAttribute(LAST_MODIFIED_ATTR, Long
							.toString(configLastModified
									.getTopicConfigLastModified().getTime()));
			config.appendChild(topicConfig);

			Element versionConfig = dom.createElement(VERSION_NODE);
			root.appendChild(versionConfig);

			// The stored incremental version never goes backwards. If 7 was loaded and 5 is
			// passed, 7 is written.
			if (incrementVersion < this.incrementVersion) {
				incrementVersion = this.incrementVersion;
			}

			// 0 and -1 both mean no full version was given. Example: passing 0 with 12 loaded
			// writes 12. Passing -1 with 0 loaded and an incremental version of 7 writes 7.
			if (fullVersion == 0L || fullVersion == -1L) {
				// no full version given: keep the stored one
				if (this.fullVersion == 0L || this.fullVersion == -1L) {
					// nothing stored yet, so fall back to the
					// incremental version
					fullVersion = incrementVersion;
				} else {
					fullVersion = this.fullVersion;
				}
			}

			Element fullNode = dom.createElement(FULL_VERSION_NODE);
			fullNode.setAttribute(VERSION_ATTR, Long.toString(fullVersion));
			versionConfig.appendChild(fullNode);

			Element incrementNode = dom.createElement(INCREMENT_VERSION_NODE);
			incrementNode
					.setAttribute(VERSION_ATTR, Long.toString(incrementVersion));
			versionConfig.appendChild(incrementNode);

			Source source = new DOMSource(root);

			// backup the existing file
			backup();

			File file = new File(fileName);
			Result result = new StreamResult(file);

			// convert the DOM model to a stream
			Transformer xformer = TransformerFactory.newInstance()
					.newTransformer();
			// write to disk.
			xformer.transform(source, result);

			this.fullVersion = fullVersion;
			this.incrementVersion = incrementVersion;
		} catch (DOMException e) {
			// Every XML failure is reported as an IOException carrying only the message text. The
			// original exception is not attached as the cause.
			throw new IOException("Error storing DocList: "
					+ e.getLocalizedMessage());
		} catch (TransformerConfigurationException e) {
			throw new IOException("Error storing DocList: "
					+ e.getLocalizedMessage());
		} catch (FactoryConfigurationError e) {
			throw new IOException("Error storing DocList: "
					+ e.getLocalizedMessage());
		} catch (ParserConfigurationException e) {
			throw new IOException("Error storing DocList: "
					+ e.getLocalizedMessage());
		} catch (TransformerFactoryConfigurationError e) {
			throw new IOException("Error storing DocList: "
					+ e.getLocalizedMessage());
		} catch (TransformerException e) {
			throw new IOException("Error storing DocList: "
					+ e.getLocalizedMessage());
		}

	}
	
	private void load(String cfg) throws IOException {
		fileName = cfg;
		exist = true;
		// validate that the file exists before trying to parse
		File file = new File(fileName);
		if( !file.exists() ) {
			// if it does not exist then check to see if the backup does
			file = new File(fileName+BACKUP_DOC_LIST_EXTENSION);
			if( !file.exists() ) {
				// neither the doc list nor its backup exist
				exist = false;
			}
		}
		
		// When neither file exists, both maps and configLastModified stay null and both versions
		// stay 0.
		if( exist ) {		
			DocListHandler handler = new DocListHandler();
	
			try {
			   SAXParserFactory fac = SAXParserFactory.newInstance();
			   fac.setValidating(true);
			   // External entities are switched off, so parsing reads only the doc list file
			   // itself.
			   fac.setFeature("http://xml.org/sax/features/external-general-entities", false);
			   fac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			   SAXParser parser = fac.newSAXParser();
			   parser.parse(file, handler);
			} catch (SAXException se) {
				throw new IOException("DocList: Unable to load app config: "
						+ se.getMessage());
			} catch (ParserConfigurationException pce) {
				throw new IOException("DocList: Unable to load app config: "
						+ pce.getMessage());
			}
			
			// These maps are only set when a file was actually parsed.
			this.documentList = handler.getDocumentList();
			this.topicDocumentList = handler.getTopicDocumentList();
		}
	}

	public Map getDocumentList() {
		return documentList;
	}

	private class DocListHandler extends DefaultHandler {
		private Map xmlDocumentList;
		private Map topicXMLList;

		public Map getDocumentList() {
			return xmlDocumentList;
		}

		public Map getTopicDocumentList() {
			return topicXMLList;
		}

		@Override
		public void startDocument() throws SAXException {
			xmlDocumentList = new HashMap();
			topicXMLList = new HashMap();
			// This replaces the outer object's timestamps, so a parsed file never keeps values
			// held before the load.
			configLastModified = new ConfigLastModified();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attr) throws SAXException {
			if (qName.equals(FACET_DATA_NODE)) {
				// The attribute is read by position. This works because store writes exactly one
				// attribute on each of these elements.
				String value = attr.getValue(0);
				configLastModified.setFacetDataLastModified(new Date(Long
						.parseLong(value)));
			} else if (qName.equals(INDEX_CONFIG_NODE)) {
				String value = attr.getValue(0);
				configLastModified.setIndexConfigLastModified(new Date(Long
						.parseLong(value)));
			} else if (qName.equals(TOPIC_CONFIG_NODE)) {
				String value = attr.getValue(0);
				configLastModified.setTopicConfigLastModified(new Date(Long
						.parseLong(value)));
			} else if (qName.equals(FACET_MAPPINGS_NODE)) {
				String value = attr.getValue(0);
				configLastModified
						.setFacetMappingsSetLastModified(new Date(Long
								.parseLong(value)));
			} else if (qName.equals(FULL_VERSION_NODE)) {
				String value = attr.getValue(0);
				// These assign the outer DocListImpl fields, which store compares against on the
				// next write.
				fullVersion = Long.parseLong(value);
			} else if (qName.equals(INCREMENT_VERSION_NODE)) {
				String value = attr.getValue(0);
				incrementVersion = Long.parseLong(value);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			// empty due to document being flat
		}
	}

	
	/**
	 * Backs up the existing document list physical file.
	 */
	private void backup()
	{
		// only back up if the filename exist
		if( fileName != null ) {
			try {
				InputStream in = new FileInputStream(fileName);
				try {
					OutputStream out = new FileOutputStream(fileName + BACKUP_DOC_LIST_EXTENSION);
					try {
						byte buf[] = new byte[1024];
						int len;
						// The file is copied 1 KB at a time. A read returning 0 or -1 ends the copy.
						while ((len = in.read(buf)) > 0){
							out.write(buf, 0, len);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
				
			} catch (IOException e) {
				// A missing main file also lands here, which is why this is logged at info level
				// only.
				logger.info("Unable to backup index document list.  This is expected in a new repository", e);
			}
		}
	}
		

	/**
	 * Deletes the doc list file and its backup.
	 * @return true if delete was successful or false otherwise
	 */
	public boolean delete() throws IOException {
		// only delete if the file name is not null
		if( fileName != null ) {
			// indicate that the doc list was not deleted
			if( !(new File(fileName).delete()) ||
				!(new File(fileName+DocListImpl.BACKUP_DOC_LIST_EXTENSION).delete()) ) {
				// False when either file could not be deleted. Because of ||, the backup delete is
				// not attempted once the main file delete fails.
				return false;
			}	
		}
		else {
			return false;
		}
		return true;
	}


	public long getFullVersion() {
		return fullVersion;
	}

	public long getIncrementVersion() {
		return incrementVersion;
	}
}
