package com.ibm.ram.repository.fsearch.artifacts;

import com.ibm.fsearch.index.IndexDoc;
import com.ibm.ram.repository.assets.IAsset;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

/**
 * Turns one artifact into an index document. Callers must call close() to release both streams and
 * the reader.
 */
public abstract class ArtifactHandler {

	private static final Logger logger = Logger.getLogger(ArtifactHandler.class);
	private InputStream luceneInputStream = null;
	private InputStream handlerInputStream = null;
	private InputStreamReader luceneInputStreamReader = null;
	private int assetDbId = -1;
	private String artifactPath = null;
	private String artifactName = null;
	private IAsset asset = null;
	
	public ArtifactHandler() {}

	/*
	 * luceneInputStream is the artifact content read into the index document
	 * handlerInputStream is a second stream of the artifact kept for the handler
	 * assetDbId is the database asset id
	 * artifactPath represents the artifact path
	 * artifactName represents the name of the file (no path)
	 */
	public IndexDoc getDocument(InputStream luceneInputStream, InputStream handlerInputStream, int assetDbId, String artifactPath, String artifactName, IAsset asset) throws ArtifactHandlerException {
		// Each call replaces the stored streams and reader. close() releases only those of the
		// latest call.
		this.luceneInputStream = luceneInputStream; // used for lucene.
		this.handlerInputStream = handlerInputStream;
		this.assetDbId = assetDbId;
		this.artifactPath = artifactPath;
		this.artifactName = artifactName;
		this.asset = asset;

		IndexDoc result = new IndexDoc();
		
		try {
			luceneInputStreamReader = new InputStreamReader(this.luceneInputStream, "JISAutoDetect"); // auto-detect the content encoding
		} catch (UnsupportedEncodingException e) {
			logger.error("JISAutoDetect encoding unavailable, using the default encoding", e);
			luceneInputStreamReader = new InputStreamReader(this.luceneInputStream);
		}

		// add content field to index document.
		result.addReader("content", luceneInputStreamReader);
		
		// The reader is left open here. close() releases it.
		return result;
	}
	
	public void close() {

		// The reader is closed before its underlying stream. Each field is cleared only after a
		// successful close, so a repeated call skips streams already closed.
		if(luceneInputStreamReader != null) {
			try {
				luceneInputStreamReader.close();
				luceneInputStreamReader = null;
			} catch (IOException e) {
				logger.error("IOException while closing InputStreamReader", e);
			}
		}
		if(luceneInputStream != null) {
			try {
				luceneInputStream.close();
				luceneInputStream = null;
			} catch (IOException e) {
				logger.error("IOException while closing InputStream", e);
			}
		}
		if(handlerInputStream != null) {
			try {
				handlerInputStream.close();
				handlerInputStream = null;
			} catch (IOException e) {
				logger.error("IOException while closing InputStream", e);
			}
		}
	}
	
	public int getAssetDbId() { return assetDbId; }

	public String getArtifactPath() { return artifactPath; }

	public String getArtifactName() { return artifactName; }

	public IAsset getAsset() { return asset; }
}
