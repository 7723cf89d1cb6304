package com.ibm.ram.repository.core;

import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.emf.ClassificationSchemaCommunityAccess;
import com.ibm.ram.common.emf.ClassificationSchemaShare;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.EntryAlreadyExistsException;
import com.ibm.ram.repository.core.IRepositoryAccess.LibraryAsset;
import com.ibm.ram.repository.sdo.ClassificationSchemaCommunity;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.security.SecurityManager;

import commonj.sdo.DataObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * {@link ClassificationSchema} maintenance. Create and update methods require an {@link IUser} who
 * possesses {@link Entitlement#ADMIN_LITERAL} on the console group (for global schemas) or on a
 * community (for community-scoped schemas).
 */
public class ClassificationSchemaManager {
	private static final Logger LOGGER = Logger.getLogger(ClassificationSchemaManager.class);

	private final IRepositoryAccess repos;

	public IRepositoryAccess getRepositoryAccess() {
		return repos;
	}

	/**
	 * Create and update need a writable repository and admin on the console group.
	 */
	public static boolean canCreate(IUser user) {
		if (!SecurityManager.getManager().isRepositoryReadOnly()
				&& user.isEntitled(SecurityManager.getManager().getConsoleGroup(),
						Entitlement.ADMIN_LITERAL)) {
			return true;
		}
		return false;
	}

	public static boolean canCreate(IUser user, ResourceGroup community) {
		if (!SecurityManager.getManager().isRepositoryReadOnly()
				&& user.isEntitled(community, Entitlement.ADMIN_LITERAL)) {
			return true;
		}
		return false;
	}

	public static void assertCreate(IUser user) {
		if (!canCreate(user)) {
			throw new RAMEntitlementException(user,
					SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
		}
	}

	public static void assertCreate(IUser user, ResourceGroup community) {
		if (!canCreate(user, community)) {
			throw new RAMEntitlementException(user, community, Entitlement.ADMIN_LITERAL);
		}
	}

	public static boolean canUpdate(IUser user) {
		if (!SecurityManager.getManager().isRepositoryReadOnly()
				&& user.isEntitled(SecurityManager.getManager().getConsoleGroup(),
						Entitlement.ADMIN_LITERAL)) {
			return true;
		}
		return false;
	}

	public static boolean canUpdate(IUser user, ResourceGroup community) {
		if (!SecurityManager.getManager().isRepositoryReadOnly()
				&& user.isEntitled(community, Entitlement.ADMIN_LITERAL)) {
			return true;
		}
		return false;
	}

	/**
	 * Needs admin on the community plus an update relationship to that same community. A read
	 * relationship, or none, gives false.
	 */
	public static boolean canUpdate(IUser user, ResourceGroup community, ClassificationSchema_sdo schemaSDO) {
		if (canUpdate(user, community) && !schemaSDO.getCommunities().isEmpty()) {
			final Iterator itr = schemaSDO.getCommunities().iterator();
			while (itr.hasNext()) {
				final ClassificationSchemaCommunity comrel = (ClassificationSchemaCommunity) itr.next();
				if (comrel.getAccess() == ClassificationSchemaCommunityAccess.UPDATE_LITERAL 
						&& comrel.getCommunity().getId() == community.getId()) {
					return true;
				}
			}
		}
		return false;
	}

	public static void assertUpdate(IUser user) {
		if (!canUpdate(user)) {
			throw new RAMEntitlementException(user,
					SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
		}
	}

	public static void assertUpdate(IUser user, ResourceGroup community) {
		if (!canUpdate(user, community)) {
			throw new RAMEntitlementException(user, community, Entitlement.ADMIN_LITERAL);
		}
	}

	public static boolean canDelete(IUser user) {
		return user.isEntitled(SecurityManager.getManager().getConsoleGroup(),
						Entitlement.ADMIN_LITERAL);
	}

	public static boolean canDelete(IUser user, ResourceGroup community) {
		if (!SecurityManager.getManager().isRepositoryReadOnly()
				&& user.isEntitled(community, Entitlement.ADMIN_LITERAL)) {
			return true;
		}
		return false;
	}

	public static void assertDelete(IUser user) {
		if (!canDelete(user)) {
			throw new RAMEntitlementException(user,
					SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
		}
	}

	public static void assertDelete(IUser user, ResourceGroup community) {
		if (!canDelete(user, community)) {
			throw new RAMEntitlementException(user, community, Entitlement.ADMIN_LITERAL);
		}
	}

	/**
	 * The view checks ignore the read-only state, so viewing is still allowed in a read-only
	 * repository.
	 */
	public static boolean canView(IUser user) {
		return user.isEntitled(SecurityManager.getManager().getConsoleGroup(),
						Entitlement.ADMIN_LITERAL);
	}

	public static boolean canView(IUser user, ResourceGroup community) {
		return user.isEntitled(community, Entitlement.ADMIN_LITERAL);
	}

	public static void assertView(IUser user) {
		user.assertEntitled(SecurityManager.getManager().getConsoleGroup(),
						Entitlement.ADMIN_LITERAL);
	}

	public static void assertView(IUser user, ResourceGroup community) {
		user.assertEntitled(community, Entitlement.ADMIN_LITERAL);
	}
	
	/**
	 * The entity tag of a schema: the time it was last modified, in milliseconds.
	 */
	public static String encodeETag(ClassificationSchema_sdo schema) {
		return String.valueOf(schema.getLastModified().getTime());
	}

	/**
	 * A null access falls back to the factory default. Each call returns a new manager.
	 */
	public static ClassificationSchemaManager getInstance(final IRepositoryAccess reposAccess) {
		return new ClassificationSchemaManager(reposAccess != null ? reposAccess : IRepositoryAccess.FACTORY.getInstance());
	}

	private ClassificationSchemaManager(final IRepositoryAccess repos) {
		this.repos = repos;
	}

	/**
	 * Returns the list of all classification schemas for the repository, globally shared and community shared.
	 * 
	 * @return a list of ClassificationSchema SDO objects
	 */
	public List<ClassificationSchema_sdo> getAllClassificationSchemas() {
		return repos.getAllClassificationSchemas().getClassificationSchemas();
	}

	/**
	 * Returns a list of {@link ClassificationSchema_sdo} objects for each schema with the specified
	 * name. There may be different schemas with the same name with different sharing characteristics
	 * - for example, there may be a private schema with the same name as a global schema.
	 * 
	 * @param name
	 *                    the name of the schemas to return; it is normalized before the lookup
	 * @return a list of ClassificationSchema_sdo objects with the specified name
	 * @throws FileNotFoundException if the repository reports a missing schema
	 */
	public List<ClassificationSchema_sdo> getSchemaSDOsByName(final String name)
			throws FileNotFoundException {
		return repos.getClassificationSchemas(Utilities.normalizeString(name)).getClassificationSchemas();
	}

	/**
	 * Returns the {@link ClassificationSchema_sdo} object with the specified URI.
	 * 
	 * @param uri
	 *                the URI of the schema to get
	 * @return the schema object with the specified URI
	 * @throws FileNotFoundException if no schema with the specified URI exists
	 */
	public ClassificationSchema_sdo getSchemaSDO(final String uri) throws FileNotFoundException {
		return repos.getClassificationSchema(uri);
	}

	/**
	 * Returns all schemas (global or restricted to a community) that are visible to the specified 
	 * community.
	 * 
	 * @param community
	 *                     a resource group to restrict the schemas
	 * @return a list with each schema describing the community relationship.
	 */
	public List<ClassificationSchema_sdo> getSchemaSDOs(final ResourceGroup community) {
		return repos.getClassificationSchemas(community).getClassificationSchemas();
	}

	/**
	 * Returns all schemas (global or restricted to a community) that are visible to the specified 
	 * community.
	 * 
	 * @param community the community whose schemas should be returned
	 * @return a list with each schema describing the community relationship.
	 */
	public List<ClassificationSchema_sdo> getSchemaSDOs(final CommunityInformation community) {
		return repos.getClassificationSchemas(community).getClassificationSchemas();
	}

	/**
	 * Returns the {@link ClassificationSchema} model described by the specified
	 * {@link ClassificationSchema_sdo}, for modification.
	 */
	public ClassificationSchema getSchemaForUpdate(final ClassificationSchema_sdo schema)
			throws FileNotFoundException, CollisionDetectedException {
		return repos.getClassificationSchemaFromSchemaXMI(schema, false);
	}

	/**
	 * Returns the {@link ClassificationSchema} model described by the specified
	 * {@link ClassificationSchema_sdo}.<br>
	 * <b>The returned object must not be modified.</b>
	 * 
	 * @return the {@link ClassificationSchema} described by the schema SDO
	 * @throws FileNotFoundException the {@link ClassificationSchema} model was missing from the repository
	 * @throws CollisionDetectedException if a collision was detected with the supplied
	 *             {@link ClassificationSchema_sdo}
	 * @see #getSchemaForUpdate(ClassificationSchema_sdo)
	 */
	public ClassificationSchema getSchema(final ClassificationSchema_sdo schema)
			throws FileNotFoundException, CollisionDetectedException {
		return repos.getClassificationSchemaFromSchemaXMI(schema, true);
	}

	public static class ClassificationSchemaAlreadyExists extends Exception {
		private static final long serialVersionUID = 8861632538514699414L;

		public ClassificationSchemaAlreadyExists(String message) {
			super(message);
		}
	}

	/**
	 * The new model is placed in a resource of the repository's resource set, so it has an
	 * eResource and a URI fragment when it is created later.
	 */
	public ClassificationSchema_sdo createSchemaSDO() {
		final ClassificationSchema_sdo newschema = SDOFactory.eINSTANCE.createClassificationSchema_sdo();
		newschema.setFragment("/");
		final ClassificationSchema cs = DefaultprofileFactory.eINSTANCE.createClassificationSchema();
		final ResourceSet rset = repos.getResourceSet();
		final Resource res = rset.createResource(URI.createURI("x.xmi"));
		res.getContents().add(cs);
		newschema.setSchema(cs);
		return newschema;
	}
	
	/**
	 * Builds a private schema with one update relationship to the community, linked through
	 * setSchemaSDO.
	 */
	public ClassificationSchema_sdo createCommunitySchemaSDO(ResourceGroup community) {
		final ClassificationSchema_sdo schemaSDO = createSchemaSDO();
		schemaSDO.setSharing(ClassificationSchemaShare.PRIVATE_LITERAL);
		final ClassificationSchemaCommunity comrel = SDOFactory.eINSTANCE.createClassificationSchemaCommunity();
		comrel.setAccess(ClassificationSchemaCommunityAccess.UPDATE_LITERAL);
		comrel.setCommunity(community);
		comrel.setSchemaSDO(schemaSDO);
		return schemaSDO;
	}

	/**
	 * Creates a new {@link ClassificationSchema}, global or restricted to a community. If the schema
	 * SDO has no URI, one is generated under "classif/" from the filename or, if that is empty, from
	 * the normalized name ("schema" if nothing remains). To avoid collisions, a number is appended to
	 * the generated file name while a schema with that URI exists.
	 * <p>
	 * The method ensures that the user is entitled and the data is valid, and throws the exceptions
	 * described below otherwise.
	 *
	 * @return the new schema with valid URI, fragment, and name values set
	 * @throws ClassificationSchemaAlreadyExists if a {@link ClassificationSchema} with the same URI exists
	 * @throws IllegalArgumentException if an input parameter is illegal
	 * @throws CollisionDetectedException if a collision was detected with the supplied
	 *             {@link ClassificationSchema_sdo}
	 */
	public ClassificationSchema_sdo createSchema(final IUser user,
			final ClassificationSchema_sdo schema_sdo, final ClassificationSchema schema, String filename)
			throws ClassificationSchemaAlreadyExists, CollisionDetectedException,
			IllegalArgumentException {
		// A console-group admin may create any schema. Otherwise a private schema needs admin on
		// every listed community. A non-private schema, or a private one with no communities,
		// falls back to the console check, which throws.
		if (!canCreate(user)) {
			if (schema_sdo.getSharing() != ClassificationSchemaShare.PRIVATE_LITERAL) {
				assertCreate(user);
			} else {
				if (!schema_sdo.getCommunities().isEmpty()) {
					final Iterator itr = schema_sdo.getCommunities().iterator();
					while (itr.hasNext()) {
						final ClassificationSchemaCommunity comrel = (ClassificationSchemaCommunity) itr.next();
						assertCreate(user, comrel.getCommunity());
					}
				} else {
					assertCreate(user);
				}
			}
		}
		return primCreateSchema(schema_sdo, schema, filename);
	}

	private ClassificationSchema_sdo primCreateSchema(
			final ClassificationSchema_sdo schema_sdo, final ClassificationSchema schema, String filename)
			throws ClassificationSchemaAlreadyExists, CollisionDetectedException,
			IllegalArgumentException {
		assertValid(schema_sdo, schema, true);

		// The name is normalized before the URI is built, so a name-based file name comes from the
		// normalized form.
		schema_sdo.setName(Utilities.normalizeString(schema_sdo.getName()));
		String uri = schema_sdo.getURI();
		if (Utilities.isEmptyString(uri)) {
			String basename = !Utilities.isEmptyString(filename) ? 
					AssetTypeManager.encodePath(filename, true, "", "schema") : 
						AssetTypeManager.encoded(schema_sdo.getName());
			// The encoded name can come out empty, and this keeps the generated URI from being
			// just "classif/.xmi".
			if (basename.length() == 0) {
				basename = "schema";
			}
			int cnt = 1;
			final StringBuilder sb = new StringBuilder("classif/");
			sb.append(basename);
			final int resetLen = sb.length();
			// Tries "classif/<base>.xmi", then "classif/<base>1.xmi", "classif/<base>2.xmi" and so
			// on. The loop ends only when the lookup throws FileNotFoundException, so uri then
			// holds the first free name.
			for (;; sb.setLength(resetLen), sb.append(cnt++)) {
				sb.append(".xmi");
				uri = sb.toString();
				try {
					// Finding an existing entry is the normal case inside this loop. Only its
					// absence ends the search.
					repos.getClassificationSchema(uri);
				} catch (FileNotFoundException e) {
					break;
				}
			}
		
		} else {		
			// An explicit URI is never renumbered. Any existing schema there is an error, and
			// absence is the expected outcome.
			try {
				repos.getClassificationSchema(uri);
				throw new ClassificationSchemaAlreadyExists(MessageFormat.format(
						"The schema URI \"{0}\" already exists.", uri));
			} catch (FileNotFoundException e) {
				// we want no such entry here
			}
		}
		schema_sdo.setURI(uri);
		// the row's LAST_MODIFIED is not null; the database sets it on an update only
		if (schema_sdo.getLastModified() == null) {
			schema_sdo.setLastModified(new Timestamp(System.currentTimeMillis()));
		}
		
		// The model must already belong to a Resource, or res is null here. createSchemaSDO
		// arranges this.
		final Resource res = schema.eResource();
		schema_sdo.setFragment(res.getURIFragment(schema));
		schema.setName(schema_sdo.getName());
		// Unique IDs come from descriptor names. This runs only after assertValid has checked that
		// names are present and unique per level.
		manageXMIIds(res, schema);
		schema_sdo.setSchema(schema);

		final RAMDataRoot root = repos.createEmptyDataRoot();

		// A global schema is already visible to every community, so its read relationships are
		// dropped from the SDO. Every other relationship is stamped with the schema URI and
		// community id, and its group is added to the root before the remaining relationships are
		// saved.
		if (!schema_sdo.getCommunities().isEmpty()) {
			final boolean global = schema_sdo.getSharing() == ClassificationSchemaShare.GLOBAL_LITERAL;
			final Iterator<ClassificationSchemaCommunity> itr = schema_sdo.getCommunities().iterator();
			while (itr.hasNext()) {
				final ClassificationSchemaCommunity comrel = itr.next();
				if (global && comrel.getAccess() == ClassificationSchemaCommunityAccess.READ_LITERAL) {
					itr.remove(); // skip creation of community-schema relationship
				} else {
					comrel.setURI(schema_sdo.getURI());
					comrel.setCommunityId(comrel.getCommunity().getId());
					repos.addGroupToRoot(root, comrel.getCommunity());
					continue;
				}
			}
			root.getSchemaCommunities().addAll(schema_sdo.getCommunities());
		}

		root.getClassificationSchemas().add(schema_sdo);
		try {
			repos.applyClassificationSchemaSDOChanges(root);
			return schema_sdo;
		} catch (EntryAlreadyExistsException e) {
			throw new ClassificationSchemaAlreadyExists(e.getMessage());
		}
	}

	/**
	 * Updates an existing {@link ClassificationSchema}. The {@link ClassificationSchema_sdo} and
	 * the {@link ClassificationSchema} itself are optionally updated.
	 * <p>
	 * A user entitled on the console group may modify the {@link ClassificationSchema_sdo}'s sharing
	 * and community relationships. Otherwise at least one of the schema's
	 * {@link ClassificationSchemaCommunity} objects with update access must match a community on
	 * which the user is entitled.
	 * <p>
	 * A null
	 * {@link ClassificationSchema} may be supplied if the user does not wish to make any changes
	 * to the underlying {@link ClassificationSchema} data.
	 * <p>
	 * The method will ensure that the user is entitled and the data information is valid. If
	 * any entitlement or data is not valid, exceptions are thrown as described below.
	 * 
	 * @return the updated schema
	 * @throws IllegalArgumentException if an input parameter is illegal
	 * @throws CollisionDetectedException if a collision was detected with the supplied
	 *             {@link ClassificationSchema_sdo}
	 */
	public ClassificationSchema_sdo updateSchema(final IUser user,
			final ClassificationSchema_sdo schema_sdo, final ClassificationSchema schema)
			throws FileNotFoundException, IOException, ClassificationSchemaAlreadyExists,
			CollisionDetectedException {
		// Only a console-group admin may change sharing and community relationships. Anyone else
		// needs an update relationship on a community where they may update, and otherwise gets
		// the console-group entitlement exception.
		final boolean globalUser = canUpdate(user);
		final ClassificationSchema_sdo schemaToUpdate;
		if (!globalUser) {			
			// Throws FileNotFoundException if no schema has this URI.
			schemaToUpdate = repos.getClassificationSchema(schema_sdo.getURI());
			if (!schemaToUpdate.getCommunities().isEmpty()) { // sanity check - there should be at least one relationship
				boolean valid = false;
				final Iterator<ClassificationSchemaCommunity> itr = schemaToUpdate.getCommunities().iterator();
				while (itr.hasNext()) {
					final ClassificationSchemaCommunity comrel = itr.next();
					if (comrel.getAccess() == ClassificationSchemaCommunityAccess.UPDATE_LITERAL
							&& canUpdate(user, comrel.getCommunity())) {
						valid = true;
						break;
					}
				}
				if (!valid) {
					assertUpdate(user);
				}
			} else {
				assertUpdate(user);
			}
		} else {
			schemaToUpdate = repos.getClassificationSchema(schema_sdo.getURI());
		}
		
		return primUpdateSchema(schema_sdo, schema, schemaToUpdate, globalUser);
	}

	private ClassificationSchema_sdo primUpdateSchema(
			final ClassificationSchema_sdo newSchema_sdo, ClassificationSchema newSchema,
			final ClassificationSchema_sdo schemaToUpdate, final boolean globalUpdatesAllowed)
			throws CollisionDetectedException, FileNotFoundException {
		// updateCommRels follows globalUpdatesAllowed. Callers without console rights cannot
		// change sharing or relationships, so the at-least-one-community rule is not checked for
		// them.
		assertValid(newSchema_sdo, newSchema, globalUpdatesAllowed);

		// Every change is made on the stored SDO and applied through its containing root.
		final RAMDataRoot root = (RAMDataRoot) schemaToUpdate.eContainer();
		
		boolean changed = false;
		if (globalUpdatesAllowed) {
			final Map<Integer, ClassificationSchemaCommunity> updatedRels;
			final Map<ResourceGroup, ResourceGroup> communityMap;
			if (!newSchema_sdo.getCommunities().isEmpty()) {
				updatedRels = new HashMap<Integer, ClassificationSchemaCommunity>(newSchema_sdo.getCommunities().size());
				communityMap = new HashMap<ResourceGroup, ResourceGroup>();
				final Iterator<ClassificationSchemaCommunity> itr = newSchema_sdo.getCommunities().iterator();
				while (itr.hasNext()) {
					final ClassificationSchemaCommunity rel = itr.next();

					// Each incoming group is added to this root once. The returned group is what
					// new relationships point at below, so they refer to objects in the same root.
					if (!communityMap.containsKey(rel.getCommunity())) {
						ResourceGroup community = repos.addGroupToRoot(root, rel.getCommunity());
						communityMap.put(rel.getCommunity(), community);
					}

					// Keyed by community id, so if two incoming relationships share a community,
					// the later one wins.
					updatedRels.put(rel.getCommunity().getId(), rel);
				}
			} else {
				updatedRels = Collections.emptyMap();
				communityMap = Collections.emptyMap();
			}

			if (schemaToUpdate.getSharing() != newSchema_sdo.getSharing()) {
				schemaToUpdate.setSharing(newSchema_sdo.getSharing());
				changed = true;
			}

			final boolean globalSchema = schemaToUpdate.getSharing() == ClassificationSchemaShare.GLOBAL_LITERAL;
			// Each existing relationship takes its match out of updatedRels by community id.
			// Unmatched existing ones are deleted, and whatever is left in updatedRels afterwards
			// is a new relationship.
			final Iterator<ClassificationSchemaCommunity> itrrel = schemaToUpdate.getCommunities().iterator();
			while (itrrel.hasNext()) {
				final ClassificationSchemaCommunity rel = itrrel.next();
				final ClassificationSchemaCommunity updatedRel = updatedRels
						.remove(Integer.valueOf(rel.getCommunityId()));
				if (updatedRel == null) {
					changed = true;
					itrrel.remove();
					rel.delete();
				} else {
					// This relationship is being updated.
					boolean changedRel = false;
					if (rel.getAccess() != updatedRel.getAccess()) {
						rel.setAccess(updatedRel.getAccess());
						changedRel = true;
					}

					if (globalSchema && rel.getAccess() == ClassificationSchemaCommunityAccess.READ_LITERAL) {
						// We need to remove the relationship that allows the community to discover the
						// global schema
						changed = true;
						itrrel.remove();
						rel.delete();
						changedRel = false;
					}

					// The caller's collision count is copied only for relationships that changed
					// and were kept. A relationship removed above has changedRel cleared for that
					// reason.
					if (changedRel) {
						rel.setCollisionCount(updatedRel.getCollisionCount());
						changed = true;
					}
				}
			}

			// We need to add any new relationships
			if (!updatedRels.isEmpty()) {
				for (final ClassificationSchemaCommunity updatedRel : updatedRels.values()) {
					if (globalSchema && updatedRel.getAccess() == ClassificationSchemaCommunityAccess.READ_LITERAL) {
						// Don't need to add this one.
						continue;
					}
					// New relationships start with a zero collision count and are attached to the
					// stored schema and its URI before joining the root.
					updatedRel.setCollisionCount(0);
					updatedRel.setSchemaSDO(schemaToUpdate);
					updatedRel.setURI(schemaToUpdate.getURI());
					// The lookup uses the incoming group as the key, so it has to happen before
					// setCommunity replaces it.
					updatedRel.setCommunity(communityMap.get(updatedRel.getCommunity()));
					updatedRel.setCommunityId(updatedRel.getCommunity().getId());
					root.getSchemaCommunities().add(updatedRel);
					changed = true;
				}
			}
		}

		// The name is compared after normalization, so a name that normalizes to the stored one is
		// not a change.
		newSchema_sdo.setName(Utilities.normalizeString(newSchema_sdo.getName()));
		if (!Utilities.objectsEqual(newSchema_sdo.getName(), schemaToUpdate.getName())) {
			schemaToUpdate.setName(newSchema_sdo.getName());
			// With no model supplied, a rename still has to reach the model. The model is loaded
			// for update so its name matches the SDO.
			if (newSchema == null) {
				schemaToUpdate.setCollisionCount(newSchema_sdo.getCollisionCount());
				// Need to update the schema name in the model and to keep resources consistent we will
				// change the classification schema instead of making the user do it
				newSchema = repos.getClassificationSchemaFromSchemaXMI(schemaToUpdate, false);
			}
			newSchema.setName(newSchema_sdo.getName());
			changed = true;
		}

		// A supplied model always counts as a change and is rewritten, even if its content is
		// unchanged.
		if (newSchema != null) {
			final Resource res = newSchema.eResource();
			final String fragment = res.getURIFragment(newSchema);

			if (!schemaToUpdate.getFragment().equals(fragment)) {
				schemaToUpdate.setFragment(fragment);
			}
			// A model in a resource with no URI gets the schema's own schema URI, so it is stored
			// under that schema.
			if (res.getURI() == null) {
				res.setURI(URI.createURI(schemaToUpdate.getSchemaURI()));
			}
			manageXMIIds(res, newSchema);
			schemaToUpdate.setSchema(newSchema);
			changed = true;
		}

		// Nothing is applied unless something changed. The caller's collision count goes onto the
		// stored SDO just before the apply.
		if (changed) {
			schemaToUpdate.setCollisionCount(newSchema_sdo.getCollisionCount());
			repos.applyClassificationSchemaSDOChanges(root);
		}
		return schemaToUpdate;
	}


	public static class IllegalClassificationArgumentException extends IllegalArgumentException {
		private static final long serialVersionUID = 7839297110489958029L;
		private final Object errorObject;

		public IllegalClassificationArgumentException(String message, Object errorObject) {
			super(message);
			this.errorObject = errorObject;
		}

		public Object getErrorObject() {
			return errorObject;
		}
	}

	/**
	 * When updateCommRels is set, a private schema must list at least one community. A null model
	 * or one with no descriptors skips the descriptor checks.
	 */
	private void assertValid(final ClassificationSchema_sdo schemaSDO,
			final ClassificationSchema schema, final boolean updateCommRels) {

		if (Utilities.isEmptyString(schemaSDO.getName())) {
			throw new IllegalClassificationArgumentException(CoreMessages.getString("classificationSchemaManager.classifMustHaveName"), schemaSDO);
		}

		if (updateCommRels && schemaSDO.getSharing() == ClassificationSchemaShare.PRIVATE_LITERAL
				&& schemaSDO.getCommunities().isEmpty()) {
			throw new IllegalClassificationArgumentException(CoreMessages.getString("classificationSchemaManager.atLeastOneCommunity"), schemaSDO);
		}

		final EList descriptors = schema != null ? schema.getDescriptor() : null;
		if (descriptors == null || descriptors.isEmpty()) {
			return;
		}

		// Two separate sets are used: top-level nodes must be unique among themselves and
		// attributes among themselves. A node and an attribute may therefore share a name.
		final Set<String> topLevelNodeNames = new HashSet<String>(descriptors.size());
		final Set<String> freeformNames = new HashSet<String>(descriptors.size());
		final Iterator<Descriptor> iter = descriptors.iterator();

		while (iter.hasNext()) {
			final Descriptor desc = iter.next();
			if (desc instanceof NodeDescriptor) {
				assertNodeValid((NodeDescriptor) desc, topLevelNodeNames);
			} else {
				if (Utilities.isEmptyString(desc.getName())) {
					throw new IllegalClassificationArgumentException(CoreMessages.getString("classificationSchemaManager.attributeMustHaveName"), desc);
				}
				if (!freeformNames.add(desc.getName())) {
					throw new IllegalClassificationArgumentException(CoreMessages.getString("classificationSchemaManager.attributeMustHaveUniqueName"), desc);
				}
			}
		}
	}
	
	/**
	 * Names must be unique among siblings only. The same name may appear under different parents
	 * or at different depths. Every child in getSpecific must be a NodeDescriptor, or the cast
	 * fails.
	 */
	private void assertNodeValid(final NodeDescriptor node, final Set<String> prevLevelNames) {
		if (Utilities.isEmptyString(node.getName())) {
			throw new IllegalClassificationArgumentException(CoreMessages.getString("classificationSchemaManager.catMustHaveName"), node);
		}
		if (!prevLevelNames.add(node.getName())) {
			throw new IllegalClassificationArgumentException(CoreMessages.getString("classificationSchemaManager.catMustHaveUniqueName"), node);
		}
		if (!node.getSpecific().isEmpty()) {
			final Set thisLevelNames = new HashSet(node.getSpecific().size());
			final Iterator itr = node.getSpecific().iterator();
			while (itr.hasNext()) {
				assertNodeValid((NodeDescriptor) itr.next(), thisLevelNames);
			}
		}
	}

	/**
	 * Assigns every descriptor, nodes included recursively, an ID derived from its name.
	 */
	private void manageXMIIds(final Resource res, final ClassificationSchema schema) {
		final Iterator<Descriptor> iter = schema.getDescriptor().iterator();
		while (iter.hasNext()) {
			final Descriptor desc = iter.next();
			if (desc instanceof NodeDescriptor) {
				manageXMIIds(res, (NodeDescriptor) desc);
				continue;
			}
			AssetTypeManager.setUniqueID(desc, desc.getName());
		}
	}
	
	private void manageXMIIds(final Resource res, final NodeDescriptor node) {
		AssetTypeManager.setUniqueID(node, node.getName());
		final Iterator<NodeDescriptor> iter = node.getSpecific().iterator();
		while (iter.hasNext()) {
			final NodeDescriptor child = iter.next();
			manageXMIIds(res, child);
		}
	}

	/**
	 * Deletes an existing {@link ClassificationSchema} with the specified SDO object. The user
	 * must be entitled as administrator on the console group.
	 * 
	 * @throws FileNotFoundException if the specified {@link ClassificationSchema} does not exist in the backend
	 */
	public void deleteClassificationSchema(final IUser user, final ClassificationSchema_sdo deleteSchemaSDO) throws FileNotFoundException {
		assertDelete(user);
		primDeleteClassificationSchema(deleteSchemaSDO.getURI());
	}

	/**
	 * A fresh SDO carrying only the URI is added to an empty root and then deleted. The applied
	 * change is therefore a deletion of that URI.
	 */
	private void primDeleteClassificationSchema(final String uri) {
		if (uri == null) {
			throw new IllegalArgumentException("Null URI not permitted.");
		}
		final RAMDataRoot root = repos.createEmptyDataRoot();
		ClassificationSchema_sdo del = SDOFactory.eINSTANCE.createClassificationSchema_sdo();
		del.setURI(uri);
		del = (ClassificationSchema_sdo) repos.addToRoot(root, del);
		del.delete();
		try {
			repos.applyClassificationSchemaSDOChanges(root);
		} catch (CollisionDetectedException e) {
			// A collision here is logged and not rethrown, so the caller still returns normally.
			LOGGER.warn("This shouldn't occur.", e);
		}
	}

	/**
	 * Deletes an existing {@link ClassificationSchema} with the specified SDO object, for the 
	 * specified community. If the schema does not exist the call is a no-op.
	 * 
	 * @throws CollisionDetectedException if a collision was detected while applying the update
	 */
	public void deleteCommunityClassificationSchema(final IUser user, final ClassificationSchema_sdo deleteSchemaSDO,
			final ResourceGroup community) throws CollisionDetectedException {
		// Community admin is required. Without console rights, only an update relationship may be
		// removed. If the community has no relationship to the schema, nothing happens, and only
		// the first match is handled.
		assertDelete(user, community);

		final ClassificationSchema_sdo schemaToUpdate;
		try {
			schemaToUpdate = repos.getClassificationSchema(deleteSchemaSDO.getURI());
		} catch (FileNotFoundException e) {
			return;
		}
		
		final boolean globalAuthority = canDelete(user);
		final Iterator<ClassificationSchemaCommunity> itr = schemaToUpdate.getCommunities().iterator();
		while (itr.hasNext()) {
			final ClassificationSchemaCommunity comrel = itr.next();
			if (comrel.getCommunity().getId() != community.getId()) {
				continue;
			}
			
			if (!globalAuthority && comrel.getAccess() != ClassificationSchemaCommunityAccess.UPDATE_LITERAL) {
				throw new RAMEntitlementException(user, community, Entitlement.ADMIN_LITERAL);
			}
			
			// A private schema whose only relationship is this community would be left with none,
			// so the whole schema is deleted instead.
			if (primWillClassificationSchemaBeDeleted(schemaToUpdate, community)) {
				primDeleteClassificationSchema(schemaToUpdate.getURI());
				
			} else {
				// Delete the relationship and apply the update.
				final EcoreUtil.Copier copier = new EcoreUtil.Copier();
				copier.copy(schemaToUpdate.eContainer());
				copier.copyReferences();
				((DataObject) copier.get(comrel)).delete();
				final ClassificationSchema_sdo schemaChanges = (ClassificationSchema_sdo) copier.get(schemaToUpdate);
				schemaChanges.setCollisionCount(deleteSchemaSDO.getCollisionCount());
				try {
					// globalUpdatesAllowed is true so that the relationship removal is reconciled.
					primUpdateSchema(schemaChanges, null, schemaToUpdate, true);
				} catch (FileNotFoundException e) {
					// Can't occur since no model change will be detected.
				}
			}
			
			break;
		}
	}

	/**
	 * True only for a private schema with exactly one relationship, and only when that
	 * relationship is to the given community.
	 */
	private boolean primWillClassificationSchemaBeDeleted(ClassificationSchema_sdo deleteSchemaSDO, ResourceGroup community) {
		if (deleteSchemaSDO.getSharing() == ClassificationSchemaShare.PRIVATE_LITERAL
				&& deleteSchemaSDO.getCommunities().size() == 1) {
			ClassificationSchemaCommunity comrel = deleteSchemaSDO.getCommunities().get(0);
			if (comrel.getCommunityId() == community.getId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A schema that cannot be found reports false instead of throwing.
	 */
	public boolean willClassificationSchemaBeDeleted(ClassificationSchema_sdo deleteSchemaSDO, ResourceGroup community) {
		try {
			return primWillClassificationSchemaBeDeleted(getRepositoryAccess().getClassificationSchema(deleteSchemaSDO.getURI()), community);
		} catch (FileNotFoundException e) {
			return false;
		}
	}

	public LibraryAsset getLibraryAsset(final ClassificationSchema_sdo schemaSDO) {
		// 3 is the library asset type used for classification schemas
		return getRepositoryAccess().getLibraryAsset(3, schemaSDO.getURI());
	}

}
