/*
 * Parses workspace XML files of up to 2 MB and turns the schema locations and target namespaces
 * found in them into repository search queries, returning each matching asset as a
 * SuggestedRelationship. When a referenced location resolves to an existing file beside the file
 * being parsed, that file is recorded and parsed in turn. Two maps mirror each other: each
 * referencing file maps to the local files it points to, and each referenced file maps back to the
 * files that point to it. A stack of the paths being parsed stops cycles. The current file and
 * artifact path are saved before each nested parse and restored after it.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.common.util.XmlParser;
import com.ibm.ram.internal.rich.core.search.RepositorySearchAsset;
import com.ibm.ram.internal.rich.core.search.RichSearchResult;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.apache.log4j.Logger;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

public class RichClientXmlParser extends XmlParser {

	private Logger logger = Logger.getLogger(RichClientXmlParser.class);
	/**
	 * The file being parsed right now. It is null outside parse, and the protected findSuggestions
	 * variants depend on it being set.
	 */
	private IFile currentFile;
	
	private Map<IFile, List<IFile>> uploadedFileToSuggestedFilesMap = new HashMap<IFile, List<IFile>>(); 
	private Map<IFile, List<IFile>> suggestedFileToUploadedFilesMap = new HashMap<IFile, List<IFile>>();
	private final RepositoryConnection repository;
	
	/**
	 * Workspace paths of the files on the current chain of nested parse calls, innermost on top.
	 */
	private Stack<String> suggestedFilePathsStack = new Stack<String>();
	
	public RichClientXmlParser(RepositoryConnection repository) {
		this.repository = repository;
	}
	
	public void clear() {
		uploadedFileToSuggestedFilesMap.clear();
		suggestedFileToUploadedFilesMap.clear();
	}
	
	/**
	 * Returns the live key set of the reverse map, so it changes as suggestions are added or
	 * removed.
	 */
	public Set getSuggestedLocalFiles() {
		return suggestedFileToUploadedFilesMap.keySet();
	}
	
	private InputStream getInputStream(IFile file) {
		InputStream in=null;
		if (file!=null) {
			try {
				in = file.getContents();
			} catch (CoreException e) {
				logger.error(e.getLocalizedMessage(), e);
			}
		}
		return in;
	}
	
	/**
	 * Files that are not XML, null files, files already being parsed further up the chain, and
	 * files over the size limit are skipped. Whether parsing ends normally or on a CoreException,
	 * the finally block pops the path and restores the enclosing file and artifact path. This lets
	 * an outer parse continue after a nested one.
	 */
	public void parse(IFile file, String artifactPath) {
		// 2 * 1024 * 1024 = 2,097,152 bytes. A file of exactly that length is still parsed.
		final int MAX_SIZE_OF_A_PROCESSIBLE_FILE = 2*1024*1024;
		
		InputStream in=null;
		if (file!=null && isXml(file.getName())) {
			String fileLocation = file.getFullPath().toPortableString();
			// This stops cycles: if a.xsd references b.xsd and b.xsd references a.xsd, the inner
			// call for a.xsd finds its path already on the stack and returns.
			if (suggestedFilePathsStack.contains(fileLocation)) {
				return;
			}
			suggestedFilePathsStack.push(fileLocation);
			IFile tmp = currentFile;
			String tmpArtifactPath = getCurrentArtifactPath();
			currentFile = file;
			
			try {
				IFileStore store = EFS.getStore(currentFile.getLocationURI());
				// Don't parse the file if it is too big
				if (store.fetchInfo().getLength() <= MAX_SIZE_OF_A_PROCESSIBLE_FILE) {
					in = getInputStream(file);
					// A null artifact path falls back to the root "/".
					setCurrentArtifactPath(artifactPath!=null? artifactPath:"/");
					parseXML(in, file.getName());
				}
			} catch (CoreException e) {
				return;
			} finally {
				suggestedFilePathsStack.pop();
				setCurrentArtifactPath(tmpArtifactPath);
				closeInputStream(in);
				currentFile = tmp;
			}
		}		
	}
	
	/**
	 * Builds up to two queries. One is a name query from the location. The other is an attribute
	 * query on the target namespace. For example, namespace "urn:x" with no element path gives
	 * attribute:(schema[targetNamespace=urn:x]). With neither value, the search runs with no
	 * queries.
	 */
	protected List<SuggestedRelationship> findSuggestions(String targetNamespace, String location, String elementPath) {
		if (elementPath==null) {
			elementPath="schema"; //$NON-NLS-1$
		}		
		List<String> queries=new ArrayList<String>();
		if (location!=null) {
			queries.add("name:(" + extractFileName(location) + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			// The location is resolved relative to the folder of the file being parsed, so a
			// NullPointerException follows if currentFile is null.
			IFile importedFile = currentFile.getParent().getFile(new Path(location));
			if (importedFile.exists()) {
				suggestLocalFile(importedFile);
			}
		}
		if (targetNamespace!=null) {
			queries.add("attribute:(" + elementPath + "["+"targetNamespace"+"="+targetNamespace+"]"+")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		}
		return findSuggestions(queries);
	}
	
	/**
	 * Produces a single query matching assets whose schemaLocation attribute equals fileName, for
	 * example attribute:(schemaLocation=common.xsd).
	 */
	protected List<SuggestedRelationship> findSuggestions(String targetNamespace, String fileName) {
		List<String> queries=new ArrayList<String>();
		queries.add("attribute:(" + "schemaLocation" +"="+fileName+")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return findSuggestions(queries);

	}
	
	/**
	 * Searches only this parser's repository connection. It maps every asset hit to its name, GUID
	 * and version, and returns an empty list when the result holds no assets.
	 */
	private List<SuggestedRelationship> findSuggestions(List<String> queryList) {

		String[] queries = queryList.toArray(new String[queryList.size()]);

		RichSearchResult results = RepositoryUtilities.doSearch(
				new RepositoryConnection[] { repository }, queries, null, true,
				false, false, null, false, false, 0, -1,
				new NullProgressMonitor());
		
		RepositorySearchAsset[] assets = results.getAssets();
		List<SuggestedRelationship> result= new ArrayList<SuggestedRelationship>();
		if (assets!=null) {
			for (int i=0; i<assets.length; i++) {
				SearchAssetInformationSO asset = assets[i].getAsset();
				result.add(new SuggestedRelationship(asset.getName(), asset.getIdentification().getGUID(), asset.getIdentification().getVersion()));
			}			
			return result;
		}
		return result;
	}
	

	/**
	 * Drops the file's forward entry, then removes the file from each back list it appears in. A
	 * suggested file whose back list becomes empty is removed from the map, so
	 * getSuggestedLocalFiles stops reporting it.
	 */
	public void removeLocalFileSuggestion(IFile file) {
		List<IFile> suggestedFiles = uploadedFileToSuggestedFilesMap.remove(file);
		if (suggestedFiles!=null) {
			Iterator<IFile> iter = suggestedFiles.iterator();
			while(iter.hasNext()) {
				IFile suggestedFile = iter.next();
				List uploadedFiles = suggestedFileToUploadedFilesMap.get(suggestedFile);
				if (uploadedFiles!=null) {
					uploadedFiles.remove(file);
					if (uploadedFiles.isEmpty()) {
						suggestedFileToUploadedFilesMap.remove(suggestedFile);
					}
				}
			}
		}
	}
	


	/**
	 * Records the link in both directions without duplicates.
	 */
	private void suggestLocalFile(IFile suggestion) {
		List suggestedFiles = uploadedFileToSuggestedFilesMap.get(currentFile);
		if (suggestedFiles==null) {
			suggestedFiles = new ArrayList();
			uploadedFileToSuggestedFilesMap.put(currentFile, suggestedFiles);
		}
		if (!suggestedFiles.contains(suggestion)) {
			// The nested parse runs at most once per referencing and referenced pair, before the
			// pair is stored. Because parse restores currentFile in its finally block, the
			// currentFile used below is still the referencing file.
			parse(suggestion, getCurrentArtifactPath()); // The file may contain new references that can help find new linkages
			suggestedFiles.add(suggestion);
		}
		
		List uploadedFiles = suggestedFileToUploadedFilesMap.get(suggestion);
		if (uploadedFiles==null) {
			uploadedFiles = new ArrayList();
			suggestedFileToUploadedFilesMap.put(suggestion, uploadedFiles);
		}
		if (!uploadedFiles.contains(currentFile)) {
			uploadedFiles.add(currentFile);
		}
	}
}
