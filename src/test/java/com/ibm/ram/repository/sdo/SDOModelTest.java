/*
 * Exercises the repository's SDO model purely in memory through its EMF package and factory. A
 * reflective test sets and reads back every single-valued, changeable attribute of simple type on
 * every concrete class. Further tests check the private flag of Forum, how a role's entitlement
 * set turns into ReposRoleEntitlement records, and how the two ends of an AssetRelationType find
 * each other once both sit in a data root.
 */
package com.ibm.ram.repository.sdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.junit.Test;

/**
 * The repository's SDO model as the JDBC mediator reads and writes it: through the package's
 * features, each attribute of each model class gives back what was set; a role's entitlements
 * stand as its ReposRoleEntitlement records; a relationship type's reverse name ties its two ends;
 * a forum is public until it is made private.
 */
public class SDOModelTest {

	@Test
	public void everyAttributeReadsBackWhatIsSet() {
		for (EClassifier classifier : SDOPackage.eINSTANCE.getEClassifiers()) {
			// Abstract classes cannot be created by the factory, so they are skipped.
			if (!(classifier instanceof EClass) || ((EClass) classifier).isAbstract())
				continue;
			EObject object = SDOFactory.eINSTANCE.create((EClass) classifier);
			for (EAttribute attribute : ((EClass) classifier).getEAllAttributes()) {
				Class<?> type = attribute.getEType().getInstanceClass();
				// A sample value is picked from the attribute's Java type; any other type gives
				// null and is skipped.
				Object value = type == int.class || type == Integer.class ? Integer.valueOf(1)
						: type == long.class ? Long.valueOf(1) : type == String.class ? "a" : type == boolean.class ? Boolean.TRUE : null;
				// Many-valued or unchangeable attributes cannot be set with one value through
				// eSet.
				if (value == null || attribute.isMany() || !attribute.isChangeable())
					continue;
				object.eSet(attribute, value);
				// The message names Class.attribute, so a failure points at the feature that lost
				// its value.
				assertEquals(classifier.getName() + '.' + attribute.getName(), value, object.eGet(attribute));
			}
		}
	}

	@Test
	public void aForumIsPublicUntilMadePrivateAndUnsettingClearsItsFlag() {
		Forum forum = SDOFactory.eINSTANCE.createForum();
		assertFalse(forum.isPrivate());
		assertFalse(forum.eIsSet(SDOPackage.eINSTANCE.getForum_Private()));
		forum.setPrivate(true);
		assertTrue(forum.isPrivate());
		forum.eUnset(SDOPackage.eINSTANCE.getForum_Private());
		assertFalse(forum.isPrivate());
		// Unsetting Private also clears the underlying PrivateFlag feature.
		assertFalse(forum.eIsSet(SDOPackage.eINSTANCE.getForum_PrivateFlag()));
	}

	@Test
	public void roleEntitlementsAreItsRecords() {
		RepositoryRole role = SDOFactory.eINSTANCE.createRepositoryRole();
		Set<Entitlement> entitlements = new HashSet<Entitlement>();
		entitlements.add(Entitlement.READ_ASSET_DETAIL_LITERAL);
		entitlements.add(Entitlement.DOWNLOAD_ASSET_LITERAL);
		role.setEntitlements(entitlements);
		// The same set is changed after the first call; the second call must replace the records,
		// leaving 2 records, not the 3 that adding to the first would give.
		entitlements.remove(Entitlement.DOWNLOAD_ASSET_LITERAL);
		entitlements.add(Entitlement.CREATE_ASSET_LITERAL);
		role.setEntitlements(entitlements);
		assertEquals(entitlements, new HashSet<Entitlement>(role.getEntitlements()));
		assertEquals(2, role.getReposRoleEntitlement().size());
	}

	@Test
	public void reverseNameTiesTheEndsOfARelationshipType() {
		RAMDataRoot root = SDOFactory.eINSTANCE.createRAMDataRoot();
		AssetRelationType preferred = SDOFactory.eINSTANCE.createAssetRelationType();
		AssetRelationType reverse = SDOFactory.eINSTANCE.createAssetRelationType();
		preferred.setName("dependsOn");
		reverse.setName("dependencyOf");
		preferred.setReverse(reverse);
		root.getAssetRelationTypes().add(preferred);
		// Both ends go into the root before reading, since the reverse name and the ends are read
		// through the relationship between the two types.
		root.getAssetRelationTypes().add(reverse);
		assertEquals("dependencyOf", preferred.getReverseName());
		assertTrue(preferred.isPreferredEnd());
		assertFalse(reverse.isPreferredEnd());
		assertSame(preferred, reverse.getOtherEnd());
		assertSame(reverse, preferred.getOtherEnd());
	}
}
