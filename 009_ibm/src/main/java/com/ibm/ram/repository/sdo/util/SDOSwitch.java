/*
 * Routes an EMF object to a type-specific handler method and returns whatever that handler
 * produces. The public doSwitch reads the object's EClass. If that class belongs to the shared
 * SDOPackage, its classifier ID picks a switch case; otherwise the first-supertype chain is
 * climbed until a class of that package is found or defaultCase is reached. Each case calls the
 * handler for the exact type, then handlers for its supertypes from most to least specific, and
 * stops at the first non-null result, ending at defaultCase. Every handler here returns null, so a
 * subclass overrides only the ones it needs.
 */
package com.ibm.ram.repository.sdo.util;

import com.ibm.ram.repository.sdo.AbstractRoleTest;
import com.ibm.ram.repository.sdo.AggregationTest;
import com.ibm.ram.repository.sdo.ArtifactAttributeTest;
import com.ibm.ram.repository.sdo.ArtifactTypeTest;
import com.ibm.ram.repository.sdo.AssetAttributeTest;
import com.ibm.ram.repository.sdo.AssetOwnerTest;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.AssetRelationshipTest;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship;
import com.ibm.ram.repository.sdo.AssetTypeTest;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Attachment;
import com.ibm.ram.repository.sdo.ClassificationSchemaCommunity;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.ClassificationTest;
import com.ibm.ram.repository.sdo.Configuration;
import com.ibm.ram.repository.sdo.EntitlementTest;
import com.ibm.ram.repository.sdo.ExtensionPoint;
import com.ibm.ram.repository.sdo.Favorite;
import com.ibm.ram.repository.sdo.FixedRelationshipTest;
import com.ibm.ram.repository.sdo.Forum;
import com.ibm.ram.repository.sdo.ForumAsset;
import com.ibm.ram.repository.sdo.GroupUserRole;
import com.ibm.ram.repository.sdo.Post;
import com.ibm.ram.repository.sdo.ProblemTrackingConfiguration;
import com.ibm.ram.repository.sdo.ProblemTrackingConfigurationUser;
import com.ibm.ram.repository.sdo.ProblemTrackingConfigurationUserGroup;
import com.ibm.ram.repository.sdo.ProblemTrackingQuery;
import com.ibm.ram.repository.sdo.ProblemTrackingQueryForum;
import com.ibm.ram.repository.sdo.ProblemTrackingRepository;
import com.ibm.ram.repository.sdo.PublishedStateFixedTest;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ReposRoleEntitlement;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.ReviewBoardTest;
import com.ibm.ram.repository.sdo.ReviewProcess;
import com.ibm.ram.repository.sdo.ReviewerTest;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.sdo.StateFixedTest;
import com.ibm.ram.repository.sdo.Subscription;
import com.ibm.ram.repository.sdo.Tag;
import com.ibm.ram.repository.sdo.ToDo;
import com.ibm.ram.repository.sdo.ToDo_TargetUser;
import com.ibm.ram.repository.sdo.ToDo_TargetUserGroup;
import com.ibm.ram.repository.sdo.Topic;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.sdo.UserGroupRelationship;
import com.ibm.ram.repository.sdo.UserGroup_Role;
import com.ibm.ram.repository.sdo.UserGroup_User;
import com.ibm.ram.repository.sdo.UserRelationship;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Each handler receives the object already cast to its model interface, so an override works on
 * typed data with no further casting. A null return from any handler means "not handled" and lets
 * dispatch continue to the next, more general handler.
 */
public class SDOSwitch {

	/**
	 * Shared by every instance and compared by identity in the EClass overload to decide whether a
	 * class belongs to this model; it stays null only until the first constructor runs.
	 */
	protected static SDOPackage modelPackage;

	public SDOSwitch() {
		// Assigned once, on the first construction. Later instances, including subclass instances
		// through their implicit super call, find it already set and leave it unchanged.
		if (modelPackage == null) {
			// Read in the constructor rather than in a static initializer, so the field is filled
			// by creating an instance, not by loading the class.
			modelPackage = SDOPackage.eINSTANCE;
		}
	}

	/**
	 * Starts from the runtime class of the object rather than any declared type, so an instance of
	 * a model subtype reaches its most specific case. A null argument throws NullPointerException
	 * at the eClass call.
	 */
	public Object doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Recursive step that carries a class and the original object side by side: the class moves up
	 * the hierarchy while the object handed to handlers stays the same.
	 */
	protected Object doSwitch(EClass theEClass, EObject theEObject) {
		// Reference equality with the package instance, not a name comparison, so a class from a
		// different package with the same name does not match here.
		if (theEClass.eContainer() == modelPackage) {
			// The classifier ID is the class's index among the package's classifiers; the int
			// overload maps that index to a case label.
			return doSwitch(theEClass.getClassifierID(), theEObject);
		}
		else {
			// Only the first listed supertype is followed. Example: a class in another package
			// whose supertypes are [Tag, Other] recurses on Tag, whose container is the model
			// package, and lands in case 10, caseTag; Other is never consulted. A class with no
			// supertypes goes straight to defaultCase.
			List eSuperTypes = theEClass.getESuperTypes();
			return
				eSuperTypes.isEmpty() ?
					defaultCase(theEObject) :
					doSwitch((EClass)eSuperTypes.get(0), theEObject);
		}
	}

	// Case labels are the classifier IDs of the model package.
	protected Object doSwitch(int classifierID, EObject theEObject) {
		// Each label must correspond to the classifier whose interface its case casts to. If the
		// package's IDs and these labels diverge, the cast in a case throws ClassCastException
		// whenever the object is not of that interface.
		switch (classifierID) {
			// Cases 0 through 38 each try one handler and then defaultCase; no supertype handler
			// is involved for them.
			case 0: {
				User user = (User)theEObject;
				Object result = caseUser(user);
				// A null from the handler is the signal for "not handled". The result of
				// defaultCase is returned as is, even when it is also null.
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				GroupUserRole groupUserRole = (GroupUserRole)theEObject;
				Object result = caseGroupUserRole(groupUserRole);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 2: {
				RepositoryRole repositoryRole = (RepositoryRole)theEObject;
				Object result = caseRepositoryRole(repositoryRole);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 3: {
				ReposRoleEntitlement reposRoleEntitlement = (ReposRoleEntitlement)theEObject;
				Object result = caseReposRoleEntitlement(reposRoleEntitlement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 4: {
				ResourceGroup resourceGroup = (ResourceGroup)theEObject;
				Object result = caseResourceGroup(resourceGroup);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 5: {
				Asset_sdo asset_sdo = (Asset_sdo)theEObject;
				Object result = caseAsset_sdo(asset_sdo);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 6: {
				AssetType assetType = (AssetType)theEObject;
				Object result = caseAssetType(assetType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 7: {
				AssetTypeCommunityRelationship assetTypeCommunityRelationship = (AssetTypeCommunityRelationship)theEObject;
				Object result = caseAssetTypeCommunityRelationship(assetTypeCommunityRelationship);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 8: {
				State state = (State)theEObject;
				Object result = caseState(state);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 9: {
				UserRelationship userRelationship = (UserRelationship)theEObject;
				Object result = caseUserRelationship(userRelationship);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 10: {
				Tag tag = (Tag)theEObject;
				Object result = caseTag(tag);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 11: {
				UserGroupRelationship userGroupRelationship = (UserGroupRelationship)theEObject;
				Object result = caseUserGroupRelationship(userGroupRelationship);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 12: {
				UserGroup userGroup = (UserGroup)theEObject;
				Object result = caseUserGroup(userGroup);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 13: {
				UserGroup_Role userGroup_Role = (UserGroup_Role)theEObject;
				Object result = caseUserGroup_Role(userGroup_Role);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 14: {
				UserGroup_User userGroup_User = (UserGroup_User)theEObject;
				Object result = caseUserGroup_User(userGroup_User);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 15: {
				ProblemTrackingConfigurationUserGroup problemTrackingConfigurationUserGroup = (ProblemTrackingConfigurationUserGroup)theEObject;
				Object result = caseProblemTrackingConfigurationUserGroup(problemTrackingConfigurationUserGroup);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 16: {
				ProblemTrackingConfiguration problemTrackingConfiguration = (ProblemTrackingConfiguration)theEObject;
				Object result = caseProblemTrackingConfiguration(problemTrackingConfiguration);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 17: {
				ProblemTrackingRepository problemTrackingRepository = (ProblemTrackingRepository)theEObject;
				Object result = caseProblemTrackingRepository(problemTrackingRepository);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 18: {
				ProblemTrackingConfigurationUser problemTrackingConfigurationUser = (ProblemTrackingConfigurationUser)theEObject;
				Object result = caseProblemTrackingConfigurationUser(problemTrackingConfigurationUser);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 19: {
				ProblemTrackingQuery problemTrackingQuery = (ProblemTrackingQuery)theEObject;
				Object result = caseProblemTrackingQuery(problemTrackingQuery);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 20: {
				ProblemTrackingQueryForum problemTrackingQueryForum = (ProblemTrackingQueryForum)theEObject;
				Object result = caseProblemTrackingQueryForum(problemTrackingQueryForum);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 21: {
				Forum forum = (Forum)theEObject;
				Object result = caseForum(forum);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 22: {
				Topic topic = (Topic)theEObject;
				Object result = caseTopic(topic);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 23: {
				Attachment attachment = (Attachment)theEObject;
				Object result = caseAttachment(attachment);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 24: {
				Post post = (Post)theEObject;
				Object result = casePost(post);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 25: {
				ForumAsset forumAsset = (ForumAsset)theEObject;
				Object result = caseForumAsset(forumAsset);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 26: {
				ReviewProcess reviewProcess = (ReviewProcess)theEObject;
				Object result = caseReviewProcess(reviewProcess);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 27: {
				ClassificationSchemaCommunity classificationSchemaCommunity = (ClassificationSchemaCommunity)theEObject;
				Object result = caseClassificationSchemaCommunity(classificationSchemaCommunity);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 28: {
				ClassificationSchema_sdo classificationSchema_sdo = (ClassificationSchema_sdo)theEObject;
				Object result = caseClassificationSchema_sdo(classificationSchema_sdo);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 29: {
				// An object whose exact class is AbstractRoleTest gets only caseAbstractRoleTest.
				// The same handler is also the shared last typed fallback in cases 39 to 52.
				AbstractRoleTest abstractRoleTest = (AbstractRoleTest)theEObject;
				Object result = caseAbstractRoleTest(abstractRoleTest);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 30: {
				Subscription subscription = (Subscription)theEObject;
				Object result = caseSubscription(subscription);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 31: {
				ToDo toDo = (ToDo)theEObject;
				Object result = caseToDo(toDo);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 32: {
				ToDo_TargetUser toDo_TargetUser = (ToDo_TargetUser)theEObject;
				Object result = caseToDo_TargetUser(toDo_TargetUser);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 33: {
				ToDo_TargetUserGroup toDo_TargetUserGroup = (ToDo_TargetUserGroup)theEObject;
				Object result = caseToDo_TargetUserGroup(toDo_TargetUserGroup);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 34: {
				RAMDataRoot ramDataRoot = (RAMDataRoot)theEObject;
				Object result = caseRAMDataRoot(ramDataRoot);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 35: {
				Configuration configuration = (Configuration)theEObject;
				Object result = caseConfiguration(configuration);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 36: {
				AssetRelationType assetRelationType = (AssetRelationType)theEObject;
				Object result = caseAssetRelationType(assetRelationType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 37: {
				ExtensionPoint extensionPoint = (ExtensionPoint)theEObject;
				Object result = caseExtensionPoint(extensionPoint);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 38: {
				Favorite favorite = (Favorite)theEObject;
				Object result = caseFavorite(favorite);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 39: {
				EntitlementTest entitlementTest = (EntitlementTest)theEObject;
				Object result = caseEntitlementTest(entitlementTest);
				// This call compiles only because EntitlementTest is a subtype of
				// AbstractRoleTest, so the fallback order here is child handler, then parent
				// handler.
				if (result == null) result = caseAbstractRoleTest(entitlementTest);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 40: {
				AssetAttributeTest assetAttributeTest = (AssetAttributeTest)theEObject;
				Object result = caseAssetAttributeTest(assetAttributeTest);
				if (result == null) result = caseAbstractRoleTest(assetAttributeTest);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 41: {
				AssetOwnerTest assetOwnerTest = (AssetOwnerTest)theEObject;
				Object result = caseAssetOwnerTest(assetOwnerTest);
				// Three levels: AssetOwnerTest, then AssetRelationshipTest, then AbstractRoleTest.
				// Example: with only caseAssetRelationshipTest overridden to return a value, an
				// AssetOwnerTest object gets that value and caseAbstractRoleTest is never called.
				if (result == null) result = caseAssetRelationshipTest(assetOwnerTest);
				if (result == null) result = caseAbstractRoleTest(assetOwnerTest);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 42: {
				AssetRelationshipTest assetRelationshipTest = (AssetRelationshipTest)theEObject;
				Object result = caseAssetRelationshipTest(assetRelationshipTest);
				if (result == null) result = caseAbstractRoleTest(assetRelationshipTest);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 43: {
				// ArtifactAttributeTest tries its own handler and then goes directly to
				// caseAbstractRoleTest; case 44 adds one more level above it.
				ArtifactAttributeTest artifactAttributeTest = (ArtifactAttributeTest)theEObject;
				Object result = caseArtifactAttributeTest(artifactAttributeTest);
				if (result == null) result = caseAbstractRoleTest(artifactAttributeTest);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 44: {
				ArtifactTypeTest artifactTypeTest = (ArtifactTypeTest)theEObject;
				Object result = caseArtifactTypeTest(artifactTypeTest);
				// ArtifactTypeTest falls back through ArtifactAttributeTest. An override of
				// caseArtifactAttributeTest therefore also covers objects in case 44, unless
				// caseArtifactTypeTest returns non-null first.
				if (result == null) result = caseArtifactAttributeTest(artifactTypeTest);
				if (result == null) result = caseAbstractRoleTest(artifactTypeTest);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 45: {
				AssetTypeTest assetTypeTest = (AssetTypeTest)theEObject;
				Object result = caseAssetTypeTest(assetTypeTest);
				// AssetTypeTest here and ClassificationTest in case 46 share AssetAttributeTest as
				// their intermediate fallback.
				if (result == null) result = caseAssetAttributeTest(assetTypeTest);
				if (result == null) result = caseAbstractRoleTest(assetTypeTest);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 46: {
				ClassificationTest classificationTest = (ClassificationTest)theEObject;
				Object result = caseClassificationTest(classificationTest);
				if (result == null) result = caseAssetAttributeTest(classificationTest);
				if (result == null) result = caseAbstractRoleTest(classificationTest);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 47: {
				AggregationTest aggregationTest = (AggregationTest)theEObject;
				Object result = caseAggregationTest(aggregationTest);
				// AggregationTest has no intermediate handler; a null from caseAggregationTest
				// goes straight to caseAbstractRoleTest.
				if (result == null) result = caseAbstractRoleTest(aggregationTest);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 48: {
				ReviewerTest reviewerTest = (ReviewerTest)theEObject;
				Object result = caseReviewerTest(reviewerTest);
				// ReviewerTest, ReviewBoardTest and FixedRelationshipTest all fall back through
				// caseAssetRelationshipTest before caseAbstractRoleTest.
				if (result == null) result = caseAssetRelationshipTest(reviewerTest);
				if (result == null) result = caseAbstractRoleTest(reviewerTest);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 49: {
				ReviewBoardTest reviewBoardTest = (ReviewBoardTest)theEObject;
				Object result = caseReviewBoardTest(reviewBoardTest);
				if (result == null) result = caseAssetRelationshipTest(reviewBoardTest);
				if (result == null) result = caseAbstractRoleTest(reviewBoardTest);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 50: {
				// FixedRelationshipTest is both the exact type for this case and the first
				// fallback handler for cases 51 and 52.
				FixedRelationshipTest fixedRelationshipTest = (FixedRelationshipTest)theEObject;
				Object result = caseFixedRelationshipTest(fixedRelationshipTest);
				if (result == null) result = caseAssetRelationshipTest(fixedRelationshipTest);
				if (result == null) result = caseAbstractRoleTest(fixedRelationshipTest);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 51: {
				PublishedStateFixedTest publishedStateFixedTest = (PublishedStateFixedTest)theEObject;
				Object result = casePublishedStateFixedTest(publishedStateFixedTest);
				// Deepest chain in the switch, with four handlers before the default. Example: if
				// casePublishedStateFixedTest returns null and caseFixedRelationshipTest returns
				// "F", the result is "F" and the remaining two handlers are skipped.
				if (result == null) result = caseFixedRelationshipTest(publishedStateFixedTest);
				if (result == null) result = caseAssetRelationshipTest(publishedStateFixedTest);
				if (result == null) result = caseAbstractRoleTest(publishedStateFixedTest);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 52: {
				StateFixedTest stateFixedTest = (StateFixedTest)theEObject;
				Object result = caseStateFixedTest(stateFixedTest);
				// Same four-step order as case 51, with caseFixedRelationshipTest as the first
				// fallback after the exact-type handler.
				if (result == null) result = caseFixedRelationshipTest(stateFixedTest);
				if (result == null) result = caseAssetRelationshipTest(stateFixedTest);
				if (result == null) result = caseAbstractRoleTest(stateFixedTest);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Any ID without a label, including negative values and values above 52, skips every
			// typed handler.
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Base handlers return null so that dispatch falls through; an override that returns non-null
	 * ends dispatch for that object.
	 */
	public Object caseUser(User object) {
		return null;
	}

	public Object caseGroupUserRole(GroupUserRole object) {
		return null;
	}

	public Object caseRepositoryRole(RepositoryRole object) {
		return null;
	}

	public Object caseReposRoleEntitlement(ReposRoleEntitlement object) {
		return null;
	}

	public Object caseResourceGroup(ResourceGroup object) {
		return null;
	}

	public Object caseAsset_sdo(Asset_sdo object) {
		return null;
	}

	public Object caseAssetType(AssetType object) {
		return null;
	}

	public Object caseAssetTypeCommunityRelationship(AssetTypeCommunityRelationship object) {
		return null;
	}

	public Object caseState(State object) {
		return null;
	}

	public Object caseUserRelationship(UserRelationship object) {
		return null;
	}

	public Object caseTag(Tag object) {
		return null;
	}

	/**
	 * Handlers are declared out of ID order; for example, this one serves case 16 while the
	 * handler for case 15 comes later. Lookup goes only by case label, so method order has no
	 * effect.
	 */
	public Object caseProblemTrackingConfiguration(ProblemTrackingConfiguration object) {
		return null;
	}

	public Object caseProblemTrackingRepository(ProblemTrackingRepository object) {
		return null;
	}

	public Object caseProblemTrackingConfigurationUser(ProblemTrackingConfigurationUser object) {
		return null;
	}

	public Object caseProblemTrackingQuery(ProblemTrackingQuery object) {
		return null;
	}

	public Object caseProblemTrackingConfigurationUserGroup(ProblemTrackingConfigurationUserGroup object) {
		return null;
	}

	public Object caseReviewProcess(ReviewProcess object) {
		return null;
	}

	public Object caseClassificationSchemaCommunity(ClassificationSchemaCommunity object) {
		return null;
	}

	public Object caseUserGroup(UserGroup object) {
		return null;
	}

	public Object caseUserGroup_Role(UserGroup_Role object) {
		return null;
	}

	public Object caseUserGroup_User(UserGroup_User object) {
		return null;
	}

	public Object caseUserGroupRelationship(UserGroupRelationship object) {
		return null;
	}

	public Object caseForum(Forum object) {
		return null;
	}

	public Object caseTopic(Topic object) {
		return null;
	}

	public Object caseAttachment(Attachment object) {
		return null;
	}

	public Object casePost(Post object) {
		return null;
	}

	public Object caseForumAsset(ForumAsset object) {
		return null;
	}

	public Object caseProblemTrackingQueryForum(ProblemTrackingQueryForum object) {
		return null;
	}

	/**
	 * Reached directly from case 29 and as the final typed fallback from cases 39 to 52. An
	 * override here applies to every one of those types whose more specific handlers return null.
	 */
	public Object caseAbstractRoleTest(AbstractRoleTest object) {
		return null;
	}

	public Object caseSubscription(Subscription object) {
		return null;
	}

	public Object caseToDo(ToDo object) {
		return null;
	}

	public Object caseToDo_TargetUser(ToDo_TargetUser object) {
		return null;
	}

	public Object caseToDo_TargetUserGroup(ToDo_TargetUserGroup object) {
		return null;
	}

	public Object caseRAMDataRoot(RAMDataRoot object) {
		return null;
	}

	public Object caseClassificationSchema_sdo(ClassificationSchema_sdo object) {
		return null;
	}

	public Object caseConfiguration(Configuration object) {
		return null;
	}

	public Object caseAssetRelationType(AssetRelationType object) {
		return null;
	}

	public Object caseExtensionPoint(ExtensionPoint object) {
		return null;
	}

	public Object caseFavorite(Favorite object) {
		return null;
	}

	/**
	 * Called only from case 39, as the first handler tried for that case.
	 */
	public Object caseEntitlementTest(EntitlementTest object) {
		return null;
	}

	/**
	 * Tried from cases 40, 45 and 46; in the latter two it comes after the exact-type handler.
	 */
	public Object caseAssetAttributeTest(AssetAttributeTest object) {
		return null;
	}

	public Object caseAssetOwnerTest(AssetOwnerTest object) {
		return null;
	}

	/**
	 * Tried from cases 41, 42 and 48 to 52. It always comes before caseAbstractRoleTest, and in
	 * cases 51 and 52 it comes after caseFixedRelationshipTest.
	 */
	public Object caseAssetRelationshipTest(AssetRelationshipTest object) {
		return null;
	}

	/**
	 * Tried from cases 43 and 44.
	 */
	public Object caseArtifactAttributeTest(ArtifactAttributeTest object) {
		return null;
	}

	public Object caseArtifactTypeTest(ArtifactTypeTest object) {
		return null;
	}

	public Object caseAssetTypeTest(AssetTypeTest object) {
		return null;
	}

	public Object caseClassificationTest(ClassificationTest object) {
		return null;
	}

	/**
	 * Tried only from case 47.
	 */
	public Object caseAggregationTest(AggregationTest object) {
		return null;
	}

	/**
	 * Tried only from case 48, ahead of caseAssetRelationshipTest.
	 */
	public Object caseReviewerTest(ReviewerTest object) {
		return null;
	}

	public Object caseReviewBoardTest(ReviewBoardTest object) {
		return null;
	}

	/**
	 * Tried from cases 50, 51 and 52.
	 */
	public Object caseFixedRelationshipTest(FixedRelationshipTest object) {
		return null;
	}

	public Object casePublishedStateFixedTest(PublishedStateFixedTest object) {
		return null;
	}

	/**
	 * Reached only from case 52, as that case's first handler.
	 */
	public Object caseStateFixedTest(StateFixedTest object) {
		return null;
	}

	/**
	 * Final fallback on every path: after all typed handlers return null, for IDs without a label,
	 * and for classes whose first-supertype chain ends without reaching the model package. Its
	 * null return here makes doSwitch return null for anything not handled.
	 */
	public Object defaultCase(EObject object) {
		return null;
	}
}
