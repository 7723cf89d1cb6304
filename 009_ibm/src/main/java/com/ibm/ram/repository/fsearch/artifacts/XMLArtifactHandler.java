package com.ibm.ram.repository.fsearch.artifacts;

import com.ibm.fsearch.index.IndexDoc;
import com.ibm.ram.repository.assets.IAsset;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Indexes an XML artifact: its text as CONTENTS (read by ArtifactHandler from the first stream),
 * and the elements and attributes that the indexing rules select, parsed from the second stream.
 */
public class XMLArtifactHandler extends ArtifactHandler {

	private final static Logger logger = Logger.getLogger(XMLArtifactHandler.class);
	
	public IndexDoc getDocument(InputStream luceneInputStream, InputStream is, int assetDbId, String artifactPath, String artifactName, IAsset asset) throws ArtifactHandlerException {
		IndexDoc document = super.getDocument(luceneInputStream, is, assetDbId, artifactPath, artifactName, asset);
		
		try {
			ExtractXML extract = getExtractXML(document, asset);
			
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
			
			document = extract.getDocument();
		} catch (IOException e) {
			throw new ArtifactHandlerException("IOException while parsing XML document", e);
		} finally {
			// The handler's stream is always closed here, on success and on failure.
			if(is != null) {
				try {
					is.close();
					is = null;
				} catch (IOException e) {
					logger.error("IOException while closing InputStream", e);
				}
			}
		}

		return document;
	}

	ExtractXML getExtractXML(IndexDoc document, IAsset asset) {
		return new ExtractXML(document, this, asset);
	}
}
