package com.ibm.ram.repository.fsearch.artifacts;

import com.ibm.fsearch.index.IndexDoc;
import com.ibm.ram.repository.assets.IAsset;

import java.io.InputStream;

/**
 * The default artifact handler. It gives no meaning to the text that it receives and simply sends it along.
 * 
 */
public class DefaultArtifactHandler extends ArtifactHandler {
  
  /**
   * Adds no cleanup of its own; closing is left to ArtifactHandler.
   */
  @Override
  public void close() {
    super.close();
  }
  
  /**
   * Delegate the document to the super class.
   */
  @Override
  public IndexDoc getDocument(InputStream luceneInputStream, InputStream handlerInputStream, int assetDbId, String artifactPath,
      String artifactName, IAsset asset) throws ArtifactHandlerException {
    // Both streams and the identifiers pass through unchanged, with no handler-specific parsing.
    return super.getDocument(luceneInputStream, handlerInputStream, assetDbId, artifactPath, artifactName, asset);
  }
}
