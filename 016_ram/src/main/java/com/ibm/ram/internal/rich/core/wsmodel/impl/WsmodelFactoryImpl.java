/*
 * Turns a compact table of strings into an EMF package when the class loads, then acts as that
 * package's factory. Static fields initialize in textual order: first the tables and the
 * classifier map, then the single factory, then createPackage, which fills the map that the model
 * classes' eStaticClass and feature lookups read. createPackage adds the enumerations, then every
 * class, then supertypes and features, and registers the result. create maps an EClass back to its
 * implementation by name, and the string conversions handle the enumeration literals.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.ArtifactDetail;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.core.wsmodel.AssetAttribute;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetEvent;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.AssetInformation;
import com.ibm.ram.internal.rich.core.wsmodel.AssetMetric;
import com.ibm.ram.internal.rich.core.wsmodel.AssetModel;
import com.ibm.ram.internal.rich.core.wsmodel.AssetPermissionItem;
import com.ibm.ram.internal.rich.core.wsmodel.AssetPermissionValue;
import com.ibm.ram.internal.rich.core.wsmodel.AssetRelationshipType;
import com.ibm.ram.internal.rich.core.wsmodel.AssetSearchMetric;
import com.ibm.ram.internal.rich.core.wsmodel.AssetState;
import com.ibm.ram.internal.rich.core.wsmodel.AssetStateAction;
import com.ibm.ram.internal.rich.core.wsmodel.AssetType;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionAttachment;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionPostItem;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionTopicItem;
import com.ibm.ram.internal.rich.core.wsmodel.Facet;
import com.ibm.ram.internal.rich.core.wsmodel.FacetItem;
import com.ibm.ram.internal.rich.core.wsmodel.Forum;
import com.ibm.ram.internal.rich.core.wsmodel.MyInformation;
import com.ibm.ram.internal.rich.core.wsmodel.PolicyResult;
import com.ibm.ram.internal.rich.core.wsmodel.RatingItem;
import com.ibm.ram.internal.rich.core.wsmodel.RecentDownload;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryStore;
import com.ibm.ram.internal.rich.core.wsmodel.SearchQuery;
import com.ibm.ram.internal.rich.core.wsmodel.Subscription;
import com.ibm.ram.internal.rich.core.wsmodel.TagItem;
import com.ibm.ram.internal.rich.core.wsmodel.Teamspace;
import com.ibm.ram.internal.rich.core.wsmodel.ToDo;
import com.ibm.ram.internal.rich.core.wsmodel.TypeForCreate;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.core.wsmodel.SubmitStatus;
import com.ibm.ram.internal.rich.core.wsmodel.SyncStatus;
import com.ibm.ram.internal.rich.core.wsmodel.VersionChangeIntent;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Creates the objects of the rich client's model, and builds its package: each class with its
 * features, as the table below gives them ("name:Type", "*" for many, "&" for a reference that does
 * not contain; null for an id that no feature has), and the enumerations. The ids are those that
 * the rich client's notification handlers compare: the classifiers' by their order (the
 * enumerations first), the features' by their order in their class. The package is registered
 * under its namespace URI, so models saved as XMI read back.
 */
public class WsmodelFactoryImpl extends EFactoryImpl implements WsmodelFactory {

	/**
	 * This is the key in the global package registry, so a document that names a different URI
	 * will not find this package.
	 */
	public static final String eNS_URI = "http:///com/ibm/ram/internal/rich/core/wsmodel.ecore"; //$NON-NLS-1$

	/**
	 * Each row holds the class name, then the supertype name or null, then the feature specs in
	 * feature order. The position of a spec, counted from 0 after the first two cells, is that
	 * feature's position in its class: in the UserItem row, "email:S" is at 2.
	 */
	private static final Object[][] CLASSES = {
			{ "ArtifactDetail", null, "key:S", "dynamicArtifact:B", "localChecksum:L", "localTimestamp:L", "serverChecksum:L", "serverTimestamp:L", "importedLocalTimestamp:L", "importedServerChecksum:L", "importedServerTimestamp:L" },
			{ "ArtifactInformation", null, "name:S", "path:S", "label:S", "type:S", "description:S", "mode:I", "referenceValue:S", "dynamic:B", "children:ArtifactInformation*" },
			{ "AssetAttribute", null, "name:S", "type:S", "configuration:S", "singleSetting:B" },
			{ "AssetPermissionValue", null, "addArtifactAllowed:B", "browseArtifactsAllowed:B", "deleteAssetAllowed:B", "downloadAssetAllowed:B", "readAssetDetailAllowed:B", "reviewAssetAllowed:B", "subscribeAssetAllowed:B", "changePermissionAllowed:B", "updateAllowed:B", "createNewVersionAllowed:B", "forumsAdministrationAllowed:B" },
			{ "AssetPermissionItem", null, "iD:S", "version:S", "permissionvalue:AssetPermissionValue" },
			{ "AssetRelationshipType", null, "displayName:S", "name:S", "preferredEnd:B", "reverseName:S" },
			{ "AssetType", null, "description:S", "id:I", "name:S", "uri:S", "configuration:S" },
			{ "TypeForCreate", "AssetType",  },
			{ "RepositoryConnection", null, "url:S", "serverPath:S", "user:UserItem", "name:S", "anonymousLogin:B", "selected:B", "cachePasswordNeeded:B", "myInformation:MyInformation", "assetRelationTypes:AssetRelationshipType*", "assetTypes:AssetType*", "createTeamspaces:Teamspace*", "allTeamspaces:Teamspace*", null, "assetCaches:AssetCache*", "currentStatus:I", "currentStatusMessage:S", "id:S", "servicesVersion:S", "autoLogin:B", null, null, null, null, "loggedOff:B" },
			{ "RepositoryStore", null, "allRepositoryConnections:RepositoryConnection*" },
			{ "AssetState", null, "id:S", "name:S", "actions:AssetStateAction*" },
			{ "AssetStateAction", null, "id:S", "name:S" },
			{ "UserItem", null, "userGroupIDs:S*", "phone:S", "email:S", "name:S", "uID:S", "loginID:S", "password:S", "imageURL:S", "lotusConnectionURL:S", "repositoryUser:B", "anoymous:B", "registered:B" },
			{ "DiscussionAttachment", null, "id:S", "name:S" },
			{ "DiscussionPostItem", null, "comment:S", "discussionTopicID:S", "iD:S", "replyToPostID:S", "timestamp:L", "userItem:UserItem", "attachment:DiscussionAttachment" },
			{ "DiscussionTopicItem", null, "comment:S", "lastUpdated:L", "iD:S", "timestamp:L", "userItem:UserItem", "discussionPosts:DiscussionPostItem*", "topicTitle:S", "postsCount:I", "attachment:DiscussionAttachment" },
			{ "Forum", null, "id:I", "discussionTopics:DiscussionTopicItem*", "title:S", "description:S", "createdTime:L", "submissionDate:L", "submitter:S", "creator:UserItem" },
			{ "RatingItem", null, "rating:I", "anonymous:B", "userID:S", "comments:S", "lastModifyDate:L", "user:UserItem" },
			{ "TagItem", null, "count:I", "facetName:S", "itemName:S", "author:UserItem" },
			{ "Teamspace", null, "id:I", "name:S", "description:S" },
			{ "FacetItem", null, "displayName:S", "facetName:S", "itemName:S", "count:I" },
			{ "Facet", null, "displayName:S", "facetName:S", "items:FacetItem*" },
			{ "AssetCache", null, "cachedPermissions:AssetPermissionItem*", "cachedTags:TagItem*", "cachedRatingItems:RatingItem*", "cachedForums:Forum*", "syncStatus:SyncStatus", "artifactDetails:ArtifactDetail*", "connectionUserName:S", "cachedAssetMetrics:AssetMetric*", "owners:UserItem*", "assetEvents:AssetEvent*", "submitStatus:SubmitStatus", "key:S", "assetExpiration:L", "lastKnownServerRevisionCount:I", "policyResults:PolicyResult*", "localTimestamp:L", "remoteTimestamp:L", "importedLocalTimestamp:L", "importedServerTimestamp:L", "localOwnersChanged:B", "pendingAssetConfirmed:B", "thisMainAsset:B", "versionChangeConfirmed:B", "pendingAsset:AssetInformation", "serverState:AssetState", "currentState:AssetState", "assetVersions:AssetInformation*", "lastKnownServerManifest:S", "lastKnownServerManifestCommunity:I" },
			{ "Subscription", null, "id:I", "name:S", "parameters:S", "subscriptionTypeID:I", "createdTime:L", "lastRunTime:L", "user:UserItem" },
			{ "AssetInformation", null, "description:S", "groupName:S", "id:S", "lastModified:L", "name:S", "shortDescription:S", "stateName:S", "version:S", "averageRating:D", "stateID:I", "typeName:S", "repositoryConnection:&RepositoryConnection" },
			{ "RecentDownload", null, "timeStamp:L", "assetInformation:AssetInformation" },
			{ "ToDo", null, "completedComment:S", "completedTime:L", "createdTime:L", "todoLink:S", "todoDescription:S", "todoType:I", "targetUsers:UserItem*", "todoOrigin:UserItem" },
			{ "SearchQuery", null, "name:S", "query:S" },
			{ "MyInformation", null, "tagsFacet:Facet", "subscriptions:Subscription*", "recentDownload:RecentDownload*", "recentUpdatedAssets:AssetInformation*", "recentTasks:ToDo*", "queries:SearchQuery*", "repositoryConnection:&RepositoryConnection" },
			{ "AssetModel", null, "workspaceAssets:WorkspaceAsset*" },
			{ "AssetSearchMetric", null, "rank:S", "searchCount:I", "downloadCount:I", "averageAssetType:D", "terms:S", "facets:S*" },
			{ "AssetMetric", null, "rank:S", "averageDownloadForType:D", "numberOfAsset:I", "searchNumber:D", "artifactBrowseCount:I", "creationTime:S", "downloadCnt:I", "uniqueDownloadCnt:I", "usageTime:S", "searchMetrics:AssetSearchMetric*" },
			{ "AssetEvent", null, "shortDescription:S", "description:S", "createdTime:L", "category:S", "title:S", "user:UserItem" },
			{ "PolicyResult", null, "policyName:S", "status:I", "message:S", "detailMessages:S*", "detailStatuses:I*" },
			{ "AssetFileObject", null, "assetManifest:Asset", "teamspaceId:I", "repositoryConnectionURI:S", "partial:B", "lastKnownServerVersion:S", "repositoryConnectionID:S", "mainAsset:B", "modelVersion:S", "managementStyle:I", "versionChangeIntent:VersionChangeIntent" },
			{ "WorkspaceAsset", null, "id:S", "name:S", "version:S", "assetFilePath:S", "corrupt:B", "hasProblems:B", "pending:B" },
	};

	/**
	 * Each row holds the enumeration name, then its literals. A literal's value is its position
	 * after the name, so inserting a literal renumbers every literal after it: SubmitStatus
	 * DOWNLOADED is 2.
	 */
	private static final String[][] ENUMS = {
			{ "SyncStatus", "UNKNOWN", "NEW", "LOCALLY_MODIFIED", "IN_SYNCH" },
			{ "SubmitStatus", "NEW", "SUBMITTED", "DOWNLOADED", "UNKNOWN_REPOSITORY_EXISTENCE" },
			{ "VersionChangeIntent", "NEW", "REPLACE_EXISTING" },
	};

	/**
	 * Maps names to classifiers and is filled by createPackage. It must be declared before
	 * ePACKAGE, because createPackage writes here during static initialization. EEnums and
	 * EClasses share this map, so a class and an enumeration must not have the same name.
	 */
	private static final Map CLASSIFIERS = new HashMap();

	/**
	 * Created before the package so that createPackage can install it as the package's factory
	 * instance, which EMF uses to create objects when it loads them.
	 */
	public static final WsmodelFactoryImpl eINSTANCE = new WsmodelFactoryImpl();

	/**
	 * The package is built once, during class initialization; any static use of this class, such
	 * as eClass called from a model object, triggers it.
	 */
	public static final EPackage ePACKAGE = createPackage(eINSTANCE);

	private static EPackage createPackage(WsmodelFactoryImpl factory) {
		EcoreFactory ecore = EcoreFactory.eINSTANCE;
		EPackage ePackage = ecore.createEPackage();
		ePackage.setName("wsmodel"); //$NON-NLS-1$
		ePackage.setNsPrefix("wsmodel"); //$NON-NLS-1$
		ePackage.setNsURI(eNS_URI);
		ePackage.setEFactoryInstance(factory);
		// Enumerations are added first, so their classifier ids come before those of all classes.
		for (int i = 0; i < ENUMS.length; i++) {
			EEnum eEnum = ecore.createEEnum();
			eEnum.setName(ENUMS[i][0]);
			// The instance class is taken from the enumerator for value 0, so each Java
			// enumeration's get(0) must return an enumerator.
			eEnum.setInstanceClass(enumerator(ENUMS[i][0], 0).getClass());
			for (int l = 1; l < ENUMS[i].length; l++) {
				EEnumLiteral literal = ecore.createEEnumLiteral();
				literal.setName(ENUMS[i][l]);
				// Values count from 0 after the name cell: SyncStatus gets UNKNOWN 0, NEW 1,
				// LOCALLY_MODIFIED 2 and IN_SYNCH 3, and each literal's instance is the Java
				// enumerator for that value.
				literal.setValue(l - 1);
				literal.setInstance(enumerator(ENUMS[i][0], l - 1));
				eEnum.getELiterals().add(literal);
			}
			ePackage.getEClassifiers().add(eEnum);
			CLASSIFIERS.put(ENUMS[i][0], eEnum);
		}
		// This first pass only creates and registers every class. The second pass can then resolve
		// a supertype or a feature type named in any row, including a later row or the class
		// itself, such as RepositoryConnection's user:UserItem or ArtifactInformation's children.
		for (int i = 0; i < CLASSES.length; i++) {
			EClass eClass = ecore.createEClass();
			eClass.setName((String) CLASSES[i][0]);
			ePackage.getEClassifiers().add(eClass);
			CLASSIFIERS.put(CLASSES[i][0], eClass);
		}
		for (int i = 0; i < CLASSES.length; i++) {
			EClass eClass = (EClass) CLASSIFIERS.get(CLASSES[i][0]);
			// Cell 1 names the supertype, so TypeForCreate inherits every AssetType feature and
			// adds none of its own.
			if (CLASSES[i][1] != null) {
				eClass.getESuperTypes().add((EClass) CLASSIFIERS.get(CLASSES[i][1]));
			}
			for (int f = 2; f < CLASSES[i].length; f++) {
				// A null cell still adds a string attribute, whose name is built from its
				// position, so the features after it keep their positions. In RepositoryConnection
				// the null after allTeamspaces becomes unused12 and assetCaches stays at 13; the
				// four nulls before loggedOff become unused19 to unused22, which leaves loggedOff
				// at 23.
				eClass.getEStructuralFeatures().add(createFeature(CLASSES[i][f] != null ? (String) CLASSES[i][f] : "unused" + (f - 2) + ":S")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		EPackage.Registry.INSTANCE.put(eNS_URI, ePackage);
		return ePackage;
	}

	/**
	 * Maps an enumeration name to its Java enumerator for an int value. Any name other than the
	 * first two falls through to VersionChangeIntent, so a new ENUMS row needs its own branch
	 * here.
	 */
	private static Enumerator enumerator(String name, int value) {
		if ("SyncStatus".equals(name)) { //$NON-NLS-1$
			return SyncStatus.get(value);
		}
		if ("SubmitStatus".equals(name)) { //$NON-NLS-1$
			return SubmitStatus.get(value);
		}
		return VersionChangeIntent.get(value);
	}

	/**
	 * Parses one spec of the form "name:Type", where the type may start with & and end with *. For
	 * "targetUsers:UserItem*" the name is targetUsers, many and containment are true, and UserItem
	 * is an EClass, so the result is a containing reference with no upper bound.
	 * "repositoryConnection:&RepositoryConnection" gives a single reference that does not contain.
	 */
	private static EStructuralFeature createFeature(String spec) {
		// The first colon splits the name from the type, so a feature name must not contain a
		// colon.
		int colon = spec.indexOf(':');
		String name = spec.substring(0, colon);
		String type = spec.substring(colon + 1);
		boolean many = type.endsWith("*"); //$NON-NLS-1$
		boolean containment = !type.startsWith("&"); //$NON-NLS-1$
		// Both markers are stripped before the lookup, so "&RepositoryConnection" and "UserItem*"
		// resolve like the bare names.
		type = type.replace("*", "").replace("&", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// Single-letter codes are Ecore data types. Any longer name is looked up among this
		// package's own classifiers, where an enumeration name such as SyncStatus resolves to its
		// EEnum.
		EClassifier classifier = dataType(type);
		if (classifier == null) {
			classifier = (EClassifier) CLASSIFIERS.get(type);
		}
		// Asset is the one type taken from outside this package, from the default profile package;
		// AssetFileObject's assetManifest uses it.
		if (classifier == null && "Asset".equals(type)) { //$NON-NLS-1$
			classifier = DefaultprofilePackage.eINSTANCE.getAsset();
		}
		EStructuralFeature feature;
		// EClasses become references, and everything else becomes an attribute, data types and
		// EEnums alike. So syncStatus:SyncStatus is an attribute, and the & marker matters only
		// for references.
		if (classifier instanceof EClass) {
			EReference reference = EcoreFactory.eINSTANCE.createEReference();
			// An EMF object has at most one container, so adding an object through a containing
			// reference takes it out of its former container.
			reference.setContainment(containment);
			// a contained object (an asset file's manifest) is saved within its container, not referred to in a resource of its own
			reference.setResolveProxies(!containment);
			feature = reference;
		} else {
			EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
			feature = attribute;
		}
		feature.setName(name);
		feature.setEType(classifier);
		// UNBOUNDED_MULTIPLICITY is -1, which makes a starred feature a list. Every other feature
		// holds one value, and the lower bound keeps its default of 0.
		feature.setUpperBound(many ? EStructuralFeature.UNBOUNDED_MULTIPLICITY : 1);
		return feature;
	}

	/**
	 * Maps the five codes S, I, L, B and D to EString, EInt, ELong, EBoolean and EDouble; null
	 * means the name is not one of these codes.
	 */
	private static EDataType dataType(String type) {
		EcorePackage ecore = EcorePackage.eINSTANCE;
		switch (type.charAt(0)) {
			case 'S':
				// The length check stops class and enum names that start with a code letter, such
				// as Subscription or SyncStatus, from being read as a data type.
				return type.length() == 1 ? ecore.getEString() : null;
			case 'I':
				return type.length() == 1 ? ecore.getEInt() : null;
			case 'L':
				return type.length() == 1 ? ecore.getELong() : null;
			case 'B':
				return type.length() == 1 ? ecore.getEBoolean() : null;
			case 'D':
				return type.length() == 1 ? ecore.getEDouble() : null;
			default:
				return null;
		}
	}

	/** The class of the model with this name. */
	public static EClass eClass(String name) {
		// Returns null for a name with no classifier; an enumeration name returns an EEnum, which
		// fails this cast.
		return (EClass) CLASSIFIERS.get(name);
	}

	/** The feature of this name of the object's class. */
	static EStructuralFeature feature(EObject object, String name) {
		// Looks the name up among all features of the object's own class, inherited ones included,
		// so AssetType's accessors also work on a TypeForCreate; a name not in the table gives
		// null.
		return object.eClass().getEStructuralFeature(name);
	}

	public EObject create(EClass eClass) {
		// Dispatch is by exact name, so a subclass never matches its supertype's branch. Every
		// class in the table has a branch below, and a new row needs one.
		String name = eClass.getName();
		if ("ArtifactDetail".equals(name)) {
			return createArtifactDetail();
		}
		if ("ArtifactInformation".equals(name)) {
			return createArtifactInformation();
		}
		if ("AssetAttribute".equals(name)) {
			return createAssetAttribute();
		}
		if ("AssetPermissionValue".equals(name)) {
			return createAssetPermissionValue();
		}
		if ("AssetPermissionItem".equals(name)) {
			return createAssetPermissionItem();
		}
		if ("AssetRelationshipType".equals(name)) {
			return createAssetRelationshipType();
		}
		if ("AssetType".equals(name)) {
			return createAssetType();
		}
		if ("TypeForCreate".equals(name)) {
			return createTypeForCreate();
		}
		if ("AssetState".equals(name)) {
			return createAssetState();
		}
		if ("AssetStateAction".equals(name)) {
			return createAssetStateAction();
		}
		if ("UserItem".equals(name)) {
			return createUserItem();
		}
		if ("DiscussionAttachment".equals(name)) {
			return createDiscussionAttachment();
		}
		if ("DiscussionPostItem".equals(name)) {
			return createDiscussionPostItem();
		}
		if ("DiscussionTopicItem".equals(name)) {
			return createDiscussionTopicItem();
		}
		if ("Forum".equals(name)) {
			return createForum();
		}
		if ("RatingItem".equals(name)) {
			return createRatingItem();
		}
		if ("TagItem".equals(name)) {
			return createTagItem();
		}
		if ("Teamspace".equals(name)) {
			return createTeamspace();
		}
		if ("FacetItem".equals(name)) {
			return createFacetItem();
		}
		if ("Facet".equals(name)) {
			return createFacet();
		}
		if ("Subscription".equals(name)) {
			return createSubscription();
		}
		if ("AssetInformation".equals(name)) {
			return createAssetInformation();
		}
		if ("RecentDownload".equals(name)) {
			return createRecentDownload();
		}
		if ("ToDo".equals(name)) {
			return createToDo();
		}
		if ("SearchQuery".equals(name)) {
			return createSearchQuery();
		}
		if ("MyInformation".equals(name)) {
			return createMyInformation();
		}
		if ("AssetSearchMetric".equals(name)) {
			return createAssetSearchMetric();
		}
		if ("AssetMetric".equals(name)) {
			return createAssetMetric();
		}
		if ("AssetEvent".equals(name)) {
			return createAssetEvent();
		}
		if ("PolicyResult".equals(name)) {
			return createPolicyResult();
		}
		if ("AssetCache".equals(name)) {
			return createAssetCache();
		}
		if ("RepositoryConnection".equals(name)) {
			return createRepositoryConnection();
		}
		if ("RepositoryStore".equals(name)) {
			return createRepositoryStore();
		}
		if ("AssetFileObject".equals(name)) {
			return createAssetFileObject();
		}
		if ("WorkspaceAsset".equals(name)) {
			return createWorkspaceAsset();
		}
		if ("AssetModel".equals(name)) {
			return createAssetModel();
		}
		// Reached only for a class that has no branch above, such as one from another package.
		throw new IllegalArgumentException("The class '" + name + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Object createFromString(EDataType eDataType, String value) {
		if (eDataType instanceof EEnum) {
			// An enumeration value is parsed by its literal, and an unknown string yields null
			// rather than an exception.
			EEnumLiteral literal = ((EEnum) eDataType).getEEnumLiteralByLiteral(value);
			return literal == null ? null : literal.getInstance();
		}
		return super.createFromString(eDataType, value);
	}

	public String convertToString(EDataType eDataType, Object value) {
		if (eDataType instanceof EEnum) {
			// A null value stays null; otherwise the enumerator's own toString is written, and
			// createFromString must be able to read that string back.
			return value == null ? null : value.toString();
		}
		return super.convertToString(eDataType, value);
	}

	public ArtifactDetail createArtifactDetail() {
		// Each create method returns a new, empty object whose class comes from its eStaticClass
		// and whose features start at their defaults.
		return new ArtifactDetailImpl();
	}

	public ArtifactInformation createArtifactInformation() {
		return new ArtifactInformationImpl();
	}

	public AssetAttribute createAssetAttribute() {
		return new AssetAttributeImpl();
	}

	public AssetPermissionValue createAssetPermissionValue() {
		return new AssetPermissionValueImpl();
	}

	public AssetPermissionItem createAssetPermissionItem() {
		return new AssetPermissionItemImpl();
	}

	public AssetRelationshipType createAssetRelationshipType() {
		return new AssetRelationshipTypeImpl();
	}

	public AssetType createAssetType() {
		return new AssetTypeImpl();
	}

	public TypeForCreate createTypeForCreate() {
		// TypeForCreateImpl extends AssetTypeImpl, so this object carries the AssetType features
		// through its own class.
		return new TypeForCreateImpl();
	}

	public AssetState createAssetState() {
		return new AssetStateImpl();
	}

	public AssetStateAction createAssetStateAction() {
		return new AssetStateActionImpl();
	}

	public UserItem createUserItem() {
		return new UserItemImpl();
	}

	public DiscussionAttachment createDiscussionAttachment() {
		return new DiscussionAttachmentImpl();
	}

	public DiscussionPostItem createDiscussionPostItem() {
		return new DiscussionPostItemImpl();
	}

	public DiscussionTopicItem createDiscussionTopicItem() {
		return new DiscussionTopicItemImpl();
	}

	public Forum createForum() {
		return new ForumImpl();
	}

	public RatingItem createRatingItem() {
		return new RatingItemImpl();
	}

	public TagItem createTagItem() {
		return new TagItemImpl();
	}

	public Teamspace createTeamspace() {
		return new TeamspaceImpl();
	}

	public FacetItem createFacetItem() {
		return new FacetItemImpl();
	}

	public Facet createFacet() {
		return new FacetImpl();
	}

	public Subscription createSubscription() {
		return new SubscriptionImpl();
	}

	public AssetInformation createAssetInformation() {
		return new AssetInformationImpl();
	}

	public RecentDownload createRecentDownload() {
		return new RecentDownloadImpl();
	}

	public ToDo createToDo() {
		return new ToDoImpl();
	}

	public SearchQuery createSearchQuery() {
		return new SearchQueryImpl();
	}

	public MyInformation createMyInformation() {
		return new MyInformationImpl();
	}

	public AssetSearchMetric createAssetSearchMetric() {
		return new AssetSearchMetricImpl();
	}

	public AssetMetric createAssetMetric() {
		return new AssetMetricImpl();
	}

	public AssetEvent createAssetEvent() {
		return new AssetEventImpl();
	}

	public PolicyResult createPolicyResult() {
		return new PolicyResultImpl();
	}

	public AssetCache createAssetCache() {
		return new AssetCacheImpl();
	}

	public RepositoryConnection createRepositoryConnection() {
		return new RepositoryConnectionImpl();
	}

	public RepositoryStore createRepositoryStore() {
		return new RepositoryStoreImpl();
	}

	public AssetFileObject createAssetFileObject() {
		return new AssetFileObjectImpl();
	}

	public WorkspaceAsset createWorkspaceAsset() {
		return new WorkspaceAssetImpl();
	}

	public AssetModel createAssetModel() {
		// AssetModel's only feature contains the WorkspaceAsset objects, so each workspace asset
		// added to it has the AssetModel as its container.
		return new AssetModelImpl();
	}

}
