package com.ibm.ram.internal.rich.ui.downloadasset;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetType;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.rich.ui.downloadasset.AbstractDownloadAssetContributor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.URI;

/**
 * 
 * A utility class to retrieve all installed download asset contribution as well
 * as determine if a contributor should be accessible based on the currently
 * selected asset(s).
 * 
 */
public class ImportAssetHelper {

	private final static Logger logger = Logger.getLogger(ImportAssetHelper.class.getName());

	public static final String PREF_KEY_LAST_SELECTED_CONTRIBUTOR = "PREF_KEY_LAST_SELECTED_CONTRIBUTOR"; //$NON-NLS-1$

	private static final String EXTENSION_POINT_DOWNLOAD_ASSET = "downloadAsset"; //$NON-NLS-1$
	private static final String CONFIG_ELEMENT_ENABLEMENT = "enablement"; //$NON-NLS-1$
	private static final String CONFIG_ELEMENT_AND = "and"; //$NON-NLS-1$
	private static final String CONFIG_ELEMENT_OR = "or"; //$NON-NLS-1$
	private static final String CONFIG_ELEMENT_NOT = "not"; //$NON-NLS-1$
	private static final String CONFIG_ELEMENT_ASSETTYPE = "assetType"; //$NON-NLS-1$
	private static final String CONFIG_ELEMENT_ASSETCATEGORY = "assetCategory"; //$NON-NLS-1$
	private static final String CONFIG_ELEMENT_ARTIFACTPATH = "artifactPath"; //$NON-NLS-1$
	private static final String CONFIG_ELEMENT_CONTRIBUTOR_ATTRIBUTE_CLASS = "class"; //$NON-NLS-1$

	private static IConfigurationElement[] contributorElements = null;

	private static final String SEPARATOR = "/"; //$NON-NLS-1$

	/**
	 * Returns all the contributors that should be accessible based on the
	 * currently selected Asset manifests and Asset info
	 * 
	 * @param selectedAssetManifests
	 * @param selectedAssetIdentifiers
	 * @return Returns all the contributors that should be accessible based on
	 *         the currently selected Asset manifests and Asset info
	 */
	public static AbstractDownloadAssetContributor[] getContributors(Asset[] selectedAssetManifests, AssetInformation[] selectedAssetIdentifiers) {
		AbstractDownloadAssetContributor[] contributors = null;
		// The extension registry is read only on the first call and cached for the life of the
		// class, so contributors registered later are not seen. Only a null result makes the next
		// call look again.
		if(contributorElements == null) {
			contributorElements = Platform.getExtensionRegistry().getConfigurationElementsFor(UIExtensionPlugin.getPluginId(), EXTENSION_POINT_DOWNLOAD_ASSET);
		}
		
		if (contributorElements != null && contributorElements.length > 0) {
			List validDownloadContributorList = new ArrayList();
			for (int index = 0; index < contributorElements.length; index++) {				
				IConfigurationElement downloadContributorCE = contributorElements[index];
				IConfigurationElement[] enablementCEs = downloadContributorCE.getChildren(CONFIG_ELEMENT_ENABLEMENT);
				// Only the first enablement element is used. A contributor with none is always
				// offered.
				if (enablementCEs != null && enablementCEs.length >= 1) {
					IConfigurationElement enablementCE = enablementCEs[0];
					if (isEnablementValid(enablementCE, selectedAssetManifests, selectedAssetIdentifiers)) {
						validDownloadContributorList.add(downloadContributorCE);
					}
				} else {
					//this contributor doesn't have any enablement defined
					//add it to the valid list so it can be queried
					validDownloadContributorList.add(downloadContributorCE);
				}
			}
			if (validDownloadContributorList.size() > 0) {
				List downloadContributorList = new ArrayList();
				for (int index = 0; index < validDownloadContributorList.size(); index++) {
					IConfigurationElement ce = (IConfigurationElement) validDownloadContributorList.get(index);
					String contributorClassName = ce.getAttribute(CONFIG_ELEMENT_CONTRIBUTOR_ATTRIBUTE_CLASS);
					try {
						AbstractDownloadAssetContributor contribInstance = (AbstractDownloadAssetContributor) ce.createExecutableExtension(CONFIG_ELEMENT_CONTRIBUTOR_ATTRIBUTE_CLASS);
						downloadContributorList.add(contribInstance);
					} catch (Exception e) {
						logger.warn("Unable to load valid download contributor class:" + contributorClassName, e);
					}
				}
				contributors = (AbstractDownloadAssetContributor[]) downloadContributorList.toArray(new AbstractDownloadAssetContributor[downloadContributorList.size()]);	
			}
		}
		// Null is returned when nothing is registered or no contributor passes its enablement. If
		// some pass but none can be instantiated, an empty array is returned instead, so callers
		// must handle both.
		return contributors;
	}

	/**
	 * Determines if the enablement condition holds for every selected Asset
	 * 
	 * @param enablementCE
	 * @param selectedAssetManifests
	 * @param selectedAssetIdentifiers
	 * @return Returns true if the enablement condition holds for all selected Assets, otherwise, false.
	 */
	private static boolean isEnablementValid(IConfigurationElement enablementCE, Asset[] selectedAssetManifests, AssetInformation[] selectedAssetIdentifiers) {
		boolean valid = true;
		if (enablementCE != null && enablementCE.getChildren() != null && enablementCE.getChildren().length > 0) {

			/*
			 * Only add the Asset's artifact path list if there is at least one 'artifactPath' enablement element is processed
			 */
			HashMap assetToArtifactPathsListMap = null;

			// The identifiers array is indexed in step with the manifests and must be at least as
			// long. An empty selection leaves valid true, so every contributor is enabled.
			for (int assetIndex = 0; valid && assetIndex < selectedAssetManifests.length; assetIndex++) {
				// The artifact-path cache is recreated for each asset, so it only saves work when
				// one enablement tree holds several artifactPath conditions.
				assetToArtifactPathsListMap = new HashMap();
				List assetTypeStrings = new ArrayList();
				List assetClassificationStrings = new ArrayList();
				ManifestAccessor asset = new ManifestAccessor(selectedAssetManifests[assetIndex], null, null);
				RepositoryConnection repository = RepositoriesManager.getInstance().findRepository(selectedAssetIdentifiers[assetIndex].getIdentification().getRepositoryIdentification());
				AssetType type = AssetFileUtilities.getAssetType(selectedAssetManifests[assetIndex], repository);
				// Each asset has at most one type, so this list holds zero or one entry.
				if (type != null && !assetTypeStrings.contains(type.getName())) {
					assetTypeStrings.add(type.getName());
				}
				// Each classification schema adds the paths of its selected nodes, which are the
				// strings that assetCategory conditions compare against.
				Map classifMap = asset.initializeClassifications(true, Collections.EMPTY_LIST);
				if (classifMap != null && !classifMap.isEmpty()) {
					Iterator itr = classifMap.keySet().iterator();
					while (itr.hasNext()) {
						URI schemaURI = (URI) itr.next();
						ManifestAccessor.ClassificationInfo info = (ManifestAccessor.ClassificationInfo) classifMap.get(schemaURI);
						if (info != null) {
							assetClassificationStrings.addAll(collectSchemaPaths(info.getSchema().getName(), info.getNodeDescriptors()));
						}
					}
				}
				//The only child should be the root element we need.
				IConfigurationElement condition = enablementCE.getChildren()[0];
				//verify the condition for this individual asset and set the valid setting appropriately
				valid = valid && isConditionValid(condition, assetTypeStrings, assetClassificationStrings, selectedAssetManifests[assetIndex], assetToArtifactPathsListMap);
				if (!valid) break;
			}
		}
		return valid;
	}

	/**
	 * Evaluates one node of the enablement tree. An unrecognised element name evaluates to false.
	 * An empty "and" is true and an empty "or" is false. Once the result is decided, "and" and
	 * "or" stop calling into the remaining children. "not" uses only its first child and needs at
	 * least one.
	 */
	private static boolean isConditionValid(IConfigurationElement condition, List assetTypeStrings, List assetClassificationStrings, Asset asset, HashMap assetToArtifactPathsListMap) {
		boolean valid = false;
		if (condition.getName().equals(CONFIG_ELEMENT_ASSETTYPE)) {
			valid = isAssetTypeValid(condition.getAttribute("id"), assetTypeStrings);
		} else if (condition.getName().equals(CONFIG_ELEMENT_ASSETCATEGORY)) {
			valid = isAssetCategoryValid(condition.getAttribute("id"), assetClassificationStrings);
		} else if (condition.getName().equals(CONFIG_ELEMENT_ARTIFACTPATH)) {
			valid = isArtifactPathValid(condition.getAttribute("path"), asset, assetToArtifactPathsListMap);
		} else if (condition.getName().equals(CONFIG_ELEMENT_AND)) {
			IConfigurationElement[] children = condition.getChildren();
			boolean allValid = true;
			for (int index = 0; index < children.length; index++) {
				allValid = allValid && isConditionValid(children[index], assetTypeStrings, assetClassificationStrings, asset, assetToArtifactPathsListMap);
			}
			valid = allValid;
		} else if (condition.getName().equals(CONFIG_ELEMENT_NOT)) {
			IConfigurationElement[] children = condition.getChildren();
			valid = !isConditionValid(children[0], assetTypeStrings, assetClassificationStrings, asset, assetToArtifactPathsListMap);
		} else if (condition.getName().equals(CONFIG_ELEMENT_OR)) {
			IConfigurationElement[] children = condition.getChildren();
			boolean allValid = false;
			for (int index = 0; index < children.length; index++) {
				allValid = allValid || isConditionValid(children[index], assetTypeStrings, assetClassificationStrings, asset, assetToArtifactPathsListMap);
			}
			valid = allValid;
		}
		return valid;
	}

	/**
	 * The list is cached per Asset only when the asset has artifacts. An asset without artifacts
	 * gets a new empty list on every call.
	 */
	private static List getArtifactPathsList(Asset asset, HashMap assetToArtifactPathsListMap) {
		List pathsList = (List) assetToArtifactPathsListMap.get(asset);
		if (pathsList == null) {
			pathsList = new ArrayList();
			if (asset.getSolution() != null && asset.getSolution().getArtifact() != null && asset.getSolution().getArtifact().size() > 0) {
				pathsList = collectPaths(asset.getSolution().getArtifact(), SEPARATOR);
				assetToArtifactPathsListMap.put(asset, pathsList);
			}
		}
		return pathsList;
	}

	/**
	 * Builds the full paths in pre-order, each parent before its children. For example, artifact
	 * "a" containing "b" gives "/a" and then "/a/b".
	 */
	private static List collectPaths(List artifacts, String prefix) {
		List paths = new ArrayList();
		if (artifacts != null && artifacts.size() > 0) {
			for (Iterator artifactIterator = artifacts.iterator(); artifactIterator.hasNext();) {
				final Artifact artifact = (Artifact) artifactIterator.next();
				String artifactName = prefix + artifact.getName();
				paths.add(artifactName);
				paths.addAll(collectPaths(artifact.getArtifact(), artifactName + SEPARATOR));
			}
		}
		return paths;
	}

	private static boolean isArtifactPathValid(String path, Asset asset, HashMap assetToArtifactPathsListMap) {
		boolean valid = false;
		try {
			if (path != null) {
				boolean anyArtifactMatched = false;
				List artifactPaths = getArtifactPathsList(asset, assetToArtifactPathsListMap);
				if (artifactPaths != null && artifactPaths.size() > 0) {
					for (Iterator artifactIterator = artifactPaths.iterator(); artifactIterator.hasNext();) {
						String artifactPath = (String) artifactIterator.next();
						// The path attribute is a regular expression that has to match the whole
						// artifact path. For example, "/lib/.*\.jar" matches "/lib/x.jar" but not
						// "/lib/x.jar.bak". A malformed pattern ends up in the catch below and
						// yields false.
						if (Pattern.matches(path, artifactPath)) {
							anyArtifactMatched = true;
							break;
						}
					}
				}
				valid = anyArtifactMatched;
			}
		} catch (Throwable e) {
			logger.warn("Unable to verify if artifact path valid", e);
			valid = false;
		}
		return valid;
	}

	/**
	 * Helper method to determine whether the given asset category exists in the enablement asset category
	 * @param category enablement asset category
	 * @param assetClassificationStrings Asset's asset categories
	 * @return Returns true if the Asset contains the enablement asset category
	 */
	private static boolean isAssetCategoryValid(String category, List assetClassificationStrings) {
		return assetClassificationStrings.contains(category);
	}

	/**
	 * Helper method to determine whether the given asset type exists in the enablement asset type
	 * @param assetType enablement asset type
	 * @param assetTypeStrings Asset's asset type
	 * @return Returns true if the Asset contains the enablement asset type
	 */
	private static boolean isAssetTypeValid(String assetType, List assetTypeStrings) {
		return assetTypeStrings.contains(assetType);
	}

	/**
	 * Helper method to collect the asset schema paths for the given Asset
	 * @param name schema name
	 * @param nodeDescriptors
	 * @return Returns List of asset schema paths
	 */
	private static List collectSchemaPaths(String name, Collection nodeDescriptors) {
		List paths = new ArrayList();
		if (nodeDescriptors != null && !nodeDescriptors.isEmpty()) {
			for (Iterator iterator = nodeDescriptors.iterator(); iterator.hasNext();) {
				NodeDescriptor nodeDescriptor = (NodeDescriptor) iterator.next();
				// The category id in the enablement must equal this exact string. For schema "S"
				// and node "c" whose general node is "p" (with no general above it), the path is
				// "S/p/c".
				String nodeDescriptorPath = name + getNodePath(nodeDescriptor);
				paths.add(nodeDescriptorPath);
			}
		}
		return paths;
	}

	private static String getNodePath(NodeDescriptor nodeDescriptor) {
		String path = "";
		if (nodeDescriptor != null) {
			// Recurses up the general chain so the root comes first, and ends with an empty string
			// at the top.
			path = getNodePath(nodeDescriptor.getGeneral()) + SEPARATOR + nodeDescriptor.getName();
		}
		return path;
	}
	
	/**
	 * Get the name of the last selected contributor
	 * 
	 * @return name of the last selected contributor
	 */
	public static String getLastSelectedContributorName(){
		String lastSelectedContributor = UIExtensionPlugin.getDefault().getPreferenceStore().getString(PREF_KEY_LAST_SELECTED_CONTRIBUTOR);
		//A blank stored name is treated as no selection.
		if (lastSelectedContributor != null && lastSelectedContributor.trim().length() < 1) {
			lastSelectedContributor = null;
		}
		return lastSelectedContributor;
	}
	
	/**
	 * Sets the name of the last selected contributor in the preferences store
	 * 
	 * @param lastSelectedContributorName the name of the last selected contributor
	 */
	public static void setLastSelectedContributorName(String lastSelectedContributorName){		
		// Storing a blank name is read back as no selection by getLastSelectedContributorName.
		UIExtensionPlugin.getDefault().getPreferenceStore().setValue(PREF_KEY_LAST_SELECTED_CONTRIBUTOR, lastSelectedContributorName);
	}
}
