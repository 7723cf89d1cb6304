package com.ibm.ram.repository.web.reporting;

import com.google.gson.JsonObject;
import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.config.FacetMappings;
import com.ibm.fsearch.search.FacetSelection;
import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.AssetAttribute;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.ResourceAttribute;
import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.util.AttributeConstants;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.activities.AssetBuildActivity;
import com.ibm.ram.internal.activities.AssetDevActivity;
import com.ibm.ram.internal.common.data.ActivitySO;
import com.ibm.ram.internal.common.data.ActivityTypeSO;
import com.ibm.ram.internal.common.data.AssetActivitySO;
import com.ibm.ram.internal.common.data.AssetAttributeSO;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.common.data.EntitlementSO;
import com.ibm.ram.internal.common.data.ReportCategorySO;
import com.ibm.ram.internal.common.data.RoleActivitySO;
import com.ibm.ram.internal.common.data.RoleAssignActivitySO;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.common.util.ActivityTypes;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.internal.jaxb.Category;
import com.ibm.ram.internal.jaxb.CategorySchema;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.LifecycleKind;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.json.JsonUtil;
import com.ibm.ram.policy.Result;
import com.ibm.ram.repository.assets.AbstractSearchAsset;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.AssetRelationshipTree;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.assets.IInternalAssetInformation;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.audit.ActivityFactory;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.audit.AssetPolicyActivity;
import com.ibm.ram.repository.audit.IAssetActivity;
import com.ibm.ram.repository.audit.RoleActivity;
import com.ibm.ram.repository.audit.RoleAssignActivity;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.ClassificationSchemaManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.fsearch.assets.SearchNode;
import com.ibm.ram.repository.lifecycle.LifecycleManager;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.Subscription;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.search.query.BasicQuery;
import com.ibm.ram.repository.search.query.QueryBuilder;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.subscription.SubscriptionManager;
import com.ibm.ram.repository.util.DataUtilities;
import com.ibm.ram.repository.util.POJODataUtilities;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;

/**
 * The data manager for reports.
 * 
 */
public class ReportData {

	private static Logger logger = Logger.getLogger(ReportData.class);
	private ReportServlet.PathElement[] pe;
	private Map<String, String[]> globalParams;
	private IUser user;
	private Writer out;
	private boolean xml = true;
	private boolean first = true;
	private Timestamp modifiedSince;
	private Boolean modifiedSinceSet;

	public ReportData(String format, Map<String, String[]> globalParams, ReportServlet.PathElement[] pe, IUser user, Writer out) throws ReportingException {
		this.pe = pe;
		this.user = user;
		this.globalParams = globalParams;
		this.out = out;
		this.xml = format == null || "xml".equalsIgnoreCase(format);
		try {
			if (xml)
				this.out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><data>");
			else
				out.write('[');

			retrieveData(pe.length - 1, null);

			if (xml)
				this.out.write("</data>");
			else
				out.write(']');
		} catch (IOException e) {
			logger.error(e.getLocalizedMessage(), e);
			throw new ReportingException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * @return true if the output format is XML, false for JSON.
	 */
	public boolean getFormat() {
		return xml;
	}

	/**
	 * This method is called recursively.
	 * 
	 * @param pi
	 *            the index into the path elements.
	 * @param assetInfo
	 *            the asset being operated upon. This value is null for the
	 *            outer most query. As we traverse through the path deeper we
	 *            will start to receive asset to operate on.
	 * @throws ReportingException
	 */
	private void retrieveData(int pi, IAssetInformation assetInfo) throws ReportingException {
		String path = pe[pi].objectName;

		if ("asset".equals(path)) {
			if (assetInfo != null) {
				throw new ReportingException(CoreMessages.getString("error.reporting.invalid.path.join.asset"));
			} else {
				queryForAssets(pi, user);
			}
		} else if ("fullAsset".equals(path)) {
			queryForAssetModels(pi, user, assetInfo);
		} else if ("user".equals(path)) {
			queryForUsers(pi, user);
		} else if ("subscription".equals(path)) {
			queryForSubscriptions(pi, user, assetInfo);
		} else if ("assetActivity".equals(path)) {
			queryForAssetActivities(pi, assetInfo, user);
		} else if ("buildUseActivity".equals(path)) {
			queryForBuildUseActivities(pi, assetInfo, user);
		} else if ("activity".equals(path)) {
			queryForActivities(pi, user);
		} else if ("assignRoleActivity".equals(path)) {
			queryForRoleAssignActivities(pi, user);
		} else if ("roleActivity".equals(path)) {
			queryForRoleActivities(pi, user);
		} else if ("artifactUseActivity".equals(path)) {
			queryForAssetUseActivities(pi, assetInfo, user);
		} else if ("policyActivity".equals(path)) {
			queryForAssetPolicyActivities(pi, assetInfo, user);
		} else if ("relationship".equals(path)) {
			queryForRelationshipTree(pi, user);
		} else if ("entitlement".equals(path)) {
			queryForEntititlementList(pi);
		} else if ("activityType".equals(path)) {
			queryForActivitiesList(pi);
		} else if ("assetLifecycle".equals(path)) {
			queryForAssetState(pi, user);
		} else if ("lifecycle".equals(path)) {
			queryForLifecycle(pi);
		} else if ("category".equals(path)) {
			queryForCategoryList(pi, user);
		} else {
			throw new ReportingException(MessageFormat.format(CoreMessages.getString("error.reporting.invalid.path"), path, CoreMessages.formatAsCommaString(ReportServlet.REPORT_PATHS)));
		}
	}

	/**
	 * Query for assets matching the search parameters. At the end of the path
	 * the assets are written out, otherwise each asset is passed further down
	 * the path.
	 * 
	 * @param pi
	 *            the index into the path elements.
	 * @param user
	 *            the user executing the request.
	 * @throws ReportingException
	 */
	private void queryForAssets(int pi, IUser user) throws ReportingException {
		Map<String, String> paramMap = pe[pi].params;
		String guid = paramMap.get("guid");
		String version = paramMap.get("version");
		Boolean submission = getSubmissionParam(paramMap);
		String facets = paramMap.get("shortcut");
		String customAttributeLabel = paramMap.get("customAttribute");
		String customAttributeValue = paramMap.get("customAttributeValue");
		Timestamp ft = getTimestamp(paramMap, "fromTime");
		Timestamp tt = getTimestamp(paramMap, "toTime");

		Timestamp modSince = getModifiedSince();
		if (modSince != null) {
			ft = modSince;
		}

		StringBuilder searchBuffer = new StringBuilder();
		SearchResults assetInfo = null;

		if (guid != null) {
			buildFieldSearch(searchBuffer, "id", guid, true);
		}
		if (version != null) {
			buildFieldSearch(searchBuffer, "version", version, true);
		}
		if (submission != null) {
			buildFieldSearch(searchBuffer, "submission", submission.toString(), true);
		}
		if (customAttributeLabel != null) {
			buildFieldSearch(searchBuffer, "attributeName", customAttributeLabel, true);
		}
		if (customAttributeValue != null) {
			buildFieldSearch(searchBuffer, "attributeValue", customAttributeValue, true);
		}

		if (ft != null && tt == null) {
			String value = "[" + ft.getTime() + " TO " + System.currentTimeMillis() + "]";
			buildFieldSearch(searchBuffer, "_lastModified_", value, false);
		}

		if (ft != null && tt != null) {
			String value = "[" + ft.getTime() + " TO " + tt.getTime() + "]";
			buildFieldSearch(searchBuffer, "_lastModified_", value, false);
		}

		SearchNode sn = null;
		if (facets != null) {
			sn = parseSearchNode(facets);
		}

		try {
			QueryBuilder qb = new QueryBuilder(user, sn);
			if (searchBuffer.length() > 0) {
				qb.addQuery(new BasicQuery(searchBuffer.toString().trim()));
			}

			// we don't care about facet matches so don't calculate them.
			qb.setCalculateFacetMatches(false);
			assetInfo = AssetManager.getInstance().searchAssets(qb);
		} catch (InvalidQueryException e) {
			logger.error(e.getLocalizedMessage(), e);
			throw new ReportingException(CoreMessages.getString("error.reporting.invalid.filters"), e);
		}

		if (pi == 0) {
			// this is the end of the path and therefore we need to output these
			// values.
			List<AbstractSearchAsset> assets;
			assets = assetInfo.getAssetList();

			for (int i = 0; i < assets.size(); i++) {
				SearchAssetInformationSO asset = DataUtilities.copy(assets.get(i));

				write(JsonUtil.getGson().toJsonTree(asset).getAsJsonObject(), "asset");
			}

		} else {
			// there are still levels down in our path hierarchy so keep
			// processing each asset and find sub entities.
			List<AbstractSearchAsset> assets;
			assets = assetInfo.getAssetList();

			for (int i = 0; i < assets.size(); i++) {
				retrieveData(pi - 1, assets.get(i));
			}
		}
	}

	/**
	 * return all asset categories
	 * 
	 * @param pi
	 * @throws ReportingException
	 */

	private void queryForCategoryList(int pi, IUser user) throws ReportingException {
		IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY.getInstance();
		ClassificationSchemaManager schemaManager = ClassificationSchemaManager.getInstance(repositoryAccess);

		List<ClassificationSchema_sdo> classificationSchema_sdos = schemaManager.getAllClassificationSchemas();
		CategorySchema categorySchema = null;
		for (ClassificationSchema_sdo sdo : classificationSchema_sdos) {
			try {
				categorySchema = RestUtils.getCategorySchema(sdo, schemaManager.getSchema(sdo), RestUtils.getServerBaseURL());
				ReportCategorySO[] reportCategories = converToCategories(categorySchema);

				for (ReportCategorySO reportCategory : reportCategories) {
					if (reportCategory != null)
						write(JsonUtil.getGson().toJsonTree(reportCategory).getAsJsonObject(), "category");
				}
			} catch (FileNotFoundException e) {
				logger.error(e.getLocalizedMessage(), e);
			} catch (IRepositoryAccess.CollisionDetectedException e) {
				logger.error(e.getLocalizedMessage(), e);
			}
		}
	}

	private ReportCategorySO[] converToCategories(CategorySchema categorySchema) {
		List<ReportCategorySO> categories = new ArrayList<ReportCategorySO>();

		if (categorySchema != null) {
			ReportCategorySO schemaSO = new ReportCategorySO(categorySchema);
			categories.add(schemaSO);
			if (categorySchema.getCategories() != null) {
				for (Category category : categorySchema.getCategories()) {
					categories.add(new ReportCategorySO(category, categorySchema));
					if (category.getSubCategories() != null) {
						for (Category subCategory : category.getSubCategories()) {
							categories.add(new ReportCategorySO(subCategory, category));
							addSubCatgories(categories, subCategory);
						}
					}
				}
			}
		}
		return categories.toArray(new ReportCategorySO[categories.size()]);
	}

	private void addSubCatgories(List<ReportCategorySO> categories, Category subCategory) {
		if (subCategory.getSubCategories() != null) {
			for (Category childSubCategory : subCategory.getSubCategories()) {
				categories.add(new ReportCategorySO(childSubCategory, subCategory));
				addSubCatgories(categories, childSubCategory);
			}
		} else
			return;
	}

	/**
	 * Query entitlement list
	 * 
	 * @param pi
	 */
	private void queryForEntititlementList(int pi) throws ReportingException {
		List<Entitlement> values = Entitlement.VALUES;
		for (Entitlement e : values) {
			String name = CoreMessages.getString("entitlement.label." + e.getName());
			EntitlementSO so = new EntitlementSO();
			so.setId(e.getValue());
			so.setName(name);
			write(JsonUtil.getGson().toJsonTree(so).getAsJsonObject(), "entitlement");
		}
	}

	/**
	 * activity list
	 * 
	 * @param pi
	 */
	private void queryForActivitiesList(int pi) throws ReportingException {
		int[] types = ActivityTypes.PREDEFINED_REPORTING_ACTIVITIES;
		Locale loc = SessionHandler.getSessionHandler().getLocale();
		for (int type : types) {
			String name = ActivityManager.getInstance().getActivityName(type, loc);
			ActivityTypeSO activityTypeSO = new ActivityTypeSO();
			activityTypeSO.setId(type);
			activityTypeSO.setName(name);
			write(JsonUtil.getGson().toJsonTree(activityTypeSO).getAsJsonObject(), "activityType");
		}
	}

	/**
	 * Execute a query for role assignment activities.
	 * 
	 * @param pi
	 *            the index into the path elements.
	 * @param user
	 *            the user executing the request.
	 * @throws ReportingException
	 */
	private void queryForRoleAssignActivities(int pi, IUser user) throws ReportingException {
		if (pi != 0)
			return;

		ResourceGroup[] adminGroups = user.getAdminGroups();

		if ((adminGroups == null) || (adminGroups.length == 0)) {
			throw new ReportingException(CoreMessages.getString("error.reporting.not.community.admin"));
		}

		Map<String, String> paramMap = pe[pi].params;
		String typeString = paramMap.get("tid");
		int[] types;
		boolean between = false;

		if (typeString != null) {
			types = new int[1];
			try {
				types[0] = Integer.parseInt(typeString);
			} catch (NumberFormatException e) {
				String error = MessageFormat.format(CoreMessages.getString("error.reporting.invalid.activity.type.1"), new Integer(140), new Integer(141), new Integer(142), new Integer(143));
				logger.error(error, e);
				throw new ReportingException(error, e);
			}
		} else {
			between = true;
			types = ActivityManager.AUDIT_ASSIGN_ROLE_ACTIVITIES;
		}

		String userId = paramMap.get("uid");
		Timestamp ft = getTimestamp(paramMap, "fromTime");
		Timestamp tt = getTimestamp(paramMap, "toTime");
		List<Long> roleList = getRoleList(user, adminGroups, paramMap, "rid");

		Timestamp modSince = getModifiedSince();
		if (modSince != null) {
			ft = modSince;
		}

		String stringData = paramMap.get("tuid");
		if (stringData == null) {
			stringData = paramMap.get("ugid");
		}

		ClosableIterator<IRepositoryAccess.MetricsQueryResult> activities = getActivities(user, ft, tt, userId, types, between);
		try {
			while (activities.hasNext()) {
				IRepositoryAccess.MetricsQueryResult qresult = activities.next();
				boolean stringEqual = (stringData == null) || stringData.equals(qresult.getStringData());
				boolean longEqual = roleList.contains(qresult.getNumberData());
				if (stringEqual && longEqual) {
					RoleAssignActivitySO activity = DataUtilities.copy((RoleAssignActivity) ActivityFactory.createActivity(qresult));
					write(JsonUtil.getGson().toJsonTree(activity).getAsJsonObject(), "assignRoleActivity");
				}
			}
		} finally {
			activities.close();
		}
	}

	/**
	 * Execute a query for role activities.
	 * 
	 * @param pi
	 *            the index into the path elements.
	 * @param user
	 *            the user executing the request.
	 * @throws ReportingException
	 */
	private void queryForRoleActivities(int pi, IUser user) throws ReportingException {
		if (pi != 0)
			return;

		ResourceGroup[] adminGroups = user.getAdminGroups();

		if ((adminGroups == null) || (adminGroups.length == 0)) {
			throw new ReportingException(CoreMessages.getString("error.reporting.not.community.admin"));
		}

		Map<String, String> paramMap = pe[pi].params;
		String typeString = paramMap.get("tid");
		int[] types;
		boolean between = false;

		if (typeString != null) {
			types = new int[1];
			try {
				types[0] = Integer.parseInt(typeString);
			} catch (NumberFormatException e) {
				String error = MessageFormat.format(CoreMessages.getString("error.reporting.invalid.activity.type.2"), new Integer(130), new Integer(131));
				logger.error(error, e);
				throw new ReportingException(error, e);
			}
		} else {
			between = true;
			types = new int[] { 130, 131 };
		}

		String userId = paramMap.get("uid");
		Timestamp ft = getTimestamp(paramMap, "fromTime");
		Timestamp tt = getTimestamp(paramMap, "toTime");

		Timestamp modSince = getModifiedSince();
		if (modSince != null) {
			ft = modSince;
		}

		List<Long> roleList = getRoleList(user, adminGroups, paramMap, "rid");

		ClosableIterator<IRepositoryAccess.MetricsQueryResult> activities = getActivities(user, ft, tt, userId, types, between);
		try {
			while (activities.hasNext()) {
				IRepositoryAccess.MetricsQueryResult qresult = activities.next();
				boolean longEqual = roleList.contains(qresult.getNumberData());
				if (longEqual) {
					RoleActivitySO activity = DataUtilities.copy((RoleActivity) ActivityFactory.createActivity(qresult));
					write(JsonUtil.getGson().toJsonTree(activity).getAsJsonObject(), "roleActivity");
				}
			}
		} finally {
			activities.close();
		}
	}

	/**
	 * Query for full asset models, either for the given asset, for the asset
	 * identified by guid and version, or for the assets modified in the given
	 * time range, and write them out.
	 * 
	 * @param pi
	 *            the index into the path elements.
	 * @param user
	 *            the user executing the request.
	 * @throws ReportingException
	 */
	private void queryForAssetModels(int pi, IUser user, IAssetInformation assetInfo) throws ReportingException {
		if (pi != 0)
			return;

		Map<String, String> paramMap = pe[pi].params;
		String guid = paramMap.get("guid");
		String version = paramMap.get("version");
		Boolean submission = getSubmissionParam(paramMap);
		Timestamp ft = getTimestamp(paramMap, "fromTime");
		Timestamp tt = getTimestamp(paramMap, "toTime");

		Timestamp modSince = getModifiedSince();
		if (modSince != null) {
			ft = modSince;
		}

		IAsset asset = null;
		if (assetInfo != null) {
			asset = getAsset(user, assetInfo);
			if (asset == null) {
				return;
			}
			
			//initialize attributes to get self defined attributes
			ManifestAccessor ma = asset.getManifestAccessor();
			ma.initializeCustomAttributes(true, Collections.EMPTY_LIST);

			//write out resolved Custom Attributes
			Map<String, ManifestAccessor.CustomAttribute> attributesMap = ma.getCustomAttributes();
			
			// populate a list of uris for custom metadata from xsd (self
			// defined metadata has no type info so it cannot be added to the
			// list)	
			List<String> uriList = new ArrayList<String>();
			for (Iterator iter = attributesMap.values().iterator(); iter.hasNext();) {
				ManifestAccessor.CustomAttribute ca = (ManifestAccessor.CustomAttribute) iter.next();
				if (ca.isAttributeSet() && ca.isResolved() && !ca.isSelfDefined()) {
					uriList.add(ca.getURIString());
				}
			}		
			String[] uris = uriList.toArray(new String[uriList.size()]);

			Map<String, Attribute> attrMap = AssetTypeManager.getInstance().getAttributes(uris);
			List<AssetAttribute> customAttributes = new ArrayList<AssetAttribute>(attrMap.size());
			
			for (Iterator iter = attributesMap.values().iterator(); iter.hasNext();) {
				ManifestAccessor.CustomAttribute ca = (ManifestAccessor.CustomAttribute) iter.next();
				if (ca.isAttributeSet() && ca.isResolved()) { 				    
				    if (!ca.isSelfDefined()) {
						Attribute attr = attrMap.get(ca.getURIString());
						AssetAttributeSO attribute = DataUtilities.copy(attr, ma.getManifestResourceSet());
						((List) customAttributes).add(attribute);
						AssetAttribute valuedAttribute = DataUtilities.copy(ca);
						if (valuedAttribute != null){
						   attribute.setValues(valuedAttribute.getValues());
						}										
						if (AttributeConstants.RESOURCE.equals(attr.getAttributeType().name())) {
							ResourceAttribute ra = DataUtilities.createResourceAttribute(ca);
							attribute.setResourceAttribute(ra);
						}
					// get self-defined attributes from manifest
					} else {
						customAttributes.add(DataUtilities.copy(ca));
					}
				}
			}
			AssetAttribute[] fCustomAttributes = customAttributes.toArray(new AssetAttribute[customAttributes.size()]);
			
			Artifact[] artifacts = null;
			artifacts = DataUtilities.copyArtifacts(asset);

			com.ibm.ram.common.data.CategorySchema[] categorizations = null;

			//write out classifications
			ma.initializeClassifications(true, Collections.EMPTY_LIST);
			Map<URI, ManifestAccessor.ClassificationInfo> categoriesMap = ma.getClassificationInfos();
			if (categoriesMap != null) {
				ManifestAccessor.ClassificationInfo[] classInfo = categoriesMap.values().toArray(new ManifestAccessor.ClassificationInfo[categoriesMap.values().size()]);
				categorizations = new com.ibm.ram.common.data.CategorySchema[classInfo.length];
				for (int i = 0; i < classInfo.length; i++) {
					categorizations[i] = POJODataUtilities.copy(classInfo[i]);
				}
			}			
			
			AssetSO assetModel = DataUtilities.copy(asset, null, null, null, null, null, null, fCustomAttributes, DataUtilities.copy(ma.getCreationTime()),
					DataUtilities.copy(ma.getUsageTime()), categorizations, artifacts, null, null, null, -1L);

			write(JsonUtil.getGson().toJsonTree(assetModel).getAsJsonObject(), "asset");
			return;
		}
		else if (guid != null && version != null) {
			List<AbstractSearchAsset> assets;
			assets = getAssets(user, guid, version, submission);
			if (assets == null) {
				throw new ReportingException(CoreMessages.getString("error.reporting.invalid.filters"));
			}
			for (int i = 0; i < assets.size(); i++) {
				queryForAssetModels(pi, user, assets.get(i));
			}
			return;
		}
		else if (ft != null) {
			StringBuilder searchBuffer = new StringBuilder();
			SearchResults sr = null;
					
			if (ft != null && tt == null) {
				String value = "["+ ft.getTime() + " TO " + System.currentTimeMillis() + "]";
				buildFieldSearch(searchBuffer, "_lastModified_", value, false);
			}
		
			if (ft != null && tt != null) {
				String value = "["+ ft.getTime() + " TO " + tt.getTime() + "]";
				buildFieldSearch(searchBuffer, "_lastModified_", value, false);
			}
			
			SearchNode sn = null;
			
			try {
				QueryBuilder qb = new QueryBuilder(user, sn);
				if (searchBuffer.length() > 0) {
					qb.addQuery(new BasicQuery(searchBuffer.toString().trim()));
				}

				// we don't care about facet matches so don't calculate them.
				qb.setCalculateFacetMatches(false);
				sr = AssetManager.getInstance().searchAssets(qb);
			} catch (InvalidQueryException e) {
				logger.error(e.getLocalizedMessage(), e);
				throw new ReportingException(CoreMessages.getString("error.reporting.invalid.filters"), e);
			}
			
			if (pi == 0) {
				// this is the end of the path and therefore we need to output
				// these values.
				List<AbstractSearchAsset> assets;
				assets = sr.getAssetList();
				for (int i = 0; i < assets.size(); i++) {
					queryForAssetModels(pi, user, assets.get(i));
				}
				return;
			}
			
		}
	}

	/**
	 * 
	 * @param pi
	 *            the index into the path elements.
	 * @param user
	 *            the user executing the request.
	 * @throws ReportingException
	 */
	private void queryForRelationshipTree(int pi, IUser user) throws ReportingException {
		if (pi != 0)
			return;

		Map<String, String> paramMap = pe[pi].params;
		String guid = paramMap.get("guid");
		String version = paramMap.get("version");
		String facets = paramMap.get("shortcut");
		String depthString = paramMap.get("depth");
		String relsString = paramMap.get("relationships");

		int depth = 1;
		try {
			depth = Integer.parseInt(depthString);
		} catch (NumberFormatException e) {
		}

		SearchNode sn = null;
		List<FacetSelection> facetSelections = null;
		if (facets != null) {
			sn = parseSearchNode(facets);
			facetSelections = sn.getFacetSelections();
		} else
			facetSelections = Collections.emptyList();

		List<String> parentToChildRelationships = parseRelationshipString(relsString);

		AssetRelationshipTree tree = null;
		try {
			tree = new AssetRelationshipTree(user, guid, version, depth, null, facetSelections, parentToChildRelationships);
		} catch (InvalidQueryException e) {
			throw new ReportingException(CoreMessages.getString("error.reporting.invalid.filters"), e);
		}
		write(JsonUtil.getGson().toJsonTree(DataUtilities.copy(tree)).getAsJsonObject(), "relationship");
	}

	private List<String> parseRelationshipString(String relsString) {
		if (relsString == null)
			return Collections.emptyList();

		String[] rels = relsString.split("&");

		return Arrays.asList(rels);
	}

	/**
	 * Query for users that match the "uid" parameter.
	 * 
	 * @param pi
	 *            the index into the path elements.
	 * @param user
	 *            the user executing the request.
	 * @throws ReportingException
	 */
	private void queryForUsers(int pi, IUser user2) throws ReportingException {
		user.assertEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);

		Map<String, String> paramMap = pe[pi].params;
		String userId = paramMap.get("uid");
		if (userId != null) {
			write(JsonUtil.getGson().toJsonTree(DataUtilities.copy(SecurityManager.getManager().getUserInfo(userId))).getAsJsonObject(), "user");
		} else {
			IRepositoryAccess raccess = IRepositoryAccess.FACTORY.getInstance();
			ClosableIterator<IRepositoryAccess.UserQueryResult> uitr = raccess.getUsers();
			try {
				while (uitr.hasNext()) {
					IRepositoryAccess.UserQueryResult uqr = uitr.next();
					write(JsonUtil.getGson().toJsonTree(DataUtilities.copy(SecurityManager.getManager().getUserInfo(uqr.getUser()))).getAsJsonObject(), "user");
				}
			} finally {
				uitr.close();
			}
		}
	}

	/**
	 * Execute a query for subscriptions.
	 * 
	 * @param pi
	 *            the index into the path elements.
	 * @param user
	 *            the user executing the request.
	 * @param assetInfo
	 *            the asset being operated upon. This value is null for the
	 *            outer most query. As we traverse through the path deeper we
	 *            will start to receive asset to operate on.
	 * @throws ReportingException
	 */
	private void queryForSubscriptions(int pi, IUser user, IAssetInformation assetInfo) throws ReportingException {
		if (pi != 0)
			return;

		Map<String, String> paramMap = pe[pi].params;
		String userId = paramMap.get("uid");

		IUser subUser = null;
		if (userId != null) {
			subUser = SecurityManager.getManager().getUser(userId);
			if (subUser == null) {
				String error = MessageFormat.format(CoreMessages.getString("error.reporting.user.not.found"), userId);
				logger.error(error);
				throw new ReportingException(error);
			}
		}

		String guid = paramMap.get("guid");
		String version = paramMap.get("version");
		Boolean submission = getSubmissionParam(paramMap);

		IAsset asset = null;
		if (assetInfo != null) {
			asset = getAsset(user, assetInfo);
		} else if (guid != null && version != null) {
			asset = getAsset(user, guid, version, submission);
		}

		List<Subscription> subscriptions;
		if (asset != null && subUser == null) {
			// query for all subscriptions on the given asset
			subscriptions = SubscriptionManager.getInstance().getSubscriptions(user, asset);
		} else if (asset != null && subUser != null) {
			// query for user specific subscription on the given asset
			try {
				subscriptions = Collections.singletonList(SubscriptionManager.getInstance().getSubscription(user, subUser, asset));
			} catch (IRepositoryAccess.SubscriptionNotFoundException e) {
				subscriptions = Collections.emptyList();
			}
		} else if (subUser != null) {
			// query for all subscriptions for a user
			subscriptions = SubscriptionManager.getInstance().getSubscriptions(user, subUser);
		} else {
			// all subscriptions for all users are not returned; at least an
			// asset or a user is required.
			throw new ReportingException(CoreMessages.getString("error.reporting.all.subscriptions"));
		}

		for (Subscription sub : subscriptions)
			write(JsonUtil.getGson().toJsonTree(DataUtilities.copy(sub)).getAsJsonObject(), "subscription");
	}

	/**
	 * Query for assets by their lifecycle state information. Can be done by
	 * search parameters.
	 * 
	 * @param pi
	 *            the index into the path elements.
	 * @param user
	 *            the user executing the request.
	 * @throws ReportingException
	 */
	private void queryForAssetState(int pi, IUser user) throws ReportingException {
		Map<String, String> paramMap = pe[pi].params;
		String facets = paramMap.get("shortcut");

		String masterParameter = paramMap.get("masterLifecycles");
		String communityParameter = paramMap.get("communityLifecycles");
		List<String> communityLifecycles = null;
		DateFormat df = new SimpleDateFormat("MM-dd-yyyy");

		// date range values.
		String toString = paramMap.get("toTime");
		String fromString = paramMap.get("fromTime");
		Timestamp ft = null;
		Timestamp tt = null;
		long timeDiff = getStateDateRange(paramMap);

		String currentStateList = paramMap.get("currentState");
		List<String> rejectedApproverList = getStringArrayList(paramMap.get("rejected"));
		List<String> approvedApproverList = getStringArrayList(paramMap.get("approved"));
		List<String> pendingApproverList = getStringArrayList(paramMap.get("pending"));
		String stateSearchQuery = "";

		StringBuilder searchBuffer = new StringBuilder();
		SearchResults assetInfo = null;
		SearchNode sn = null;

		// parse out community lifecycles here
		// if a master is passed in, get the community lifecycles for the master
		// if community lifecycles are passed in, they replace that list.
		if (masterParameter != null && masterParameter.length() > 0) {
			communityLifecycles = getCommunityLifecycles(masterParameter);
		}
		if (communityParameter != null && communityParameter.length() > 0) {
			communityLifecycles = getStringArrayList(communityParameter);
		}

		// create date objects from the passed in values.
		try {
			if (fromString != null) {
				ft = new Timestamp(df.parse(fromString).getTime());
			}
			if (toString != null) {
				tt = new Timestamp(df.parse(toString).getTime());
			}
		} catch (ParseException e) {
			logger.error(e.getLocalizedMessage(), e);
			throw new ReportingException(CoreMessages.getString("error.reporting.invalid.filters"), e);
		}

		// check all of the various search parameters and apply them to the
		// advanced search string
		if (currentStateList != null && currentStateList.length() > 0) {
			// process the list of states and then append to the search buffer
			stateSearchQuery = getStateQuery(currentStateList);
			searchBuffer.append(stateSearchQuery);
		}

		// need to process the pending approvers into something we can search on
		if (!pendingApproverList.isEmpty()) {
			appendListToQuery(pendingApproverList, searchBuffer, "reviewer");
		}

		// as well as the approved approvers
		if (!approvedApproverList.isEmpty()) {
			appendListToQuery(approvedApproverList, searchBuffer, "approvedBy");
		}

		// and rejected approvers
		if (!rejectedApproverList.isEmpty()) {
			appendListToQuery(rejectedApproverList, searchBuffer, "rejectedBy");
		}

		// need to now process the dates and times
		if (ft != null && tt == null) {
			// we have a start time but no end time.
			String value;
			// check if value using days, weeks, months, years if so apply,
			// otherwise just use current time.
			if (timeDiff > 0) {
				value = "[" + ft.getTime() + " TO " + (ft.getTime() + timeDiff) + "]";
			} else {
				value = "[" + ft.getTime() + " TO " + IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime().getTime() + "]";
			}

			appendStringToQuery(value, searchBuffer, "stateEntranceTime");
		}

		if (ft == null && tt != null) {
			// we have an end time and no start time
			if (timeDiff <= 0) {
				throw new ReportingException(CoreMessages.getString("error.reporting.invalid.filters"));
			}
			else {
				// we need to calculate a start time based on end time - days, weeks, months, years.
				String value = "[" + (tt.getTime() - timeDiff) + " TO " + tt.getTime() + "]";
				appendStringToQuery(value, searchBuffer, "stateEntranceTime");
			}
		}

		if (ft != null && tt != null) {
			// we have both start and end time so use them.
			String value = "[" + ft.getTime() + " TO " + tt.getTime() + "]";
			appendStringToQuery(value, searchBuffer, "stateEntranceTime");
		}

		if (communityLifecycles != null && !communityLifecycles.isEmpty()) {
			appendListToQuery(communityLifecycles, searchBuffer, "communityLifecycleId");
		}

		if (facets != null) {
			sn = parseSearchNode(facets);
		}

		try {
			QueryBuilder qb = new QueryBuilder(user, sn);
			if (searchBuffer.length() > 0) {
				qb.addQuery(new BasicQuery(searchBuffer.toString().trim()));
			}

			// we don't care about facet matches so don't calculate them.
			qb.setCalculateFacetMatches(false);
			assetInfo = AssetManager.getInstance().searchAssets(qb);
		} catch (InvalidQueryException e) {
			logger.error(e.getLocalizedMessage(), e);
			throw new ReportingException(CoreMessages.getString("error.reporting.invalid.filters"), e);
		}

		if (pi == 0) {
			// this is the end of the path and therefore we need to output these
			// values.
			List<AbstractSearchAsset> assets;
			assets = assetInfo.getAssetList();

			for (int i = 0; i < assets.size(); i++) {
				SearchAssetInformationSO asset = DataUtilities.copy(assets.get(i));

				write(JsonUtil.getGson().toJsonTree(asset).getAsJsonObject(), "asset");
			}

		} else {
			// there are still levels down in our path hierarchy so keep
			// processing each asset and find sub entities.
			List<AbstractSearchAsset> assets;
			assets = assetInfo.getAssetList();

			for (int i = 0; i < assets.size(); i++) {
				retrieveData(pi - 1, assets.get(i));
			}
		}
	}

	/**
	 * Query the lifecycle information in the system and the content of assets.
	 * Can be done by search parameters.
	 * 
	 * @param pi
	 *            the index into the path elements.
	 * @throws ReportingException
	 */
	private void queryForLifecycle(int pi) throws ReportingException {
		// Get all the params from the URL
		Map<String, String> paramMap = pe[pi].params;
		String masterLifecycles = paramMap.get("masterLifecycles");
		String assetGUID = paramMap.get("guid");
		String assetVersion = paramMap.get("version");
		Boolean submission = getSubmissionParam(paramMap);
		int assetID = 0;
		List<String> modifiers = getStringArrayList(paramMap.get("modifiers"));
		// modifiedUsers needs to be a set so that the "users" parameter will
		// match on modifiers and modified users.
		Set<String> modifiedUsers = new HashSet<String>(getStringArrayList(paramMap.get("users")));
		List<String> metricsList = getStringArrayList(paramMap.get("modifications"));
		String toString = paramMap.get("toTime");
		String fromString = paramMap.get("fromTime");
		Timestamp ft = null;
		Timestamp tt = null;
		List<String> lifecycles = null;
		DateFormat df = new SimpleDateFormat("MM-dd-yyyy");

		// parse the identifiers of the requested master lifecycles
		if (!UtilitiesCommon.isEmptyString(masterLifecycles)) {
			lifecycles = getStringArrayList(masterLifecycles);
		}

		// create date objects from the passed in values.
		try {
			if (fromString != null) {
				ft = new Timestamp(df.parse(fromString).getTime());
			}
			if (toString != null) {
				tt = new Timestamp(df.parse(toString).getTime());
			}
		} catch (ParseException e) {
			logger.error(e.getLocalizedMessage(), e);
			throw new ReportingException(CoreMessages.getString("error.reporting.invalid.filters"), e);
		}

		// if no lifecycles or metrics to modify are given, return every
		// lifecycle in the system
		if (lifecycles == null && metricsList.isEmpty()) {
			// get all asset lifecycles in the system.
			List<Link<Lifecycle>> allLifecycles = IRepositoryAccess.FACTORY.getInstance().getRepositoryLifecycles(LifecycleKind.asset, true);
			for (Link lk : allLifecycles) {
				LifecycleSO lc = new LifecycleSO(lk);
				write(JsonUtil.getGson().toJsonTree(lc).getAsJsonObject(), "lifecycle");
			}
			return;
		} else if (lifecycles != null) {
			// if lifecycles given, return the community lifecycles using them
			LifecycleManager lm = new LifecycleManager();
			for (String lifecycleString : lifecycles) {
				List<Link<Lifecycle>> allLifecycles = lm.getCommunityLifecyclesUsingMasterLifecycle(lifecycleString);
				for (Link lk : allLifecycles) {
					LifecycleSO lc = new LifecycleSO(lk);
					write(JsonUtil.getGson().toJsonTree(lc).getAsJsonObject(), "lifecycle");
				}
			}
			return;
		} else { // asset information or metrics given
			try {
				// check if 'all' is given as a metric
				if (metricsList.size() == 1 && "all".equals(metricsList.get(0))) {
					metricsList.remove(0);
					metricsList.add("ReviewerAdd");
					metricsList.add("ReviewerRemove");
					metricsList.add("ApproverAdd");
					metricsList.add("ApproverRemove");
					metricsList.add("EditPermissionsAdd");
					metricsList.add("EditPermissionsRemove");
					metricsList.add("LifecycleManagerAdd");
					metricsList.add("LifecycleManagerRemove");
				}
				// do asset info if it's given
				if (assetGUID != null && assetVersion != null) {
					assetID = IRepositoryAccess.FACTORY.getInstance().getAssetId(new AssetIdentification(assetGUID, assetVersion, submission == null ? false : submission));
				}

				for (String userID : modifiers) {
					// this is an asset specific metric
					if (assetID != 0) {
						for (String change : metricsList) {
							if (change.equals("ReviewerAdd")) {
								processMetrics(modifiedUsers, IRepositoryAccess.FACTORY.getInstance().getMetricsQueryIterator(IRepositoryAccess.FACTORY.getInstance().getUser(userID).getId(), ft, tt,
										assetID, 800, null));
							} else if (change.equals("ReviewerRemove")) {
								processMetrics(modifiedUsers, IRepositoryAccess.FACTORY.getInstance().getMetricsQueryIterator(IRepositoryAccess.FACTORY.getInstance().getUser(userID).getId(), ft, tt,
										assetID, 801, null));
							} else if (change.equals("ApproverAdd")) {
								processMetrics(modifiedUsers, IRepositoryAccess.FACTORY.getInstance().getMetricsQueryIterator(IRepositoryAccess.FACTORY.getInstance().getUser(userID).getId(), ft, tt,
										assetID, 802, null));
							} else if (change.equals("ApproverRemove")) {
								processMetrics(modifiedUsers, IRepositoryAccess.FACTORY.getInstance().getMetricsQueryIterator(IRepositoryAccess.FACTORY.getInstance().getUser(userID).getId(), ft, tt,
										assetID, 803, null));
							} else if (change.equals("EditPermissionsAdd")) {
								processMetrics(modifiedUsers, IRepositoryAccess.FACTORY.getInstance().getMetricsQueryIterator(IRepositoryAccess.FACTORY.getInstance().getUser(userID).getId(), ft, tt,
										assetID, 806, null));
							} else if (change.equals("EditPermissionsRemove")) {
								processMetrics(modifiedUsers, IRepositoryAccess.FACTORY.getInstance().getMetricsQueryIterator(IRepositoryAccess.FACTORY.getInstance().getUser(userID).getId(), ft, tt,
										assetID, 807, null));
							} else if (change.equals("LifecycleManagerAdd")) {
								processMetrics(modifiedUsers, IRepositoryAccess.FACTORY.getInstance().getMetricsQueryIterator(IRepositoryAccess.FACTORY.getInstance().getUser(userID).getId(), ft, tt,
										assetID, 804, null));
							} else if (change.equals("LifecycleManagerRemove")) {
								processMetrics(modifiedUsers, IRepositoryAccess.FACTORY.getInstance().getMetricsQueryIterator(IRepositoryAccess.FACTORY.getInstance().getUser(userID).getId(), ft, tt,
										assetID, 805, null));
							} else {
								throw new ReportingException(CoreMessages.getString("error.reporting.invalid.filters"));
							}
						}
					} else {
						// this is a non asset specific metric
						for (String change : metricsList) {
							if (change.equals("ReviewerAdd")) {
								processMetrics(modifiedUsers, IRepositoryAccess.FACTORY.getInstance().getMetricsQueryIterator(IRepositoryAccess.FACTORY.getInstance().getUser(userID).getId(), ft, tt,
										false, new int[] { 800 }));
							} else if (change.equals("ReviewerRemove")) {
								processMetrics(modifiedUsers, IRepositoryAccess.FACTORY.getInstance().getMetricsQueryIterator(IRepositoryAccess.FACTORY.getInstance().getUser(userID).getId(), ft, tt,
										false, new int[] { 801 }));
							} else if (change.equals("ApproverAdd")) {
								processMetrics(modifiedUsers, IRepositoryAccess.FACTORY.getInstance().getMetricsQueryIterator(IRepositoryAccess.FACTORY.getInstance().getUser(userID).getId(), ft, tt,
										false, new int[] { 802 }));
							} else if (change.equals("ApproverRemove")) {
								processMetrics(modifiedUsers, IRepositoryAccess.FACTORY.getInstance().getMetricsQueryIterator(IRepositoryAccess.FACTORY.getInstance().getUser(userID).getId(), ft, tt,
										false, new int[] { 803 }));
							} else if (change.equals("EditPermissionsAdd")) {
								processMetrics(modifiedUsers, IRepositoryAccess.FACTORY.getInstance().getMetricsQueryIterator(IRepositoryAccess.FACTORY.getInstance().getUser(userID).getId(), ft, tt,
										false, new int[] { 806 }));
							} else if (change.equals("EditPermissionsRemove")) {
								processMetrics(modifiedUsers, IRepositoryAccess.FACTORY.getInstance().getMetricsQueryIterator(IRepositoryAccess.FACTORY.getInstance().getUser(userID).getId(), ft, tt,
										false, new int[] { 807 }));
							} else if (change.equals("LifecycleManagerAdd")) {
								processMetrics(modifiedUsers, IRepositoryAccess.FACTORY.getInstance().getMetricsQueryIterator(IRepositoryAccess.FACTORY.getInstance().getUser(userID).getId(), ft, tt,
										false, new int[] { 804 }));
							} else if (change.equals("LifecycleManagerRemove")) {
								processMetrics(modifiedUsers, IRepositoryAccess.FACTORY.getInstance().getMetricsQueryIterator(IRepositoryAccess.FACTORY.getInstance().getUser(userID).getId(), ft, tt,
										false, new int[] { 805 }));
							} else {
								throw new ReportingException(CoreMessages.getString("error.reporting.invalid.filters"));
							}
						}
					}
				}
			} catch (Exception e) {
				logger.error(e.getLocalizedMessage(), e);
				throw new ReportingException(e.getLocalizedMessage(), e);
			}
			return;
		}
	}

	/**
	 * Process a list of metrics and send them to be written to the output io
	 * writer.
	 * 
	 * @param modifiedUsers
	 *            A Set of Strings representing users who were modified.
	 * @param metricIter
	 *            An Iterator of metrics query results.
	 * @throws ReportingException
	 */
	private void processMetrics(Set<String> modifiedUsers, ClosableIterator<IRepositoryAccess.MetricsQueryResult> metricIter) throws ReportingException {
		try {
			for (IRepositoryAccess.MetricsQueryResult metric : metricIter) {

				Map<Object, String> map;
				try {
					map = Utilities.decodeXML(IRepositoryAccess.FACTORY.getInstance().getMetricLongStringData(metric));
				} catch (Exception e) {
					// skip metrics whose data cannot be decoded
					continue;
				}

				String stateName = map.get("STATE_STRING");
				String lifecycleName = map.get("LIFECYCLE_ID");

				if (modifiedUsers.isEmpty() || modifiedUsers.contains(metric.getStringData())) {
					write(JsonUtil.getGson().toJsonTree(new LifecycleMetricSO(metric.getUser().getUserid(), metric.getMetricType(), metric.getStringData(), lifecycleName, stateName, metric.getAssetGUID(),
							metric.getAssetVersion())).getAsJsonObject(), "lifecycle");
				}
			}
		} finally {
			metricIter.close();
		}
	}

	/**
	 * Append a field search in the facet syntax to the advanced search.
	 * 
	 * @param advancedSearch
	 *            The search being built
	 * @param field
	 *            The field to search
	 * @param searchTxt
	 *            The value of the field to search
	 * @param escape
	 *            Whether to escape Lucene characters in the value
	 */
	private void buildFieldSearch(StringBuilder advancedSearch, String field, String searchTxt, boolean escape) {
		if (searchTxt.trim().length() > 0) {
			advancedSearch.append(field).append(":(");

			if (escape) {
				advancedSearch.append(SearchUtil.escapeLuceneCharacters(searchTxt));
			} else {
				advancedSearch.append(searchTxt);
			}

			advancedSearch.append(") ");
		}
	}

	/**
	 * Write a JSON object as XML or JSON, depending on the output format.
	 * 
	 * @param json
	 * @throws ReportingException
	 */
	private void write(JsonObject json, String tagName) throws ReportingException {
		try {
			if (xml) {
				out.write(JsonToXml.convertToXml(json, tagName));
			} else {
				if (!first)
					out.write(',');
				out.write(json.toString());
				first = false;
			}
		} catch (IOException e) {
			logger.error(e.getLocalizedMessage(), e);
			throw new ReportingException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Execute a query for artifact use activities.
	 * 
	 * @param pi
	 *            the index into the path elements.
	 * @param assetInfo
	 *            the asset being operated upon. This value is null for the
	 *            outer most query. As we traverse through the path deeper we
	 *            will start to receive asset to operate on.
	 * @param user
	 *            the user executing the request.
	 * @throws ReportingException
	 */
	private void queryForAssetUseActivities(int pi, IAssetInformation assetInfo, IUser user) throws ReportingException {
		if (pi != 0)
			return;

		Map<String, String> paramMap = pe[pi].params;
		int[] types = new int[] { 620 };
		String userId = paramMap.get("uid");
		String guid = paramMap.get("guid");
		String version = paramMap.get("version");
		Boolean submission = getSubmissionParam(paramMap);
		Timestamp ft = getTimestamp(paramMap, "fromTime");
		Timestamp tt = getTimestamp(paramMap, "toTime");

		Timestamp modSince = getModifiedSince();
		if (modSince != null) {
			ft = modSince;
		}

		String teamArea = paramMap.get("teamArea");

		ClosableIterator<IRepositoryAccess.MetricsQueryResult> activities = null;
		if (assetInfo == null && guid != null && version != null) {
			assetInfo = getAsset(user, guid, version, submission);
		}

		if (assetInfo != null) {
			activities = getMetricsQueryIterator(user, ft, tt, assetInfo, types);
		} else {
			user.assertEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
			activities = getActivities(user, ft, tt, userId, types, false);
		}

		if (activities == null)
			return;
		try {
			while (activities.hasNext()) {
				IRepositoryAccess.MetricsQueryResult qresult = activities.next();
				if (isUsersEqual(userId, qresult.getUser())) {
					AssetDevActivity activity = DataUtilities.copy((com.ibm.ram.repository.audit.AssetDevActivity) ActivityFactory.createActivity(qresult));
					boolean writeIt = true;
					if (teamArea != null) {
						writeIt = false;
						if (teamArea.equalsIgnoreCase(activity.getTeamArea()))
							writeIt = true;
					}

					if (writeIt) {
						write(JsonUtil.getGson().toJsonTree(activity).getAsJsonObject(), "artifactUseActivity");
					}
				}
			}
		} finally {
			activities.close();
		}
	}

	/**
	 * Execute a query for build use activities.
	 * 
	 * @param pi
	 *            the index into the path elements.
	 * @param assetInfo
	 *            the asset being operated upon. This value is null for the
	 *            outer most query. As we traverse through the path deeper we
	 *            will start to receive asset to operate on.
	 * @param user
	 *            the user executing the request.
	 * @throws ReportingException
	 */
	private void queryForBuildUseActivities(int pi, IAssetInformation assetInfo, IUser user) throws ReportingException {
		if (pi != 0)
			return;

		Map<String, String> paramMap = pe[pi].params;
		int[] types = new int[] { 621 };
		String userId = paramMap.get("uid");
		String guid = paramMap.get("guid");
		String version = paramMap.get("version");
		Boolean submission = getSubmissionParam(paramMap);
		Timestamp ft = getTimestamp(paramMap, "fromTime");
		Timestamp tt = getTimestamp(paramMap, "toTime");

		Timestamp modSince = getModifiedSince();
		if (modSince != null) {
			ft = modSince;
		}

		String teamArea = paramMap.get("teamArea");
		String buildId = paramMap.get("buildId");

		ClosableIterator<IRepositoryAccess.MetricsQueryResult> activities = null;
		if (assetInfo == null && guid != null && version != null) {
			assetInfo = getAsset(user, guid, version, submission);
		}

		if (assetInfo != null) {
			activities = getMetricsQueryIterator(user, ft, tt, assetInfo, types);
		} else {
			user.assertEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
			activities = getActivities(user, ft, tt, userId, types, false);
		}

		if (activities == null)
			return;
		try {
			while (activities.hasNext()) {
				IRepositoryAccess.MetricsQueryResult qresult = activities.next();
				if (isUsersEqual(userId, qresult.getUser())) {
					AssetBuildActivity activity = DataUtilities.copy((com.ibm.ram.repository.audit.AssetBuildActivity) ActivityFactory.createActivity(qresult));

					boolean writeIt = true;
					if (teamArea != null && buildId != null) {
						writeIt = false;
						if (teamArea.equalsIgnoreCase(activity.getTeamArea()) && buildId.equalsIgnoreCase(activity.getBuildId()))
							writeIt = true;
					} else if (teamArea != null) {
						writeIt = false;
						if (teamArea.equalsIgnoreCase(activity.getTeamArea()))
							writeIt = true;
					} else if (buildId != null) {
						writeIt = false;
						if (buildId.equalsIgnoreCase(activity.getBuildId()))
							writeIt = true;
					}

					if (writeIt) {
						write(JsonUtil.getGson().toJsonTree(activity).getAsJsonObject(), "buildUseActivity");
					}
				}
			}
		} finally {
			activities.close();
		}
	}

	/**
	 * Execute a query for asset policy activities.
	 * 
	 * @param pi
	 *            the index into the path elements.
	 * @param assetInfo
	 *            the asset being operated upon. This value is null for the
	 *            outer most query. As we traverse through the path deeper we
	 *            will start to receive asset to operate on.
	 * @param user
	 *            the user executing the request.
	 * @throws ReportingException
	 */
	private void queryForAssetPolicyActivities(int pi, IAssetInformation assetInfo, IUser user) throws ReportingException {
		if (pi != 0)
			return;

		Map<String, String> paramMap = pe[pi].params;
		int[] types = new int[] { 279 };
		String guid = paramMap.get("guid");
		String version = paramMap.get("version");
		Boolean submission = getSubmissionParam(paramMap);
		Timestamp ft = getTimestamp(paramMap, "fromTime");
		Timestamp tt = getTimestamp(paramMap, "toTime");

		Timestamp modSince = getModifiedSince();
		if (modSince != null) {
			ft = modSince;
		}

		String policyId = paramMap.get("policyId");
		int status = Integer.MIN_VALUE;
		String statusString = paramMap.get("status");
		if (statusString != null) {
			try {
				status = Integer.parseInt(statusString);
			} catch (NumberFormatException e) {
				logger.error(e.getLocalizedMessage(), e);
				throw new ReportingException(CoreMessages.getString("error.reporting.activity.policy.status.invalid"), e);
			}
		}

		ClosableIterator<IRepositoryAccess.MetricsQueryResult> activities = null;

		if (assetInfo == null && guid != null && version != null) {
			assetInfo = getAsset(user, guid, version, submission);
		}

		if (assetInfo != null) {
			activities = getMetricsQueryIterator(user, ft, tt, assetInfo, types);
		} else {
			user.assertEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
			activities = getActivities(user, ft, tt, null, types, false);
		}

		if (activities == null)
			return;
		try {
			while (activities.hasNext()) {
				IRepositoryAccess.MetricsQueryResult qresult = activities.next();
				AssetPolicyActivity pa = (AssetPolicyActivity) ActivityFactory.createActivity(qresult);
				boolean writeIt = true;
				try {
					writeIt = writePolicyActivity(pa.getResult(), policyId, status);
				} catch (ClassCastException e) {
					logger.error("Error while reporting on policy results.", e);
				} catch (ClassNotFoundException e) {
					logger.error("Error while reporting on policy results.", e);
				} catch (InstantiationException e) {
					logger.error("Error while reporting on policy results.", e);
				} catch (IllegalAccessException e) {
					logger.error("Error while reporting on policy results.", e);
				}

				if (writeIt) {
					com.ibm.ram.common.data.AssetPolicyActivity activity = DataUtilities.copy(pa);
					write(JsonUtil.getGson().toJsonTree(activity).getAsJsonObject(), "assetActivity");
				}
			}
		} finally {
			activities.close();
		}
	}

	private boolean writePolicyActivity(Result result, String policyId, int status) {
		boolean writeIt = true;
		if (policyId != null) {
			writeIt = policyId.equalsIgnoreCase(result.getPolicy().getID());
		}

		if (writeIt && status > Integer.MIN_VALUE) {
			writeIt = (status == result.getReturnCode());
		}

		return writeIt;
	}

	/**
	 * Get the value of the submission parameter, from a map of parameters.
	 * 
	 * @param paramMap
	 *            - the map of parameter values to inspect
	 * @return the value of the submission parameter. May be null if the value
	 *         is not set.
	 */
	private Boolean getSubmissionParam(Map<String, String> paramMap) {
		String submission = paramMap.get("submission");
		return (submission == null) ? null : Boolean.valueOf(submission);
	}

	/**
	 * Execute a query for asset activities.
	 * 
	 * @param pi
	 *            the index into the path elements.
	 * @param assetInfo
	 *            the asset being operated upon. This value is null for the
	 *            outer most query. As we traverse through the path deeper we
	 *            will start to receive asset to operate on.
	 * @param user
	 *            the user executing the request.
	 * @throws ReportingException
	 */
	private void queryForAssetActivities(int pi, IAssetInformation assetInfo, IUser user) throws ReportingException {
		if (pi != 0)
			return;

		Map<String, String> paramMap = pe[pi].params;
		String typeString = paramMap.get("tid");
		int[] types;
		if (typeString != null) {
			types = getActivityTypes(typeString);
		} else {
			types = ActivityManager.PREDEFINED_ASSET_REPORTING_ACTIVITIES;
		}

		String userId = paramMap.get("uid");
		String guid = paramMap.get("guid");
		String version = paramMap.get("version");
		Boolean submission = getSubmissionParam(paramMap);
		Timestamp ft = getTimestamp(paramMap, "fromTime");
		Timestamp tt = getTimestamp(paramMap, "toTime");

		Timestamp modSince = getModifiedSince();
		if (modSince != null) {
			ft = modSince;
		}

		ClosableIterator<IRepositoryAccess.MetricsQueryResult> activities = null;

		if (assetInfo == null && guid != null && version != null) {
			assetInfo = getAsset(user, guid, version, submission);
		}

		if (assetInfo != null) {
			activities = getMetricsQueryIterator(user, ft, tt, assetInfo, types);
		} else {
			user.assertEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
			activities = getActivities(user, ft, tt, userId, types, false);
		}

		if (activities == null)
			return;
		try {
			while (activities.hasNext()) {
				IRepositoryAccess.MetricsQueryResult qresult = activities.next();
				if (isUsersEqual(userId, qresult.getUser())) {
					AssetActivitySO so = DataUtilities.copy((IAssetActivity) ActivityFactory.createActivity(qresult));
					write(JsonUtil.getGson().toJsonTree(so).getAsJsonObject(), "assetActivity");
				}
			}
		} finally {
			activities.close();
		}
	}

	private int[] getActivityTypes(String typeString) throws ReportingException {
		int[] types;
		if (typeString.indexOf('(') > -1) {
			StringTokenizer tokenizer = new StringTokenizer(typeString, "(,)");
			int count = tokenizer.countTokens();
			types = new int[count];
			int i = 0;
			while (i < count && tokenizer.hasMoreTokens()) {
				try {
					types[i] = Integer.parseInt(tokenizer.nextToken());
				} catch (NumberFormatException e) {
					logger.error(e.getLocalizedMessage(), e);
					throw new ReportingException(CoreMessages.getString("error.reporting.activity.type.invalid"), e);
				}
				++i;
			}
		} else {
			types = new int[1];
			try {
				types[0] = Integer.parseInt(typeString);
			} catch (NumberFormatException e) {
				logger.error(e.getLocalizedMessage(), e);
				throw new ReportingException(CoreMessages.getString("error.reporting.activity.type.invalid"), e);
			}
		}
		return types;
	}

	/**
	 * Execute a query for activities.
	 * 
	 * @param pi
	 *            the index into the path elements.
	 * @param user
	 *            the user executing the request.
	 * @throws ReportingException
	 */
	private void queryForActivities(int pi, IUser user) throws ReportingException {
		if (pi != 0)
			return;

		user.assertEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);

		Map<String, String> paramMap = pe[pi].params;
		String typeString = paramMap.get("tid");
		int[] types;
		if (typeString != null) {
			types = getActivityTypes(typeString);
		} else {
			types = ActivityManager.PREDEFINED_REPORTING_ACTIVITIES;
		}

		String userId = paramMap.get("uid");
		Timestamp ft = getTimestamp(paramMap, "fromTime");
		Timestamp tt = getTimestamp(paramMap, "toTime");

		Timestamp modSince = getModifiedSince();
		if (modSince != null) {
			ft = modSince;
		}

		ClosableIterator<IRepositoryAccess.MetricsQueryResult> activities = getActivities(user, ft, tt, userId, types, false);
		try {
			while (activities.hasNext()) {
				IRepositoryAccess.MetricsQueryResult qresult = activities.next();
				ActivitySO so = DataUtilities.copy(ActivityFactory.createActivity(qresult));
				write(JsonUtil.getGson().toJsonTree(so).getAsJsonObject(), "activity");
			}
		} finally {
			activities.close();
		}
	}

	/**
	 * This method will complete a search on the given parameters as defined
	 * above. A list of assets is returned based on the search parameters
	 * specified. If no assets are found an empty list is returned.
	 * 
	 * @param user
	 *            - the user requesting the list of assets
	 * @param id
	 *            - the unique identifier for the asset
	 * @param version
	 *            - the version of the asset
	 * @param submission
	 *            - the submission flag for the asset
	 * 
	 * @return a list of asset. Where no match on the parameters can be found
	 *         the list is empty; null if the query is invalid.
	 */
	private List<AbstractSearchAsset> getAssets(IUser user, String id, String version, Boolean submission) {
		try {
			StringBuilder query = new StringBuilder(SearchUtil.getExactFieldQuery("_guid_", id, false));
			if (version != null) {
				query.append(' ');
				query.append(SearchUtil.getExactFieldQuery("_version_", version, false));
			}
			if (submission != null) {
				query.append(' ');
				query.append(SearchUtil.getExactFieldQuery("_submission_", submission.toString(), false));
			}

			QueryBuilder qb = new QueryBuilder(user);
			qb.setSearchShadowAssets(true);
			qb.addQuery(new BasicQuery(query.toString()));
			SearchResults results = AssetManager.getInstance().searchAssets(qb);
			return results.getAssetList();
		} catch (InvalidQueryException e) {
			logger.error(e.getLocalizedMessage(), e);
			return null;
		}
	}

	/**
	 * Get the asset with the given identifier, version and submission flag.
	 * 
	 * @param user
	 *            - the user requesting the asset
	 * @param id
	 *            - the unique identifier for the asset
	 * @param version
	 *            - the version of the asset
	 * @param submission
	 *            - the submission flag for the asset
	 * 
	 * @return the asset, or null if it cannot be found.
	 */
	private IAsset getAsset(IUser user, String id, String version, Boolean submission) {
		try {
			return AssetManager.getInstance().getAsset(user, id, version, submission != null && submission.booleanValue());
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			logger.error(e.getLocalizedMessage(), e);
			return null;
		}
	}

	private IAsset getAsset(IUser user, IAssetInformation assetInfo) {
		try {
			return AssetManager.getInstance().getAsset(user, assetInfo);
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			logger.error(e.getLocalizedMessage(), e);
			return null;
		}
	}

	private IUserInformation getUser(String userId) throws ReportingException {
		IUserInformation user = SecurityManager.getManager().getUserInfo(userId);

		if (user == null) {
			String error = MessageFormat.format(CoreMessages.getString("error.reporting.user.not.found"), userId);
			logger.error(error);
			throw new ReportingException(error);
		}

		return user;
	}

	/**
	 * Check if the user Ids are equal
	 * 
	 * @param userId
	 * @param user
	 * @return
	 */
	private boolean isUsersEqual(String userId, User user) {
		if (userId != null) {
			if (user != null && userId.equalsIgnoreCase(user.getUserid())) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Get a timestamp from the given string as a long.
	 * 
	 * @return
	 */
	private Timestamp getTimestamp(Map<String, String> paramMap, String param) {
		Timestamp ts = null;
		if (paramMap.get(param) != null) {
			ts = new Timestamp(Long.parseLong(paramMap.get(param)));
		}

		return ts;
	}

	/**
	 * Get a list of role ids from the given user.
	 * 
	 * @param user
	 *            The user that we are basing this request off of.
	 * @param adminCom
	 *            The ResourceGroups (admin communities) of the user.
	 * @param paramMap
	 *            This is a map of request parameters.
	 * @param paramRoleId
	 *            This is the role id parameter string that we should use to
	 *            search for roles.
	 * @return A list of role ids.
	 */
	private List<Long> getRoleList(IUser user, ResourceGroup[] adminCom, Map<String, String> paramMap, String paramRoleId) throws ReportingException {
		List<Long> roleList = new ArrayList<Long>();
		String roleIdString = paramMap.get(paramRoleId);
		if (roleIdString != null) {
			try {
				long roleId = Long.parseLong(roleIdString);
				RAMDataRoot root = IRepositoryAccess.FACTORY.getInstance().getRole((int) roleId, false, false);
				RepositoryRole role = root.getRepositoryRoles().get(0);
				for (int i = 0; i < adminCom.length; i++) {
					if (adminCom[i].getId() == role.getResourceGroupId()) {
						roleList.add(roleId);
						break;
					}
				}
			} catch (NumberFormatException e) {
				throw new ReportingException(CoreMessages.getString("error.reporting.role.id.invalid"), e);
			} catch (IRepositoryAccess.RoleNotFoundException e) {
				throw new ReportingException(e.getLocalizedMessage());
			}
		} else {
			// we need to get all potential roles.
			for (int i = 0; i < adminCom.length; i++) {
				RepositoryRole[] roles = SecurityManager.getManager().getRoles(adminCom[i]);
				for (int j = 0; j < roles.length; j++) {
					roleList.add(Long.valueOf(roles[j].getId()));
				}
			}
		}
		return roleList;
	}

	/**
	 * Return a search node based on the given facets parameter and the
	 * session locale.
	 * 
	 * @return
	 */
	private SearchNode parseSearchNode(String facets) {
		facets = facets.replaceAll("@", ",");
		facets = facets.replaceAll(",,", "@");
		FacetMappings mappings = AssetManager.getInstance().getFacetMappingsSet().getMappings(SessionHandler.getSessionHandler().getLocale().toString());
		return new SearchNode(facets, mappings);
	}

	/**
	 * Query for activities. If the userId is null then return all activities.
	 * Apply a time range if it provided.
	 * 
	 * @param user
	 *            The user executing the request.
	 * @param ft
	 *            the from time.
	 * @param tt
	 *            the to time.
	 * @param userId
	 *            the user id.
	 * @param types
	 *            the activity types to retrieve.
	 * @return the iterator.
	 * @throws ReportingException
	 */
	private ClosableIterator<IRepositoryAccess.MetricsQueryResult> getActivities(IUser user, Timestamp ft, Timestamp tt, String userId, int[] types, boolean between) throws ReportingException {
		if (userId != null) {
			IUserInformation subject = getUser(userId);
			return getMetricsQueryIterator(user, ft, tt, subject, types, between);
		} else {
			return getMetricsQueryIterator(user, ft, tt, types, between);
		}
	}

	/**
	 * Query for activities and access control information associated with an
	 * asset. If the from and to times are not provided all activities are
	 * retrieved.
	 * 
	 * @param user
	 *            - the recipient or request user
	 * @param from
	 *            - the start time for the activity
	 * @param to
	 *            - the end time for the activity
	 * @param asset
	 *            the asset to query.
	 * @param metricTypes
	 *            The types of activities being fetched
	 * @return the iterator of asset activity elements, or null if there are
	 *         no types or the asset is not found.
	 */
	private ClosableIterator<IRepositoryAccess.MetricsQueryResult> getMetricsQueryIterator(IUser user, Timestamp from, Timestamp to, IAssetInformation asset, int[] metricTypes) {
		try {
			int assetId = getDbId(asset);

			if (metricTypes != null && metricTypes.length > 0) {
				IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
				return repAccess.getMetricsQueryIterator(from, to, assetId, false, metricTypes);
			}

			return null;
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			logger.error(e.getLocalizedMessage(), e);
			return null;
		}
	}

	/**
	 * Query for activities and access control information associated with a
	 * particular user. If the from and to times are not provided all activities
	 * are retrieved.
	 * 
	 * @param requester
	 *            - the recipient or request user
	 * @param from
	 *            - the start time for the activity
	 * @param to
	 *            - the end time for the activity
	 * @param subject
	 *            - the user for which to get activities
	 * @param metricTypes
	 *            The types of activities being fetched
	 * @return the iterator of activities for the user
	 */
	private ClosableIterator<IRepositoryAccess.MetricsQueryResult> getMetricsQueryIterator(IUser requester, Timestamp from, Timestamp to, IUserInformation subject, int[] metricTypes,
			boolean between) {

		if (metricTypes != null && metricTypes.length > 0) {
			IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
			return repAccess.getMetricsQueryIterator(getUser(subject).getId(), from, to, between, metricTypes);
		}

		return null;
	}

	/**
	 * Query for activities. The value for types represents the set of
	 * activity types to retrieve. If the from and to times are not provided
	 * all activities are retrieved.
	 * 
	 * @param user
	 *            - the recipient or request user
	 * @param from
	 *            - the start time for the activity
	 * @param to
	 *            - the end time for the activity
	 * @param metricTypes
	 *            The types of activities being fetched
	 * 
	 * @return the iterator of activities
	 */
	private ClosableIterator<IRepositoryAccess.MetricsQueryResult> getMetricsQueryIterator(IUser user, Timestamp from, Timestamp to, int[] metricTypes, boolean between) {
		if (metricTypes != null && metricTypes.length > 0) {
			IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
			return repAccess.getMetricsQueryIterator(from, to, between, true, metricTypes);
		}

		return null;
	}

	/**
	 * Get the database DBID for the given asset.
	 * 
	 * @param asset
	 * @return
	 * @throws IRepositoryAccess.AssetNotFoundException
	 */
	private int getDbId(IAssetInformation asset) throws IRepositoryAccess.AssetNotFoundException {
		if (asset instanceof IInternalAssetInformation) {
			return ((IInternalAssetInformation) asset).getDbId();
		} else {
			RAMDataRoot root = IRepositoryAccess.FACTORY.getInstance().getAssetForExternalId(asset.getId(), asset.getVersion());
			Asset_sdo sdo = root.getAssets().get(0);
			return sdo.getId();
		}
	}

	/**
	 * Get an internal user representation for the given IUserInformation.
	 * Returns null if the user is null or does not exist.
	 */
	private User getUser(IUserInformation user) {
		if (user == null)
			return null;

		if (user instanceof IInternalUser) {
			return ((IInternalUser) user).getDBUser();
		} else {
			try {
				return IRepositoryAccess.FACTORY.getInstance().getUser(user.getUid());
			} catch (IRepositoryAccess.UserNotFoundException e) {
				logger.error("User was not found. Recording activity with null user.", e);
				return null;
			}
		}
	}

	/**
	 * Get a modified since parameter from the URL.
	 * 
	 * @return
	 */
	private Timestamp getModifiedSince() {
		if (modifiedSinceSet == null) {
			String[] modSince = globalParams.get("modifiedsince");
			if (modSince != null && modSince.length > 0) {
				try {
					SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
					Date sinceDate = formater.parse(modSince[0]);
					if (sinceDate != null)
						modifiedSince = new Timestamp(sinceDate.getTime());
				} catch (Exception e) {
					logger.warn("Failed to parse modified since date (must use yyyy-MM-dd'T'HH:mm:ss.SSSZ format) all results will be returned : " + e.getLocalizedMessage(), e);
				}
			}

			modifiedSinceSet = true;
		}

		return modifiedSince;
	}

	/**
	 * Convert a stateList passed in from the filter to the format needed for
	 * advanced search
	 * 
	 * @param stateList
	 * @return
	 */
	private String getStateQuery(String stateList) {
		List<String> states = getStringArrayList(stateList);
		StringBuilder sb = new StringBuilder();
		int stateCount = 0;
		sb.append("(");
		for (String state : states) {
			sb.append("\\{_state_:(");
			sb.append(state);
			sb.append(")");
			stateCount++;
			if (stateCount != states.size()) {
				sb.append(" || ");
			}
		}

		sb.append(")");

		return sb.toString();
	}

	/**
	 * Return a list of community lifecycle ids based on the list of master
	 * lifecycles.
	 * 
	 * @param masters
	 * @return
	 */
	private List<String> getCommunityLifecycles(String masters) {
		List<String> masterList = getStringArrayList(masters);

		List<String> communityLifecycles = new ArrayList<String>();

		LifecycleManager lm = new LifecycleManager();

		for (String master : masterList) {
			List<Link<Lifecycle>> lifecycleList = lm.getCommunityLifecyclesUsingMasterLifecycle(master);
			for (Link link : lifecycleList) {
				communityLifecycles.add(((Lifecycle) link.getValue()).getIdentifier());
			}
		}

		return communityLifecycles;

	}

	/**
	 * Convert a passed in list to the syntax required by advanced search
	 * including parenthesis. Appends the search to the currentSearch String
	 * builder.
	 * 
	 * @param list
	 * @param searchBuffer
	 * @param searchQuery
	 */
	private void appendListToQuery(List<String> list, StringBuilder searchBuffer, String searchQuery) {
		if (searchBuffer.length() > 0) {
			searchBuffer.append(" AND ");
		}

		int i = 0;
		searchBuffer.append(" (");
		for (String approver : list) {
			buildFieldSearch(searchBuffer, searchQuery, approver, false);
			i++;
			if (i != list.size()) {
				searchBuffer.append(" OR ");
			}
		}

		searchBuffer.append(" ) ");
	}

	/**
	 * Append a String to the search query.
	 * 
	 * @param string
	 * @param searchBuffer
	 * @param searchQuery
	 */
	private void appendStringToQuery(String string, StringBuilder searchBuffer, String searchQuery) {
		if (searchBuffer.length() > 0) {
			searchBuffer.append(" AND ");
		}

		buildFieldSearch(searchBuffer, searchQuery, string, false);

	}

	/**
	 * Calculate and return the date ranges for a lifecycle query. Returns 0 if
	 * no dates given.
	 * 
	 * @param paramMap
	 * @return
	 */
	private long getStateDateRange(Map<String, String> paramMap) {
		String dayString = paramMap.get("days");
		String weekString = paramMap.get("weeks");
		String monthString = paramMap.get("months");
		String yearString = paramMap.get("years");

		int years = yearString == null ? 0 : Integer.parseInt(yearString);
		int months = monthString == null ? 0 : Integer.parseInt(monthString);
		int weeks = weekString == null ? 0 : Integer.parseInt(weekString);
		int days = dayString == null ? 0 : Integer.parseInt(dayString);

		return (days * 24L * 60 * 60 * 1000) + (weeks * 7L * 24 * 60 * 60 * 1000) + (months * 30L * 24 * 60 * 60 * 1000) + (years * 365L * 24 * 60 * 60 * 1000);

	}

	/**
	 * Convenience class used to print out the desired parts of a Lifecycle.
	 */
	private static class LifecycleSO {

		private String name;
		private String identifier;
		private String href;
		private String base;

		/**
		 * Create a new LifecycleSO object.
		 * 
		 * @param lifecycleLink
		 *            The link to the Lifecycle used to populate this
		 *            LifecycleSO object with data.
		 */
		public LifecycleSO(Link<Lifecycle> lifecycleLink) {
			if (lifecycleLink.getValue() == null) {
				try {
					LifecycleManager lm = new LifecycleManager();
					lifecycleLink = lm.getLifecycleLinkValue(lifecycleLink);
					this.name = lifecycleLink.getValue().getName();
					this.href = lifecycleLink.getValue().getHref();
					this.base = lifecycleLink.getValue().getBase();
					this.identifier = lifecycleLink.getValue().getIdentifier();
				} catch (IRepositoryAccess.LifecycleNotFoundException e) {

				}
			} else {
				this.name = lifecycleLink.getValue().getName();
				this.href = lifecycleLink.getValue().getHref();
				this.base = lifecycleLink.getValue().getBase();
				this.identifier = lifecycleLink.getValue().getIdentifier();
			}
		}

		public String getName() {
			return name;
		}

		public String getHref() {
			return href;
		}

		public String getBase() {
			return base;
		}

		public String getIdentifier() {
			return identifier;
		}
	}

	/**
	 * Convenience class used to print out the desired parts of a lifecycle
	 * metric.
	 */
	private static class LifecycleMetricSO {

		private String name;
		private String actionUser;
		private String action;
		private String affectedUser;
		private String state;
		private String assetGuid;
		private String assetVersion;

		public String getActionUser() {
			return actionUser;
		}

		public String getAction() {
			return action;
		}

		public String getAffectedUser() {
			return affectedUser;
		}

		public String getName() {
			return name;
		}

		public String getState() {
			return state;
		}

		public String getAssetGuid() {
			return assetGuid;
		}

		public String getAssetVersion() {
			return assetVersion;
		}

		/**
		 * Create a new LifecycleMetricSO object.
		 * 
		 * @param action
		 *            The metric type, converted to a readable action.
		 */
		public LifecycleMetricSO(String actionUser, int action, String affectedUser, String name, String state, String assetGuid, String assetVersion) {

			this.actionUser = actionUser;
			this.affectedUser = affectedUser;
			this.name = name;
			if (state != null && state.length() > 0) {
				this.state = state;
			}

			setAction(action);

			if (assetGuid != null && assetGuid.length() > 0) {
				this.assetGuid = assetGuid;
			}

			if (assetVersion != null && assetVersion.length() > 0) {
				this.assetVersion = assetVersion;
			}
		}

		public void setAction(int action) {
			switch (action) {
			case 802:
				this.action = "Approver Added";
				break;
			case 806:
				this.action = "Edit Permissions Added";
				break;
			case 804:
				this.action = "Lifecycle Manager Added";
				break;
			case 800:
				this.action = "Reviewer Added";
				break;
			case 803:
				this.action = "Approver Removed";
				break;
			case 807:
				this.action = "Edit Permissions Removed";
				break;
			case 805:
				this.action = "Lifecycle Manager Removed";
				break;
			case 801:
				this.action = "Reviewer Removed";
				break;
			}
		}
	}

	/**
	 * Convert a string of form "(option1,option2,option3)" or a single value
	 * to a List<String>.
	 * 
	 * @param metricsString
	 * @return
	 */
	private List<String> getStringArrayList(String metricsString) {
		List<String> metrics;
		
		if (metricsString != null) {
			metrics = new ArrayList<String>();
			if (metricsString.indexOf('(') > -1) {
				StringTokenizer tokenizer = new StringTokenizer(metricsString, "(,)");
				int count = tokenizer.countTokens();
				for (int i = 0; i < count && tokenizer.hasMoreTokens(); i++) {
					metrics.add(tokenizer.nextToken());
				}
			} else {
				metrics.add(metricsString);
			}
		} else {
			metrics = Collections.emptyList();
		}
		
		return metrics;
	}
}
