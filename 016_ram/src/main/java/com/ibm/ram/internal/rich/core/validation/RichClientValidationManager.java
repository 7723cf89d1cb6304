package com.ibm.ram.internal.rich.core.validation;

import com.ibm.ram.client.ArtifactValidationError;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ValidationManager;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.model.mappers.AssetTypeMapper;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.AssetRelationshipType;
import com.ibm.ram.internal.rich.core.wsmodel.AssetType;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.core.resources.IResource;
import org.eclipse.emf.common.util.URI;

/**
 * Validates the manifest of a workspace asset against the constraints of its asset type, as the
 * repository connection knows its server's asset types (their constraint groupings are kept in
 * each type's configuration), category schemas and relationship types.
 */
public class RichClientValidationManager extends ValidationManager {

	/** The key under which the editor keeps the message of a validation that could not be done. */
	public static final String VALIDATION_FAILED_ERROR = "validation_failed_error"; //$NON-NLS-1$

	/** The key of the errors of artifacts whose files cannot be found. */
	public static final String ARTIFACT_EXISTENCE_ERRORS = "artifact_existence_errors"; //$NON-NLS-1$

	private static final Logger logger = Logger.getLogger(RichClientValidationManager.class);

	private final RepositoryConnection connection;

	public RichClientValidationManager(RepositoryConnection connection) {
		this.connection = connection;
	}

	/**
	 * The asset validated is the one of the manifest that this manager is set on.
	 */
	public RichClientValidationManager(RepositoryConnection connection, AssetFileObject asset) {
		this(connection);
	}

	/** An asset's name must not be blank. */
	public static boolean isValidAssetName(String name) {
		return name != null && name.trim().length() > 0;
	}

	protected Collection getAllCategoryURIs() {
		List uris = new ArrayList();
		ClassificationSchema[] schemas = RepositoriesManager.getInstance().getCategorySchemas(connection);
		ResourceSet manifestResources = getAccessor() == null ? null : getAccessor().getManifestResourceSet();
		for (int i = 0; schemas != null && i < schemas.length; i++) {
			Resource schema = schemas[i].eResource();
			if (schema != null) {
				// the manifest's resources find the schema at its server URI (ram:), which they cannot open themselves
				if (manifestResources != null && manifestResources.getResource(schema.getURI(), false) == null) {
					manifestResources.getResources().add(schema);
				}
				uris.add(EcoreUtil.getURI(schemas[i]));
			}
		}
		return uris;
	}

	/**
	 * The groupings that the type's configuration holds, read once into the manifest's resource set.
	 */
	protected List getAssetTypeGroupings(String assetTypeURIString) {
		AssetType type = findAssetType(assetTypeURIString, null);
		if (type == null) {
			return Collections.EMPTY_LIST;
		}
		return RepositoryUtilities.getAssetTypeGroupings(AssetTypeMapper.map(type), null, getAccessor()
				.getManifestResourceSet());
	}

	protected String getAssetTypeName(String assetTypeURIString) {
		AssetType type = findAssetType(assetTypeURIString, null);
		return type != null ? type.getName() : assetTypeURIString;
	}

	/**
	 * The type of another asset (one that the manifest relates to), as the server tells it; null
	 * when the server cannot be asked.
	 */
	protected String getAssetTypeURIString(String assetId, String assetVersion) {
		try {
			AssetSO asset = RAMServiceUtilities.getAsset(connection, new AssetIdentification(assetId, assetVersion),
					false, false, false, false, false, false, false, false, false, false);
			AssetType type = asset != null ? findAssetType(null, asset.getTypeName()) : null;
			return type != null ? type.getUri() : null;
		} catch (Exception e) {
			logger.warn(e.getLocalizedMessage(), e);
			return null;
		}
	}

	/**
	 * The relationship type is named by the last segment of its URI.
	 */
	protected String getRelationshipDisplayName(String relTypeURI) {
		String name = relTypeURI.substring(Math.max(relTypeURI.lastIndexOf('/'), relTypeURI.lastIndexOf('#')) + 1);
		for (Iterator it = connection.getAssetRelationTypes().iterator(); it.hasNext();) {
			AssetRelationshipType type = (AssetRelationshipType) it.next();
			if (name.equals(type.getName())) {
				return type.getDisplayName();
			}
		}
		return name;
	}

	/** The connection's asset type of this URI, or else of this name. */
	private AssetType findAssetType(String uri, String name) {
		for (Iterator it = connection.getAssetTypes().iterator(); it.hasNext();) {
			AssetType type = (AssetType) it.next();
			if (uri != null ? uri.equals(type.getUri()) : name != null && name.equals(type.getName())) {
				return type;
			}
		}
		return null;
	}

	/**
	 * The validation of the asset type's constraints, and the artifacts whose workspace files
	 * cannot be found, under ARTIFACT_EXISTENCE_ERRORS.
	 */
	public Map validate() {
		Map result = super.validate();
		List errors = new ArrayList();
		Asset manifest = getAccessor() != null ? getAccessor().getManifest() : null;
		if (manifest != null && manifest.getSolution() != null) {
			addExistenceErrors(manifest.getSolution().getArtifact(), errors);
		}
		result.put(ARTIFACT_EXISTENCE_ERRORS, errors.toArray(new ArtifactValidationError[errors.size()]));
		if (!errors.isEmpty()) {
			result.put(ANY_ERRORS_FLAG, Boolean.TRUE);
		}
		return result;
	}

	private static void addExistenceErrors(List artifacts, List errors) {
		for (Iterator it = artifacts.iterator(); it.hasNext();) {
			Artifact artifact = (Artifact) it.next();
			if (artifact.getReference() != null && artifact.getReference().getValue() != null
					&& !ManifestAccessor.isURLArtifact(artifact) && !ManifestAccessor.isURLCacheArtifact(artifact)) {
				IResource resource = ArtifactUtilities.getIResource(artifact);
				if (resource == null || !resource.exists()) {
					errors.add(new ArtifactValidationError(MessageFormat.format("The file of artifact {0} cannot be found: {1}", //$NON-NLS-1$
							new Object[] { ArtifactUtilities.calculateArtifactPathInSolution(artifact), artifact.getReference().getValue() })));
				}
			}
			addExistenceErrors(artifact.getArtifact(), errors);
		}
	}
}
