package com.ibm.ram.repository.fsearch.artifacts;

import com.ibm.fsearch.index.IndexDoc;
import com.ibm.ram.repository.storage.StorageAccess;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Writes the text of an XML artifact to a temp file and hands the index a reader on it as
 * CONTENTS. The reader and the file stay open until close().
 */
public class XMLArtifactHandler implements ArtifactHandler {

	private final static Logger logger = Logger.getLogger(XMLArtifactHandler.class);
	private Reader contentReader;
	private File tempFile;
	
	public IndexDoc getDocument(InputStream is) throws ArtifactHandlerException {
		BufferedWriter writer = null;
		IndexDoc document = new IndexDoc();
		
		try {
			tempFile = StorageAccess.createTempFile("temp", ".txt", true);
			writer = new BufferedWriter(new FileWriter(tempFile));

			ExtractXML extract = getExtractXML(writer, document);
			
			try {
				SAXParserFactory fac = SAXParserFactory.newInstance();
				fac.setValidating(false);
				//Do not resolve external entities referenced by the artifact
				fac.setFeature("http://xml.org/sax/features/external-general-entities", false);
				fac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXParser parser = fac.newSAXParser();

				parser.parse(is, extract);
			} catch (SAXException se) {
				
				//Pass IO errors wrapped by the parser on as IOException
				if(se.getCause() instanceof IOException){
					// Unwrapped so the outer catch rewraps it with the cause kept.
					throw (IOException) se.getCause();
				}
				
				throw new ArtifactHandlerException("Error parsing XML document: " + se.getMessage());
			} catch (ParserConfigurationException pce) {
				throw new ArtifactHandlerException("Error parsing XML document: " + pce.getMessage());
			}
			
			// Must be flushed and closed before the same file is reopened for reading, or buffered
			// text is lost from the index.
			writer.flush();
			writer.close();
			writer = null;

			// Replaces the empty document created above, which was only handed to the extractor.
			document = extract.getDocument();
			
			// Left open because the index reads it after this method returns. close() releases it.
			contentReader = new BufferedReader(new FileReader(tempFile));
			
			document.addReader(IndexConfigImpl.CONTENTS, contentReader);
		} catch (IOException e) {
			throw new ArtifactHandlerException("IOException while parsing XML document", e);
		} finally {
			// The caller's stream is always closed here, on success and on failure.
			if(is != null) {
				try {
					is.close();
					is = null;
				} catch (IOException e) {
					logger.error("IOException while closing InputStream", e);
				}
			}

			if (writer != null) {
				try {
					writer.close();
					writer = null;
				} catch (IOException e) {
					logger.error("IOException while closing writer", e);
				}
			}			
		}

		return document;
	}

	ExtractXML getExtractXML(BufferedWriter writer, IndexDoc document) {
		return new ExtractXML(document, writer);
	}
	
	/**
	 * Call only after the document has been indexed. The reader is closed first, so the temp file
	 * is no longer open when it is deleted.
	 */
	public void close() {
		if (contentReader != null) {
			try {
				contentReader.close();
			} catch (IOException e) {
				logger.error("IOException while closing reader", e);
			}
		}
		
		if(tempFile != null) {
			tempFile.delete();
		}
	}

}
