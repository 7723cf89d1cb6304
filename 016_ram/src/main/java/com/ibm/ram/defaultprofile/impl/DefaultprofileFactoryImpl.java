/*
 * Builds the objects of the profile model in two ways: through a typed create method for each
 * concrete class, and through the generic create(EClass) that EMF calls while loading resources.
 * init returns the factory already registered for the package's namespace URI, and builds a new
 * one only when none is found or the lookup throws. create maps the classifier ID of the requested
 * class to the matching create method. Each of those returns a fresh implementation object through
 * its protected constructor, which this class can reach because it shares the package.
 */
package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.Activity;
import com.ibm.ram.defaultprofile.ActivityParameter;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.ArtifactActivity;
import com.ibm.ram.defaultprofile.ArtifactContext;
import com.ibm.ram.defaultprofile.ArtifactDependency;
import com.ibm.ram.defaultprofile.ArtifactType;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.AssetActivity;
import com.ibm.ram.defaultprofile.Classification;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.Context;
import com.ibm.ram.defaultprofile.ContextRef;
import com.ibm.ram.defaultprofile.DependencyKind;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.DescriptorGroup;
import com.ibm.ram.defaultprofile.FreeFormDescriptor;
import com.ibm.ram.defaultprofile.FreeFormValue;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.Profile;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.ReferenceKind;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.defaultprofile.RelatedProfile;
import com.ibm.ram.defaultprofile.Solution;
import com.ibm.ram.defaultprofile.Usage;
import com.ibm.ram.defaultprofile.VariabilityPoint;
import com.ibm.ram.defaultprofile.VariabilityPointBinding;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Creates the objects of the default profile model. The classifier IDs are those that
 * DefaultprofilePackageImpl gives its classes (Descriptor, 8, is abstract).
 */
public class DefaultprofileFactoryImpl extends EFactoryImpl implements DefaultprofileFactory {

	/**
	 * The factory registered for the package's namespace URI, or a new one.
	 */
	public static DefaultprofileFactory init() {
		// Any exception raised by the lookup or the cast is swallowed, so init still hands back a
		// factory.
		try {
			// If the registry holds some other kind of factory for the URI, the cast throws
			// ClassCastException, and the catch then leads to a new instance.
			DefaultprofileFactory theDefaultprofileFactory = (DefaultprofileFactory) EPackage.Registry.INSTANCE
					.getEFactory(DefaultprofilePackage.eNS_URI);
			// null means no factory is registered yet for the URI.
			if (theDefaultprofileFactory != null) {
				return theDefaultprofileFactory;
			}
		} catch (Exception exception) {
			// falls through to a new factory
		}
		// A factory built here is not added to the registry by this method.
		return new DefaultprofileFactoryImpl();
	}

	public DefaultprofileFactoryImpl() {
		super();
	}

	public EObject create(EClass eClass) {
		// The case numbers must equal the IDs the package gives its classes; if that order
		// changed, this switch would build the wrong type. For example, the EClass with ID 14
		// yields a new ArtifactTypeImpl.
		switch (eClass.getClassifierID()) {
			case 0:
				return createAsset();
			case 1:
				return createProfile();
			case 2:
				return createRelatedProfile();
			case 3:
				return createDescription();
			case 4:
				return createClassification();
			case 5:
				return createClassificationSchema();
			case 6:
				return createContext();
			case 7:
				return createDescriptorGroup();
			// ID 8 has no case, so a request for that class falls through to the default branch,
			// as do IDs above 28.
			case 9:
				return createSolution();
			case 10:
				return createArtifact();
			case 11:
				return createArtifactContext();
			case 12:
				return createArtifactDependency();
			case 13:
				return createVariabilityPoint();
			case 14:
				return createArtifactType();
			case 15:
				return createUsage();
			case 16:
				return createArtifactActivity();
			case 17:
				return createContextRef();
			case 18:
				return createAssetActivity();
			case 19:
				return createActivity();
			case 20:
				return createVariabilityPointBinding();
			case 21:
				return createRelatedAsset();
			case 22:
				return createActivityParameter();
			case 23:
				return createReference();
			case 24:
				return createReferenceKind();
			case 25:
				return createFreeFormDescriptor();
			case 26:
				return createFreeFormValue();
			case 27:
				return createNodeDescriptor();
			case 28:
				return createDependencyKind();
			default:
				// Any ID without a case ends here with an IllegalArgumentException whose message
				// carries the class name.
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Each creator returns a new, detached object: it has no container and no resource until it is
	 * added to one.
	 */
	public Asset createAsset() {
		return new AssetImpl();
	}

	public Profile createProfile() {
		return new ProfileImpl();
	}

	public RelatedProfile createRelatedProfile() {
		return new RelatedProfileImpl();
	}

	public Description createDescription() {
		return new DescriptionImpl();
	}

	public Classification createClassification() {
		return new ClassificationImpl();
	}

	public ClassificationSchema createClassificationSchema() {
		return new ClassificationSchemaImpl();
	}

	public Context createContext() {
		return new ContextImpl();
	}

	public DescriptorGroup createDescriptorGroup() {
		return new DescriptorGroupImpl();
	}

	public Solution createSolution() {
		return new SolutionImpl();
	}

	public Artifact createArtifact() {
		return new ArtifactImpl();
	}

	public ArtifactContext createArtifactContext() {
		return new ArtifactContextImpl();
	}

	public ArtifactDependency createArtifactDependency() {
		return new ArtifactDependencyImpl();
	}

	public VariabilityPoint createVariabilityPoint() {
		return new VariabilityPointImpl();
	}

	public ArtifactType createArtifactType() {
		return new ArtifactTypeImpl();
	}

	public Usage createUsage() {
		return new UsageImpl();
	}

	public ArtifactActivity createArtifactActivity() {
		return new ArtifactActivityImpl();
	}

	public ContextRef createContextRef() {
		return new ContextRefImpl();
	}

	public AssetActivity createAssetActivity() {
		return new AssetActivityImpl();
	}

	public Activity createActivity() {
		return new ActivityImpl();
	}

	public VariabilityPointBinding createVariabilityPointBinding() {
		return new VariabilityPointBindingImpl();
	}

	public RelatedAsset createRelatedAsset() {
		return new RelatedAssetImpl();
	}

	public ActivityParameter createActivityParameter() {
		return new ActivityParameterImpl();
	}

	public Reference createReference() {
		return new ReferenceImpl();
	}

	public ReferenceKind createReferenceKind() {
		return new ReferenceKindImpl();
	}

	public FreeFormDescriptor createFreeFormDescriptor() {
		return new FreeFormDescriptorImpl();
	}

	public FreeFormValue createFreeFormValue() {
		return new FreeFormValueImpl();
	}

	public NodeDescriptor createNodeDescriptor() {
		return new NodeDescriptorImpl();
	}

	public DependencyKind createDependencyKind() {
		return new DependencyKindImpl();
	}

	/**
	 * getEPackage gives the package that has been set on this factory, or null when none has been
	 * set, in which case this method also returns null.
	 */
	public DefaultprofilePackage getDefaultprofilePackage() {
		return (DefaultprofilePackage) getEPackage();
	}
}
