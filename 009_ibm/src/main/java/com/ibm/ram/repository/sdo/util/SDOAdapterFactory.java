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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Adapter Factory</b> for the model. It provides
 * an adapter <code>createXXX</code> method for each class of the model. <!--
 * end-user-doc -->
 * 
 * @see com.ibm.ram.repository.sdo.SDOPackage
 * @generated
 */
public class SDOAdapterFactory extends AdapterFactoryImpl {
    /**
     * The cached model package. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    protected static SDOPackage modelPackage;

    /**
     * Creates an instance of the adapter factory. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     */
    public SDOAdapterFactory() {
        if (modelPackage == null) {
            modelPackage = SDOPackage.eINSTANCE;
        }
    }

    /**
     * Returns whether this factory is applicable for the type of the object.
     * <!-- begin-user-doc --> This implementation returns <code>true</code> if
     * the object is either the model's package or is an instance object of the
     * model. <!-- end-user-doc -->
     * 
     * @return whether this factory is applicable for the type of the object.
     * @generated
     */
    @Override
    public boolean isFactoryForType(Object object) {
        if (object == modelPackage) {
            return true;
        }
        if (object instanceof EObject) {
            if (((EObject) object).eClass().getEPackage() == modelPackage)
                return true;
            return false;
        }
        return false;
    }

    /**
     * The switch the delegates to the <code>createXXX</code> methods. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    protected SDOSwitch modelSwitch = new SDOSwitch() {
        @Override
        public Object caseUser(User object) {
            return createUserAdapter();
        }

        @Override
        public Object caseGroupUserRole(GroupUserRole object) {
            return createGroupUserRoleAdapter();
        }

        @Override
        public Object caseRepositoryRole(RepositoryRole object) {
            return createRepositoryRoleAdapter();
        }

        @Override
        public Object caseReposRoleEntitlement(ReposRoleEntitlement object) {
            return createReposRoleEntitlementAdapter();
        }

        @Override
        public Object caseResourceGroup(ResourceGroup object) {
            return createResourceGroupAdapter();
        }

        @Override
        public Object caseAsset_sdo(Asset_sdo object) {
            return createAsset_sdoAdapter();
        }

        @Override
        public Object caseAssetType(AssetType object) {
            return createAssetTypeAdapter();
        }

        @Override
        public Object caseAssetTypeCommunityRelationship(AssetTypeCommunityRelationship object) {
            return createAssetTypeCommunityRelationshipAdapter();
        }

        @Override
        public Object caseState(State object) {
            return createStateAdapter();
        }

        @Override
        public Object caseUserRelationship(UserRelationship object) {
            return createUserRelationshipAdapter();
        }

        @Override
        public Object caseTag(Tag object) {
            return createTagAdapter();
        }

        @Override
        public Object caseUserGroupRelationship(UserGroupRelationship object) {
            return createUserGroupRelationshipAdapter();
        }

        @Override
        public Object caseUserGroup(UserGroup object) {
            return createUserGroupAdapter();
        }

        @Override
        public Object caseUserGroup_Role(UserGroup_Role object) {
            return createUserGroup_RoleAdapter();
        }

        @Override
        public Object caseUserGroup_User(UserGroup_User object) {
            return createUserGroup_UserAdapter();
        }

        @Override
        public Object caseProblemTrackingConfigurationUserGroup(ProblemTrackingConfigurationUserGroup object) {
            return createProblemTrackingConfigurationUserGroupAdapter();
        }

        @Override
        public Object caseProblemTrackingConfiguration(ProblemTrackingConfiguration object) {
            return createProblemTrackingConfigurationAdapter();
        }

        @Override
        public Object caseProblemTrackingRepository(ProblemTrackingRepository object) {
            return createProblemTrackingRepositoryAdapter();
        }

        @Override
        public Object caseProblemTrackingConfigurationUser(ProblemTrackingConfigurationUser object) {
            return createProblemTrackingConfigurationUserAdapter();
        }

        @Override
        public Object caseProblemTrackingQuery(ProblemTrackingQuery object) {
            return createProblemTrackingQueryAdapter();
        }

        @Override
        public Object caseProblemTrackingQueryForum(ProblemTrackingQueryForum object) {
            return createProblemTrackingQueryForumAdapter();
        }

        @Override
        public Object caseForum(Forum object) {
            return createForumAdapter();
        }

        @Override
        public Object caseTopic(Topic object) {
            return createTopicAdapter();
        }

        @Override
        public Object caseAttachment(Attachment object) {
            return createAttachmentAdapter();
        }

        @Override
        public Object casePost(Post object) {
            return createPostAdapter();
        }

        @Override
        public Object caseForumAsset(ForumAsset object) {
            return createForumAssetAdapter();
        }

        @Override
        public Object caseReviewProcess(ReviewProcess object) {
            return createReviewProcessAdapter();
        }

        @Override
        public Object caseClassificationSchemaCommunity(ClassificationSchemaCommunity object) {
            return createClassificationSchemaCommunityAdapter();
        }

        @Override
        public Object caseClassificationSchema_sdo(ClassificationSchema_sdo object) {
            return createClassificationSchema_sdoAdapter();
        }

        @Override
        public Object caseAbstractRoleTest(AbstractRoleTest object) {
            return createAbstractRoleTestAdapter();
        }

        @Override
        public Object caseSubscription(Subscription object) {
            return createSubscriptionAdapter();
        }

        @Override
        public Object caseToDo(ToDo object) {
            return createToDoAdapter();
        }

        @Override
        public Object caseToDo_TargetUser(ToDo_TargetUser object) {
            return createToDo_TargetUserAdapter();
        }

        @Override
        public Object caseToDo_TargetUserGroup(ToDo_TargetUserGroup object) {
            return createToDo_TargetUserGroupAdapter();
        }

        @Override
        public Object caseRAMDataRoot(RAMDataRoot object) {
            return createRAMDataRootAdapter();
        }

        @Override
        public Object caseConfiguration(Configuration object) {
            return createConfigurationAdapter();
        }

        @Override
        public Object caseAssetRelationType(AssetRelationType object) {
            return createAssetRelationTypeAdapter();
        }

        @Override
        public Object caseExtensionPoint(ExtensionPoint object) {
            return createExtensionPointAdapter();
        }

        @Override
        public Object caseEntitlementTest(EntitlementTest object) {
            return createEntitlementTestAdapter();
        }

        @Override
        public Object caseAssetAttributeTest(AssetAttributeTest object) {
            return createAssetAttributeTestAdapter();
        }

        @Override
        public Object caseAssetOwnerTest(AssetOwnerTest object) {
            return createAssetOwnerTestAdapter();
        }

        @Override
        public Object caseAssetRelationshipTest(AssetRelationshipTest object) {
            return createAssetRelationshipTestAdapter();
        }

        @Override
        public Object caseArtifactAttributeTest(ArtifactAttributeTest object) {
            return createArtifactAttributeTestAdapter();
        }

        @Override
        public Object caseArtifactTypeTest(ArtifactTypeTest object) {
            return createArtifactTypeTestAdapter();
        }

        @Override
        public Object caseAssetTypeTest(AssetTypeTest object) {
            return createAssetTypeTestAdapter();
        }

        @Override
        public Object caseClassificationTest(ClassificationTest object) {
            return createClassificationTestAdapter();
        }

        @Override
        public Object caseAggregationTest(AggregationTest object) {
            return createAggregationTestAdapter();
        }

        @Override
        public Object caseReviewerTest(ReviewerTest object) {
            return createReviewerTestAdapter();
        }

        @Override
        public Object caseReviewBoardTest(ReviewBoardTest object) {
            return createReviewBoardTestAdapter();
        }

        @Override
        public Object caseFixedRelationshipTest(FixedRelationshipTest object) {
            return createFixedRelationshipTestAdapter();
        }

        @Override
        public Object casePublishedStateFixedTest(PublishedStateFixedTest object) {
            return createPublishedStateFixedTestAdapter();
        }

        @Override
        public Object caseStateFixedTest(StateFixedTest object) {
            return createStateFixedTestAdapter();
        }

        @Override
        public Object defaultCase(EObject object) {
            return createEObjectAdapter();
        }
    };

    /**
     * Creates an adapter for the <code>target</code>. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @param target
     *            the object to adapt.
     * @return the adapter for the <code>target</code>.
     * @generated
     */
    @Override
    public Adapter createAdapter(Notifier target) {
        return (Adapter) modelSwitch.doSwitch((EObject) target);
    }

    /**
     * Creates a new adapter for an object of class '{@link User}'. <!--
     * begin-user-doc --> This default implementation returns null so that we
     * can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see User
     * @generated
     */
    public Adapter createUserAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class
     * '{@link GroupUserRole}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see GroupUserRole
     * @generated
     */
    public Adapter createGroupUserRoleAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class
     * '{@link RepositoryRole}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see RepositoryRole
     * @generated
     */
    public Adapter createRepositoryRoleAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class
     * '{@link ReposRoleEntitlement}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see ReposRoleEntitlement
     * @generated
     */
    public Adapter createReposRoleEntitlementAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link ResourceGroup}'.
     * <!-- begin-user-doc --> This default implementation returns null so that
     * we can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see ResourceGroup
     * @generated
     */
    public Adapter createResourceGroupAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link Asset_sdo}'. <!--
     * begin-user-doc --> This default implementation returns null so that we
     * can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see Asset_sdo
     * @generated
     */
    public Adapter createAsset_sdoAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link AssetType}'. <!--
     * begin-user-doc --> This default implementation returns null so that we
     * can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see AssetType
     * @generated
     */
    public Adapter createAssetTypeAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class
     * '{@link AssetTypeCommunityRelationship}'. <!-- begin-user-doc --> This
     * default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases
     * anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see AssetTypeCommunityRelationship
     * @generated
     */
    public Adapter createAssetTypeCommunityRelationshipAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link State}'. <!--
     * begin-user-doc --> This default implementation returns null so that we
     * can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see State
     * @generated
     */
    public Adapter createStateAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link UserRelationship}'.
     * <!-- begin-user-doc --> This default implementation returns null so that
     * we can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see UserRelationship
     * @generated
     */
    public Adapter createUserRelationshipAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link Tag}'. <!--
     * begin-user-doc --> This default implementation returns null so that we
     * can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see Tag
     * @generated
     */
    public Adapter createTagAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class
     * '
     * {@link ProblemTrackingConfiguration}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see ProblemTrackingConfiguration
     * @generated
     */
    public Adapter createProblemTrackingConfigurationAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link ProblemTrackingRepository}'. <!--
     * begin-user-doc --> This default implementation returns null so that we
     * can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see ProblemTrackingRepository
     * @generated
     */
    public Adapter createProblemTrackingRepositoryAdapter() {
		return null;
	}

	/**
     * Creates a new adapter for an object of class
     * '
     * {@link ProblemTrackingConfigurationUser}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see ProblemTrackingConfigurationUser
     * @generated
     */
    public Adapter createProblemTrackingConfigurationUserAdapter() {
		return null;
	}

	/**
     * Creates a new adapter for an object of class '{@link ProblemTrackingQuery}'.
     * <!-- begin-user-doc --> This default implementation returns null so that
     * we can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see ProblemTrackingQuery
     * @generated
     */
    public Adapter createProblemTrackingQueryAdapter() {
		return null;
	}

	/**
     * Creates a new adapter for an object of class
     * '
     * {@link ProblemTrackingConfigurationUserGroup}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see ProblemTrackingConfigurationUserGroup
     * @generated
     */
    public Adapter createProblemTrackingConfigurationUserGroupAdapter() {
		return null;
	}

	/**
     * Creates a new adapter for an object of class '{@link ReviewProcess}'. <!--
     * begin-user-doc --> This default implementation returns null so that we
     * can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see ReviewProcess
     * @generated
     */
    public Adapter createReviewProcessAdapter() {
		return null;
	}

	public Adapter createClassificationSchemaCommunityAdapter() {
		return null;
	}

	/**
     * Creates a new adapter for an object of class '{@link UserGroup}'.
     * <!-- begin-user-doc --> This default implementation returns null so that
     * we can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see UserGroup
     * @generated
     */
    public Adapter createUserGroupAdapter() {
		return null;
	}

	/**
     * Creates a new adapter for an object of class
     * '
     * {@link UserGroup_Role}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see UserGroup_Role
     * @generated
     */
	public Adapter createUserGroup_RoleAdapter() {
		return null;
	}

	public Adapter createUserGroup_UserAdapter() {
		return null;
	}

	/**
     * Creates a new adapter for an object of class '{@link UserGroupRelationship}'.
     * <!-- begin-user-doc --> This default implementation returns null so that
     * we can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see UserGroupRelationship
     * @generated
     */
    public Adapter createUserGroupRelationshipAdapter() {
		return null;
	}

	/**
     * Creates a new adapter for an object of class '{@link Forum}'.
     * <!-- begin-user-doc --> This default implementation returns null so that
     * we can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see Forum
     * @generated
     */
	public Adapter createForumAdapter() {
		return null;
	}

	/**
     * Creates a new adapter for an object of class '{@link Topic}'.
     * <!-- begin-user-doc --> This default implementation returns null so that
     * we can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see Topic
     * @generated
     */
	public Adapter createTopicAdapter() {
		return null;
	}

	/**
     * Creates a new adapter for an object of class '{@link Attachment}'.
     * <!-- begin-user-doc --> This default implementation returns null so that
     * we can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see Attachment
     * @generated
     */
	public Adapter createAttachmentAdapter() {
		return null;
	}

	/**
     * Creates a new adapter for an object of class '{@link Post}'.
     * <!-- begin-user-doc --> This default implementation returns null so that
     * we can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see Post
     * @generated
     */
	public Adapter createPostAdapter() {
		return null;
	}

	/**
     * Creates a new adapter for an object of class '{@link ForumAsset}'.
     * <!-- begin-user-doc --> This default implementation returns null so that
     * we can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see ForumAsset
     * @generated
     */
	public Adapter createForumAssetAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link ProblemTrackingQueryForum}'.
     * <!-- begin-user-doc --> This default implementation returns null so that
     * we can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see ProblemTrackingQueryForum
     * @generated
     */
    public Adapter createProblemTrackingQueryForumAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link AbstractRoleTest}'. <!--
	 * begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see AbstractRoleTest
	 * @generated
	 */
	public Adapter createAbstractRoleTestAdapter() {
		return null;
	}

	/**
     * Creates a new adapter for an object of class '{@link Subscription}'. <!--
     * begin-user-doc --> This default implementation returns null so that
     * we can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see Subscription
     * @generated
     */
	public Adapter createSubscriptionAdapter() {
		return null;
	}	 	
	/**
     * Creates a new adapter for an object of class '{@link ToDo}'. <!--
     * begin-user-doc --> This default implementation returns null so that
     * we can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see ToDo
     * @generated
     */
	public Adapter createToDoAdapter() {
		return null;
	}	 	
	/**
     * Creates a new adapter for an object of class '{@link ToDo_TargetUser}'. <!--
     * begin-user-doc --> This default implementation returns null so that
     * we can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see ToDo_TargetUser
     * @generated
     */
	public Adapter createToDo_TargetUserAdapter() {
		return null;
	}	 	
	/**
     * Creates a new adapter for an object of class '{@link ToDo_TargetUserGroup}'. <!--
     * begin-user-doc --> This default implementation returns null so that
     * we can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see ToDo_TargetUserGroup
     * @generated
     */
	public Adapter createToDo_TargetUserGroupAdapter() {
		return null;
	}	 	

	/**
     * Creates a new adapter for an object of class '{@link RAMDataRoot}'. <!--
     * begin-user-doc --> This default implementation returns null so that
     * we can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see RAMDataRoot
     * @generated
     */
	public Adapter createRAMDataRootAdapter() {
		return null;
	}

	/**
     * Creates a new adapter for an object of class '{@link ClassificationSchema_sdo}'. <!--
     * begin-user-doc --> This default implementation returns null so that
     * we can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see ClassificationSchema_sdo
     * @generated
     */
	public Adapter createClassificationSchema_sdoAdapter() {
		return null;
	}

	public Adapter createConfigurationAdapter() {
		return null;
	}

	public Adapter createAssetRelationTypeAdapter() {
		return null;
	}

	public Adapter createExtensionPointAdapter() {
		return null;
	}

	public Adapter createEntitlementTestAdapter() {
		return null;
	}

	public Adapter createAssetAttributeTestAdapter() {
		return null;
	}

	public Adapter createAssetOwnerTestAdapter() {
		return null;
	}

	public Adapter createAssetRelationshipTestAdapter() {
		return null;
	}

	public Adapter createArtifactAttributeTestAdapter() {
		return null;
	}

	public Adapter createArtifactTypeTestAdapter() {
		return null;
	}

	public Adapter createAssetTypeTestAdapter() {
		return null;
	}

	public Adapter createClassificationTestAdapter() {
		return null;
	}

	public Adapter createAggregationTestAdapter() {
		return null;
	}

	public Adapter createReviewerTestAdapter() {
		return null;
	}

	public Adapter createReviewBoardTestAdapter() {
		return null;
	}

	public Adapter createFixedRelationshipTestAdapter() {
		return null;
	}

	public Adapter createPublishedStateFixedTestAdapter() {
		return null;
	}

	public Adapter createStateFixedTestAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for the default case. <!-- begin-user-doc -->
     * This default implementation returns null. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @generated
     */
    public Adapter createEObjectAdapter() {
        return null;
    }

}
