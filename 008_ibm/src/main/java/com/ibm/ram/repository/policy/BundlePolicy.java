/*
 * Runs as an asset policy that reads an OSGi bundle's manifest and service descriptions and copies
 * them onto the asset that triggered it, following the repository's OSGi mapping configuration.
 * test() is the entry point. On an asset delete event it queues deletion of related children
 * instead. Otherwise it loads the manifest and services through BundleUtil and walks each header
 * into attributes, name, version, description, categories, or relationships to package and service
 * assets. Those package and service assets are found by search or created, then queued on the same
 * session as the main asset, which is queued last before one putAssets call commits everything.
 */
package com.ibm.ram.repository.policy;

import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.search.FacetSelection;
import com.ibm.ram.client.RAMAction;
import com.ibm.ram.client.RAMArtifact;
import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.client.RAMAssetType;
import com.ibm.ram.client.RAMCategorySchema;
import com.ibm.ram.client.RAMCommunity;
import com.ibm.ram.client.RAMSession;
import com.ibm.ram.client.status.RAMStatusMonitor;
import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.AssetAttribute;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.Category;
import com.ibm.ram.common.data.FolderArtifact;
import com.ibm.ram.common.data.Relationship;
import com.ibm.ram.common.data.SubCategory;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.internal.common.data.AssetDeleteEvent;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.internal.server.client.RAMRepositorySession;
import com.ibm.ram.osgi.BundleLoadResult;
import com.ibm.ram.osgi.BundleManifest;
import com.ibm.ram.osgi.BundleUtil;
import com.ibm.ram.osgi.ComplexOSGIHeader;
import com.ibm.ram.osgi.OSGIHeader;
import com.ibm.ram.osgi.OSGIMap;
import com.ibm.ram.osgi.OSGIMapper;
import com.ibm.ram.osgi.OSGIMapping;
import com.ibm.ram.osgi.OSGiMappingConfigurationManager;
import com.ibm.ram.osgi.Service;
import com.ibm.ram.osgi.ServiceAdapter;
import com.ibm.ram.osgi.ServiceProperty;
import com.ibm.ram.osgi.ServiceReference;
import com.ibm.ram.osgi.ServicesResult;
import com.ibm.ram.osgi.Target;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.repository.assets.AbstractSearchAsset;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.search.query.AdvancedQuery;
import com.ibm.ram.repository.search.query.QueryBuilder;
import com.ibm.ram.repository.security.IUser;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;

/**
 * This is the policy class which handles the manifest of the bundle
 *
 */
public class BundlePolicy extends AssetPolicy {
	private final static Logger logger = Logger.getLogger(BundlePolicy.class);  //$NON-NLS-1$
	
	/**
	 * The OSGi bundle policy identifier (value= RAM_BUNDLE_POLICY)
	 */
	public static final String POLICY_ID = "RAM_BUNDLE_POLICY"; //$NON-NLS-1$

	/**
	 * Return the id of the policy (RAM_BUNDLE_POLICY)
	 * 
	 * @see com.ibm.ram.policy.AssetPolicy#getID()
	 */
	public String getID() {
		return POLICY_ID;
	}

	/**
	 * Set only by the constructor and exposed through getPolicyGovernor; no other shown method
	 * reads it.
	 */
	private PolicyGovernor governor;

	public PolicyGovernor getPolicyGovernor(){
		return governor;
	}

	public BundlePolicy(PolicyGovernor governor) {
		this.governor = governor;
	}
	/**
	 * Return the name of the policy (an OSGI Bundle policy)
	 * 
	 * @see com.ibm.ram.policy.AssetPolicy#getName()
	 */
	public String getName(Locale locale) {
		return CoreMessages.getString("name_OSGIPolicy", locale);
	}

	/**
	 * Return the description of the policy (processes the properties from a OSGI bundle manifest)
	 * 
	 * @see com.ibm.ram.policy.AssetPolicy#getDescription(java.util.Locale)
	 */
	public String getDescription(Locale locale) {
		return CoreMessages.getString("desc_OSGIPolicy", locale);
	}
	/**
	 * Filled lazily by getRepositoryUser and then reused for every asset lookup, search and mapper
	 * request in this instance.
	 */
	private IUser user = null;		
	private OSGIMapper mapper = null;
	
	
	/**
	 * An empty array means this policy offers no configuration settings.
	 */
	public ConfigurationDetails[] getConfigurationDetails(Locale locale) {
		return new ConfigurationDetails[0];
	}

	/**
	 * The first call fetches the repository process user from the security manager; later calls
	 * return the cached user.
	 */
	protected IUser getRepositoryUser() {
		if (user == null) {
			user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(
					"ram.repositoryprocess");
		}		
		return user;
	}
	/**
	 * Get the repository assets and process the properties of the OSGI manifest
	 */
	public Result test() {
		
		// This result is returned with its default code unless a failure path sets return code 2
		// and a message.
		Result result = new Result(this);
		BundleManifest bundleManifest = null;

		try {

			RAMSession session = getPolicyContext().getRAMSession();
			RAMAsset asset = getPolicyContext().getRAMAsset();
			
			// The lifecycle event passed in the parameters decides the path: an AssetDeleteEvent
			// runs only the child cleanup below and returns early.
			Object obj = getParameters().get("LIFECYCLE_EVENT_KEY");
			if (obj instanceof AssetDeleteEvent){
				// Records the deletion time in the shared BundleDeleteHelper singleton before any
				// child is touched.
				BundleDeleteHelper.INSTANCE.setDeleteTime(new Date(System.currentTimeMillis()));
				Relationship[] relatedAssets = asset.getRelationships();
				// canDelete is recomputed for each relationship. A child is deleted only when it
				// has at most one relationship of its own. For example, a package asset also
				// related to a second bundle has two relationships and survives.
				boolean canDelete = false;
				for(Relationship related : relatedAssets){
					AssetIdentification id = new AssetIdentification(related.getChildAssetGUID(), related.getChildAssetVersion());
					RAMAsset relatedAsset = null;
					try {
						relatedAsset = getPolicyContext().getRAMSession().getAsset(id);
						Relationship[] otherSideRelatedAssets = relatedAsset.getRelationships();
						if (otherSideRelatedAssets.length > 1){
							canDelete = false;
						}else{
							canDelete = true;
						}
					} catch (Exception e) {
						canDelete = false;
						logger.error(e.getLocalizedMessage(), e);
					}
					if (relatedAsset!= null && canDelete ){
						relatedAsset.setAction(RAMAction.DELETE);
						session.queueAssetForPut(relatedAsset);
						result.setMessage("Deleted the children");
					}
				}
				// Commits all queued deletions in one batch, even when none were queued, and skips
				// manifest processing.
				session.putAssets(new RAMStatusMonitor());
				return result;
			}
			
			IAsset bundleAsset = null;
			// The server-side asset is needed to load the manifest; if it no longer exists the
			// policy fails with code 2 instead of throwing.
			try {
				bundleAsset = AssetManager.getInstance().getAsset(getRepositoryUser(), asset.getIdentification());
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				result.setReturnCode(2);				
				result.setMessage(e.getMessage());		
				return result;
			}
			// Loads the manifest and the service descriptions in one pass; a null manifest leads
			// to the BUNDLE_MANIFEST_NOT_FOUND branch at the end.
			BundleLoadResult loadResult = BundleUtil.loadManifestAndServices(getRepositoryUser(), bundleAsset);
			bundleManifest = loadResult.getBundleManifest();
			OSGIMapper mapper = getOSGIMapper();
			OSGIMapping osgiMapping = mapper.getMapping();

			if (bundleManifest != null) {
				
				ArrayList<String> bundleHeaderList = bundleManifest.getAttributes();
				// Each header is skipped when its value is empty or when the mapping, the bundle
				// mapping, the header's entry or its target is missing, so an absent mapping
				// leaves the asset unchanged apart from services.
				for (String key : bundleHeaderList) {

					String value = bundleManifest.getValue(key);
					if (value == null || value.length() == 0) {
						continue;
					}
					if (osgiMapping == null){
						continue;
					}
					OSGIMap bundleMap = osgiMapping.getBundleMapping();
					if (bundleMap == null){
						continue;
					}
					OSGIHeader osgiHeader = bundleMap.getHeader(key);
					if (osgiHeader == null) {
						continue;
					}
					Target target = osgiHeader.getTarget();
					if (target == null){
						continue;
					}
					if (target.getType().equals("attribute")) {						
						if (target.getHandleAs() != null){
							if (target.getHandleAs().equals("url") && isSafeUrl(value)){
								String tmp = "<a href=\"%s\">%s</a>";
								String escaped = escapeHtml(value);
								String newString = String.format(tmp, escaped, escaped);
								updateAssetAttribute(asset, target.getName(), newString);	
							}
						}else{
							// Without handleAs, a header spanning several manifest lines is stored
							// as a multi-valued attribute, and a single line as one value.
							String[] val = bundleManifest.getMultiLineHeader(key);
							if (val.length > 1){
								updateAssetAttribute(asset, target.getName(), val);	
							}else{
								updateAssetAttribute(asset, target.getName(), value);
							}
						
						}						
					} else if (target.getType().equals("shortDescription")) {
						asset.setShortDescription(value);
					} else if (target.getType().equals("version")) {
						// The version header is handed to the session, which replaces the asset
						// with a new version carrying this value.
						session.replaceAssetNewVersion(asset, value);
					} else if (target.getType().equals("name")) {
						asset.setName(value);
					} else if (target.getType().equals("relation")) {
						// A relation target needs a relationship type name; without one the header
						// is logged and skipped.
						String relationShipName = target.getName();
						if (relationShipName == null || relationShipName.length() <=0){
							logger.error("Relationship value is not specified");
							continue;
						}
						ComplexOSGIHeader[] complexHeader = bundleManifest.getComplexHeader(key);
						// Each entry of the complex header, such as each package listed in an
						// import or export header, becomes a related package asset.
						for(ComplexOSGIHeader header : complexHeader){
							createPackageAsset(header, relationShipName);
						}
						
					} else if (target.getType().equals("category")) {
						// When the target name contains ${Bundle-Category}, the text before it is
						// prefixed to each comma-separated value. For example,
						// "Schema/Cat/${Bundle-Category}" with value "a, b" yields "Schema/Cat/a"
						// and "Schema/Cat/b". A non-null name without the placeholder categorizes
						// nothing. A null name uses the values as full paths.
						String categoryName = target.getName();
						if (categoryName !=null){
							int index = categoryName.indexOf("${Bundle-Category}");
							if (index !=-1){
								String category = categoryName.substring(0,index);
									
								
								categorizeAsset(true, category, value, asset);
							}							
						}else{
							categorizeAsset(false, null, value, asset);
						}
						
					}
				}
				// The relationship name for services comes only from the mapping's "Service"
				// header, and only when its target type is relation.
				String seviceRelationName = null;
				ServicesResult serviceResult = loadResult.getServicesResult();
					if (osgiMapping != null){
						OSGIMap bundleMap = osgiMapping.getBundleMapping();
						if (bundleMap != null){
							OSGIHeader osgiHeader = bundleMap.getHeader("Service");
							if (osgiHeader != null){
								Target target = osgiHeader.getTarget();
								if (target != null && target.getType().equals("relation")){
									seviceRelationName = target.getName();
								}
								
							}
						}
					}
					if (serviceResult != null){
						List<Service> services = serviceResult.getServices();
						// Each service is found or created as a related service asset; with no
						// relation name configured, services are only noted in the debug log.
						for (Service service : services) {							
							if (seviceRelationName != null && seviceRelationName.length() >0){
								createServiceAsset(service, seviceRelationName);
							}else{
								if (logger.isDebugEnabled()){
									logger.debug("Blue print service relation name is not specified");
								}
							}
						}
						ArrayList<String> serviceRefs = new ArrayList<String>();
						// Each reference becomes "interface;filter=raw filter", or whichever part
						// exists. For example, interface "org.Foo" with filter "(a=b)" gives
						// "org.Foo;filter=(a=b)", and a reference with neither part is dropped.
						for(ServiceReference serviceRef : serviceResult.getServiceRefs()){
							StringBuilder serviceRefString = new StringBuilder("");
							String interfaceName = serviceRef.getInterface();
							if (interfaceName != null){
								serviceRefString.append(interfaceName);
							}
							String filterString = serviceRef.getRawFilter();
							if(filterString != null){
								serviceRefString.append(";");
								serviceRefString.append("filter=");
								serviceRefString.append(filterString);
							}
							if (serviceRefString.length() > 0){
								serviceRefs.add(serviceRefString.toString());
							}
						}
						// The collected references go to the attribute mapped to
						// "Service-Reference": one reference is stored as a single value, several
						// as a multi-valued attribute, none leaves the attribute untouched.
						if (osgiMapping != null){
							OSGIMap bundleMap = osgiMapping.getBundleMapping();
							if (bundleMap != null){
								OSGIHeader osgiHeader = bundleMap.getHeader("Service-Reference");
								if (osgiHeader != null){
									Target target = osgiHeader.getTarget();
									if (target != null){
										if (target.getType().equals("attribute")){
											if (serviceRefs != null && serviceRefs.size() >0){
												if (serviceRefs.size() == 1){
													updateAssetAttribute(asset, target.getName(), serviceRefs.get(0));
												}else{
													updateAssetAttribute(asset, target.getName(), serviceRefs.toArray(new String[serviceRefs.size()]));
												}
												
											}
										}
									}
								}
							}
						}
					}
				// The main asset is queued last, so this single put commits it together with any
				// package and service assets queued while processing headers.
				session.queueAssetForPut(asset);
				session.putAssets(new RAMStatusMonitor());
			} else {
				// A bundle without a readable manifest fails with code 2 and leaves the asset
				// unchanged.
				result.setReturnCode(2);
				result.setMessage(CoreMessages.getString("BUNDLE_MANIFEST_NOT_FOUND"));
			}
		} catch (IRepositoryAccess.EntryAlreadyExistsException e) {
			result.setReturnCode(2);				
			result.setMessage(e.getMessage());		
		} catch (IRepositoryAccess.RepositoryException e) {
			result.setReturnCode(2);				
			result.setMessage(e.getMessage());		
		} catch (RAMRuntimeException e) {
			result.setReturnCode(2);				
			result.setMessage(e.getMessage());		
		}catch(IOException e){
			result.setReturnCode(2);				
			result.setMessage(e.getMessage());
		}

		return result;
	}

	/**
	 * Wraps a single value in a one-element attribute and merges it through putAssetAttribute.
	 */
	private void updateAssetAttribute(RAMAsset ramAsset, String name, String value) {
		AssetAttribute attribute = new AssetAttribute();
		attribute.setName(name);
		attribute.setValues(new String[]{value});
		putAssetAttribute(ramAsset, name, attribute);
	}

	/**
	 * Escapes the five HTML-special characters and returns null for null. For example, "<a&b>"
	 * becomes "&lt;a&amp;b&gt;".
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Accepts relative URLs and URLs with an http, https, ftp or mailto scheme.
	 */
	private static boolean isSafeUrl(String url) {
		StringBuilder sb = new StringBuilder(url.length());
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c > ' ') {
				sb.append(c);
			}
		}
		String s = sb.toString().toLowerCase(Locale.ENGLISH);
		int colon = s.indexOf(':');
		// No colon means no scheme, so the value is treated as a relative URL and accepted.
		if (colon == -1) {
			return true;
		}
		String scheme = s.substring(0, colon);
		// A slash, question mark or hash before the first colon means the colon sits in a path,
		// query or fragment. For example, "docs/a:b" has "docs/a" before its colon and is accepted
		// as relative.
		if (scheme.indexOf('/') != -1 || scheme.indexOf('?') != -1 || scheme.indexOf('#') != -1) {
			return true;
		}
		// Any other scheme is accepted only if it is exactly one of these four.
		return scheme.equals("http") || scheme.equals("https") || scheme.equals("ftp") || scheme.equals("mailto");
	}

	/**
	 * Sets the attribute on the asset, keeping its other attributes and replacing one of the same name.
	 */
	private void putAssetAttribute(RAMAsset ramAsset, String name, AssetAttribute attribute) {
		// Existing attributes with a different name are kept in order, while same-named and null
		// entries are dropped. The new attribute is appended last and the whole array is set back
		// on the asset. Name matching treats two null names as equal.
		AssetAttribute[] existing = ramAsset.getAssetAttributes();
		List<AssetAttribute> merged = new ArrayList<AssetAttribute>();
		if (existing != null) {
			for (AssetAttribute a : existing) {
				if (a != null && !(name == null ? a.getName() == null : name.equals(a.getName()))) {
					merged.add(a);
				}
			}
		}
		merged.add(attribute);
		ramAsset.setAssetAttributes(merged.toArray(new AssetAttribute[merged.size()]));
	}

	/**
	 * Array form of updateAssetAttribute; the array is stored as the attribute's values and merged
	 * through putAssetAttribute.
	 */
	private void updateAssetAttribute(RAMAsset ramAsset, String name, String[] value) {
		AssetAttribute attribute = new AssetAttribute();
		attribute.setName(name);
		attribute.setValues(value);
		putAssetAttribute(ramAsset, name, attribute);
		
	}

	/**
	 * Load the bundle manifest
	 * 
	 * @param asset
	 * @return BundleManifest
	 */
	protected BundleManifest loadManifest(RAMAsset asset) {
		// Takes the first top-level artifact whose name ends in ".jar" and scans its zip entries
		// for META-INF/MANIFEST.MF. It returns null when there are no children, no jar or no
		// manifest entry, or when reading fails; failures are logged.
		BundleManifest bundleManifest = null;
		Manifest manifest = null;
		FolderArtifact rootFolderArtifact = asset.getArtifactsRoot();
		Artifact[] artifacts = rootFolderArtifact.getChildren();

		if (artifacts.length != 0) {
			Artifact bundleJar = null;
			// find the bundle jar
			for (Artifact artifact : artifacts) {
				if (artifact.getName().endsWith(".jar")) { //$NON-NLS-1$
					bundleJar = artifact;
					break;
				}
			}
			if (bundleJar != null) {
				InputStream ios = null;
				ZipInputStream zis = null;
				try {
					// The jar artifact is cast to RAMArtifact so its contents can be downloaded as
					// a stream.
					ios = ((RAMArtifact) bundleJar).downloadContents();
					zis = new ZipInputStream(new BufferedInputStream(ios));
					ZipEntry entry;
					while ((entry = zis.getNextEntry()) != null) {

						if (entry.getName().equals("META-INF/MANIFEST.MF")) { //$NON-NLS-1$
							// The zip stream is positioned at the manifest entry here, so Manifest
							// reads just that entry's bytes.
							manifest = new Manifest(zis);
							bundleManifest = new BundleManifest(manifest);
							break;
						}

					}
				} catch (FileNotFoundException e) {
					logger.error("Error", e);
				} catch (IOException e) {
					logger.error("Error", e);
				} finally {
					// Both streams are closed whether or not the manifest was found; a failure
					// while closing is only logged.
					try {
						if (zis != null) {
							zis.close();
						}
						if (ios != null) {
							ios.close();
						}
					} catch (IOException e) {
						logger.error("Error", e);
					}
				}

			}
		}
		return bundleManifest;
	}
	
	/**
	 * New package and service assets are placed in the community of the asset being processed.
	 */
	protected String getPackageAssetCommunityName(){
		
		return getPolicyContext().getRAMAsset().getCommunityName();
		
	}
	
	private void createPackageAsset(ComplexOSGIHeader complexHeader, String relationShipName) throws IRepositoryAccess.EntryAlreadyExistsException, IRepositoryAccess.RepositoryException{
		
		RAMSession session = getPolicyContext().getRAMSession();
		RAMAsset ramAsset = getPolicyContext().getRAMAsset();
		RAMCommunity community = session.getCommunity(getPackageAssetCommunityName());
		RAMAssetType assetType = session.getAssetType("OSGi Package");
		String version = "0.0.0.0";
		if (complexHeader.hasVersionAttribute()){
			version = complexHeader.getVersion();
		}
		AbstractSearchAsset searchedAsset = findPackageAsset(version, complexHeader.getName());
		if (searchedAsset == null){
			// Asset creation goes through the repository session type, so the session from the
			// policy context must be a RAMRepositorySession.
			RAMRepositorySession repositorySession = (RAMRepositorySession)session;
			RAMAsset relatedAsset = repositorySession.createAsset(version, 5);
			relatedAsset.setName(complexHeader.getName());
			relatedAsset.setCommunity(community);
			relatedAsset.setAssetType(assetType);
			relatedAsset.setShortDescription("Package name is " + complexHeader.getName());
			relatedAsset.setOwners(ramAsset.getOwners());
			OSGIMapping osgiMapping = getOSGIMapper().getMapping();
			OSGIMap packageMap = null;
			if (osgiMapping != null){
				packageMap = osgiMapping.getPackageMapping();
			}
			Map<String, String> atts = complexHeader.getAllAttributes();
			Set<Map.Entry<String, String>> attSet = atts.entrySet();
			if (attSet.size() > 0){
				// Each attribute of the header is copied only if the package mapping maps it to an
				// attribute target; url targets are HTML-escaped and wrapped in a link, and other
				// handleAs values store nothing.
				for (Map.Entry<String, String> entry : attSet) {
					if (packageMap != null){
						OSGIHeader osgiHeader = packageMap.getHeader(entry.getKey());
						if (osgiHeader != null){
							Target target = osgiHeader.getTarget();
							if (target != null){
								if(target.getType().equals("attribute")){
									if (target.getHandleAs() != null){
										if (target.getHandleAs().equals("url")){
											String tmp = "<a href=\"%s\">%s</a>";
											String escaped = escapeHtml(entry.getValue());
											String newString = String.format(tmp, escaped, escaped);
											updateAssetAttribute(relatedAsset, target.getName(), newString);	
										}
									}else{
										updateAssetAttribute(relatedAsset, target.getName(), entry.getValue());	
									}
								}
							}
							
						}
					}
							
				}
			}
			session.queueAssetForPut(relatedAsset);
			// The relationship is added on the main asset, so it is saved when test() queues and
			// puts that asset.
			ramAsset.addRelatedAsset(relatedAsset, session.getRelationshipType(relationShipName));

		}else if (searchedAsset != null){
			RAMAsset relatedRAMAsset = session.getAsset(searchedAsset.getAssetIdentification());
			ramAsset.addRelatedAsset(relatedRAMAsset, session.getRelationshipType(relationShipName));
		}


	}
	
	/**
	 * Searches asset metadata only, not artifacts, by name and version under the repository user.
	 * It returns the first hit, or null when there are no hits or the query is invalid.
	 */
	protected AbstractSearchAsset findPackageAsset(String version, String name){
		try{
			AdvancedQuery advancedQuery = new AdvancedQuery();
			advancedQuery.setAssetName(name);
			advancedQuery.setVersion(version);

			QueryBuilder queryBuilder = new QueryBuilder(getRepositoryUser());
			queryBuilder.addQuery(advancedQuery);
			queryBuilder.setSearchArtifacts(false);
			SearchResults sr = null;
			sr = AssetManager.getInstance().searchAssets(queryBuilder);
			List<AbstractSearchAsset> assetList = sr.getAssetList();
			if (assetList.size() <=0 ){
				return null;
			}
			return assetList.get(0);
			
		}catch(InvalidQueryException e){
			logger.error(e.getLocalizedMessage(), e);
			return null;
		}
	}

	/**
	 * The mapper is fetched from the configuration manager on every call rather than being cached
	 * here.
	 */
	protected OSGIMapper getOSGIMapper() {
		return OSGiMappingConfigurationManager.getInstance().getOSGIMapper(getRepositoryUser());
	}
	


	/**
	 * Splits the path on "/": the first token names a schema, the second a category, the third a
	 * subcategory, and later tokens nested subcategories. The asset is categorized only if the
	 * lookup reaches a subcategory. For example, "Schema/Cat" categorizes nothing, while
	 * "Schema/Cat/Sub/Deep" categorizes under Deep. Any failed lookup leaves nothing to
	 * categorize.
	 */
	private void categorizeAsset(String categoryString, RAMAsset asset) {
		StringTokenizer tokenizer = new StringTokenizer(categoryString, "/");
		int depth = 0;
		RAMCategorySchema categorySchema = null;
		Category category = null;
		SubCategory subCategory = null;
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			switch (depth) {
			case 0:
				categorySchema = getPolicyContext().getRAMSession().getCategorySchema(
						token);
				depth++;
				break;
			case 1:
				category = categorySchema != null ? categorySchema.getCategory(token) : null;
				if (category != null) {
					category.getName();
				}
				depth++;
				break;
			case 2:
				if (category != null) {
					subCategory = category.getSubCategory(token);
					depth++;
				}
				break;
			default:
				if (subCategory != null) {
					subCategory = subCategory.getSubCategory(token);
				}
				break;
			}
		}
		if (subCategory != null) {
			asset.categorize(subCategory);
		}
		return;
	}
	/**
	 * Each comma-separated, trimmed value becomes one category path, prefixed with the given
	 * category text when substituting.
	 */
	private void categorizeAsset(boolean isSubstituting, String category, String categoryString, RAMAsset asset) {
		StringTokenizer tokenizer = new StringTokenizer(categoryString, ",");
		while (tokenizer.hasMoreTokens()){
			String token = tokenizer.nextToken();
			String trimmed = token.trim();
			String finalcategoryString = "";
			if (isSubstituting){
				finalcategoryString = category +trimmed;
			}else{
				finalcategoryString = trimmed;
			}
			categorizeAsset(finalcategoryString, asset);
		}
	}
	
	/**
	 * Looks up a service asset by its first interface name. A match is reused unless both it and
	 * the new service carry properties and hasEqualProperties finds them different, in which case
	 * a new service asset is created. A match missing properties on either side is reused.
	 */
	private void createServiceAsset(Service service, String relationShipName) throws IRepositoryAccess.EntryAlreadyExistsException, IRepositoryAccess.RepositoryException{
		
		RAMSession session = getPolicyContext().getRAMSession();
		RAMAsset ramAsset = getPolicyContext().getRAMAsset();
		RAMCommunity community = session.getCommunity(getPackageAssetCommunityName());
		RAMAssetType assetType = session.getAssetType("OSGi Service");
		String version = "0.0.0.0";
		ServiceAdapter adaper = new ServiceAdapter(service);
		
		// Search based on only the service interface,
		// then compare all other service properties:
		// if they are same then reuse the resource, else create a new one
		String[] interfaces = adaper.getInterfaces();
		String searchName = "";
		if (interfaces != null && interfaces.length > 0){
			searchName = interfaces[0];
		}
		AbstractSearchAsset searchedAsset  = null;
		if (searchName != null && searchName.length() >0 ){
			searchedAsset = findServiceAsset(searchName);
		}
		
		//if a matching service is found, then compare the service properties
		boolean createNew = false;
		if (searchedAsset != null){
			RAMAsset relatedRAMAsset = session.getAsset(searchedAsset.getAssetIdentification());
			AssetAttribute attribute = relatedRAMAsset.getAssetAttribute("Properties");
			String[] values = null;
			if (attribute != null){
				values = attribute.getValues();
			}
			String[] newServiceProperties = adaper.getServiceProperties();
			if ((values != null) && (newServiceProperties != null)){
				createNew = !hasEqualProperties(values, newServiceProperties);
			}
			if (!createNew){
				ramAsset.addRelatedAsset(relatedRAMAsset, session.getRelationshipType(relationShipName));
			}
		}
		
		if (searchedAsset == null || createNew){
			RAMRepositorySession repositorySession = (RAMRepositorySession)session;
			RAMAsset relatedAsset = repositorySession.createAsset(version, 5);
			// A service with no interface gets a time-based fallback name, so that each such
			// service asset gets a distinct name.
			String name = getServiceName();
			if (interfaces != null && interfaces.length > 0){
				name = interfaces[0];
			}
			relatedAsset.setName(name);
			relatedAsset.setCommunity(community);
			relatedAsset.setAssetType(assetType);
			relatedAsset.setShortDescription( "Service name is " + name);
			relatedAsset.setOwners(ramAsset.getOwners());
			// The interfaces and properties are stored under "interface" and "Properties"; later
			// searches read "Properties" to decide reuse.
			updateAssetAttribute(relatedAsset, "interface", adaper.getInterfaces());
			updateAssetAttribute(relatedAsset, "Properties", adaper.getServiceProperties());
			session.queueAssetForPut(relatedAsset);
			ramAsset.addRelatedAsset(relatedAsset, session.getRelationshipType(relationShipName));
		}
	
	}
	
	private String getServiceName(){
		// Builds the fallback name from a fixed prefix and the current time in milliseconds.
		StringBuilder name = new StringBuilder("Sevice");
		name.append(System.currentTimeMillis());
		return name.toString();
	}
	
	/**
	 * Same metadata-only search as findPackageAsset, by name alone, narrowed with a type facet to
	 * OSGi Service assets. Returns the first hit or null.
	 */
	protected AbstractSearchAsset findServiceAsset(String name){
		try{
			AdvancedQuery advancedQuery = new AdvancedQuery();
			advancedQuery.setAssetName(name);

			QueryBuilder queryBuilder = new QueryBuilder(getRepositoryUser());
			List<FacetSelection> facetSelections = new ArrayList<FacetSelection>();
			facetSelections.add(new FacetSelection("fType", FacetConverter.convertFacetValue("OSGi Service")));
			
			queryBuilder.setFacetSelections(facetSelections);
			queryBuilder.addQuery(advancedQuery);
			queryBuilder.setSearchArtifacts(false);
			SearchResults sr = null;
			sr = AssetManager.getInstance().searchAssets(queryBuilder);
			List<AbstractSearchAsset> assetList = sr.getAssetList();
			if (assetList.size() <=0 ){
				return null;
			}
			return assetList.get(0);
			
		}catch(InvalidQueryException e){
			logger.error(e.getLocalizedMessage(), e);
			return null;
		}
	}
	
	/**
	 * The arrays must have the same length and parse into maps of the same size, and every key
	 * found in both must compare equal; the first mismatch returns false. Because the flag starts
	 * false, two empty arrays give false, so a service with no properties leads createServiceAsset
	 * to make a new asset.
	 */
	boolean hasEqualProperties(String[] values, String[] newServiceProperties){
		
		boolean equal = false;
		
		if (values.length == newServiceProperties.length){
			
			Map<String, ServiceProperty> map1 = ServiceAdapter.getServiceProperties(values);
			Map<String, ServiceProperty> map2 = ServiceAdapter.getServiceProperties(newServiceProperties);
			
			if (map1.size() != map2.size()){
				return false;
			}
			
			Set<String> keys = map1.keySet();
			for(String key : keys){
				ServiceProperty serviceproperty1 = map1.get(key);
				ServiceProperty serviceproperty2 = map2.get(key);
				if (serviceproperty1 != null && serviceproperty2 != null){
					equal = ServiceAdapter.servicePropertyAreEqual(serviceproperty1, serviceproperty2);
					if (!equal){
						return equal;
					}
				}
			}
			
		}
		
		return equal;
	}
}
