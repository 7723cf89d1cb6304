/*
 * Each public copy overload fixes a target class and passes its argument to the generic convert.
 * That method opens a fresh identity map for the one call and hands it to the recursive convert,
 * which uses properties to pair getters with setters by name. Each copy enters the map before its
 * contents are converted, so shared or cyclic references in the source stay shared or cyclic in
 * the result.
 */
package com.ibm.ram.repository.web.ws.was;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import com.ibm.ram.internal.common.data.ActivitySO;
import com.ibm.ram.internal.common.data.AssetAttributeSO;

/**
 * Converts the repository's data objects (com.ibm.ram.common.data, com.ibm.ram.internal.common.data
 * and their exceptions), which RAM1Impl takes and gives, to the Web service objects of this
 * package and back. Both sides are beans: each property that the two classes share by name is
 * copied from its getter to its setter, and data objects and arrays in it are converted to the
 * type that the setter takes. The overload is chosen by the declared type of the argument.
 */
public class Utilities {

	// Data to Web service objects.

	public static AssetFeedback copy(com.ibm.ram.common.data.AssetFeedback feedback) {
		// Like every overload except the InvalidQueryException one, this only names the target
		// class. Which values reach the result is settled at runtime by name matching, so a
		// property missing from either class is dropped without error.
		return convert(feedback, AssetFeedback.class);
	}

	public static GroupPermissionSO[] copy(com.ibm.ram.internal.common.data.GroupPermissionSO[] permissions) {
		return convert(permissions, GroupPermissionSO[].class);
	}

	public static AssetPermissionSO[] copy(com.ibm.ram.internal.common.data.AssetPermissionSO[] permissions) {
		return convert(permissions, AssetPermissionSO[].class);
	}

	public static CommunityInformation[] copy(com.ibm.ram.common.data.CommunityInformation[] communities) {
		return convert(communities, CommunityInformation[].class);
	}

	public static AssetTypeSO copy(com.ibm.ram.internal.common.data.AssetTypeSO assetType) {
		return convert(assetType, AssetTypeSO.class);
	}

	public static AssetTypeSO[] copy(com.ibm.ram.internal.common.data.AssetTypeSO[] assetTypes) {
		return convert(assetTypes, AssetTypeSO[].class);
	}

	public static TaskSO copy(com.ibm.ram.internal.common.data.TaskSO task) {
		return convert(task, TaskSO.class);
	}

	public static TaskSO[] copy(com.ibm.ram.internal.common.data.TaskSO[] tasks) {
		return convert(tasks, TaskSO[].class);
	}

	public static AssetAttribute copy(AssetAttributeSO attribute) {
		return convert(attribute, AssetAttribute.class);
	}

	public static AssetAttribute[] copy(AssetAttributeSO[] attributes) {
		return convert(attributes, AssetAttribute[].class);
	}

	public static RelationshipType copy(com.ibm.ram.common.data.RelationshipType type) {
		return convert(type, RelationshipType.class);
	}

	public static RelationshipType[] copy(com.ibm.ram.common.data.RelationshipType[] types) {
		return convert(types, RelationshipType[].class);
	}

	public static Constants copy(com.ibm.ram.repository.web.ws.core.Constants constants) {
		return convert(constants, Constants.class);
	}

	public static State[] copy(com.ibm.ram.common.data.State[] states) {
		return convert(states, State[].class);
	}

	public static AssetSO copy(com.ibm.ram.internal.common.data.AssetSO asset) {
		return convert(asset, AssetSO.class);
	}

	public static UserInformation copy(com.ibm.ram.common.data.UserInformation user) {
		return convert(user, UserInformation.class);
	}

	public static UserInformation[] copy(com.ibm.ram.common.data.UserInformation[] users) {
		return convert(users, UserInformation[].class);
	}

	public static SearchResultSO copy(com.ibm.ram.internal.common.data.SearchResultSO result) {
		return convert(result, SearchResultSO.class);
	}

	public static AssetEventSO[] copy(com.ibm.ram.internal.common.data.AssetEventSO[] events) {
		return convert(events, AssetEventSO[].class);
	}

	public static Activity copy(ActivitySO activity) {
		return convert(activity, Activity.class);
	}

	public static Activity[] copy(ActivitySO[] activities) {
		return convert(activities, Activity[].class);
	}

	public static MyInformationSO copy(com.ibm.ram.internal.common.data.MyInformationSO information) {
		return convert(information, MyInformationSO.class);
	}

	public static Forum copy(com.ibm.ram.common.data.Forum forum) {
		return convert(forum, Forum.class);
	}

	public static Topic copy(com.ibm.ram.common.data.Topic topic) {
		return convert(topic, Topic.class);
	}

	public static Post copy(com.ibm.ram.common.data.Post post) {
		return convert(post, Post.class);
	}

	public static CommunitySO copy(com.ibm.ram.internal.common.data.CommunitySO community) {
		return convert(community, CommunitySO.class);
	}

	public static CommunitySO[] copy(com.ibm.ram.internal.common.data.CommunitySO[] communities) {
		return convert(communities, CommunitySO[].class);
	}

	public static CategorySchemaSO[] copy(com.ibm.ram.internal.common.data.CategorySchemaSO[] schemas) {
		return convert(schemas, CategorySchemaSO[].class);
	}

	public static RoleSO copy(com.ibm.ram.internal.common.data.RoleSO role) {
		return convert(role, RoleSO.class);
	}

	public static RoleSO[] copy(com.ibm.ram.internal.common.data.RoleSO[] roles) {
		return convert(roles, RoleSO[].class);
	}

	public static UserGroupSO copy(com.ibm.ram.internal.common.data.UserGroupSO group) {
		return convert(group, UserGroupSO.class);
	}

	/**
	 * The class names differ on the two sides, which does not matter, because only property names
	 * are compared.
	 */
	public static CommunityAssetType copy(com.ibm.ram.internal.common.data.AssetTypeCommunityRelationshipSO communityAssetType) {
		return convert(communityAssetType, CommunityAssetType.class);
	}

	// Web service to data objects.

	public static com.ibm.ram.internal.common.data.FacetSelectionSO[] copy(FacetSelectionSO[] selections) {
		return convert(selections, com.ibm.ram.internal.common.data.FacetSelectionSO[].class);
	}

	public static com.ibm.ram.common.data.Subscription copy(Subscription subscription) {
		return convert(subscription, com.ibm.ram.common.data.Subscription.class);
	}

	public static com.ibm.ram.common.data.UserInformation[] copy(UserInformation[] users) {
		return convert(users, com.ibm.ram.common.data.UserInformation[].class);
	}

	public static com.ibm.ram.internal.common.data.AssetTypeCommunityRelationshipSO copy(CommunityAssetType communityAssetType) {
		return convert(communityAssetType, com.ibm.ram.internal.common.data.AssetTypeCommunityRelationshipSO.class);
	}

	public static com.ibm.ram.internal.common.data.AssetTypeCommunityRelationshipSO[] copy(CommunityAssetType[] communityAssetTypes) {
		return convert(communityAssetTypes, com.ibm.ram.internal.common.data.AssetTypeCommunityRelationshipSO[].class);
	}

	// Data exceptions to Web service exceptions.

	public static RAMException copy(com.ibm.ram.common.data.exception.RAMException e) {
		return convert(e, RAMException.class);
	}

	public static AssetNotFoundException copy(com.ibm.ram.common.data.exception.AssetNotFoundException e) {
		return convert(e, AssetNotFoundException.class);
	}

	public static AssetTypeNotFoundException copy(com.ibm.ram.common.data.exception.AssetTypeNotFoundException e) {
		return convert(e, AssetTypeNotFoundException.class);
	}

	public static EntitlementException copy(com.ibm.ram.common.data.exception.EntitlementException e) {
		return convert(e, EntitlementException.class);
	}

	public static InvalidRatingException copy(com.ibm.ram.common.data.exception.InvalidRatingException e) {
		return convert(e, InvalidRatingException.class);
	}

	public static InvalidTextLengthException copy(com.ibm.ram.common.data.exception.InvalidTextLengthException e) {
		return convert(e, InvalidTextLengthException.class);
	}

	public static ParseException copy(com.ibm.ram.common.data.exception.ParseException e) {
		return convert(e, ParseException.class);
	}

	public static ResourceGroupNotFoundException copy(com.ibm.ram.common.data.exception.ResourceGroupNotFoundException e) {
		// The target extends Exception and has setMessage, so message is copied by name, and id
		// too if the source has getId. Throwable's stackTrace property is also copied: its array
		// is rebuilt and the StackTraceElement entries are kept as they are. cause has no setter,
		// so it is skipped.
		return convert(e, ResourceGroupNotFoundException.class);
	}

	public static InvalidQueryException copy(com.ibm.ram.common.data.exception.InvalidQueryException e) {
		// Built through a constructor instead of by property copy. Only the invalid facet
		// selection and the message are carried over; the selection is converted on its own, and
		// null stays null.
		return new InvalidQueryException(convert(e.getInvalidFacetSelection(), FacetSelectionSO.class), e.getMessage());
	}

	private static <T> T convert(Object value, Class<T> type) {
		// Each top-level call gets its own identity map, so copies are never shared between calls;
		// type.cast only narrows the Object that the recursive step returns.
		return type.cast(convert(value, type, new IdentityHashMap<Object, Object>()));
	}

	/**
	 * The value as the given type: a value of a JDK type is kept as it is, an array or collection
	 * becomes an array of the type's component, and any other object a new bean of the type with
	 * the properties copied. An object met again within one conversion gives the same copy.
	 */
	private static Object convert(Object value, Class<?> type, Map<Object, Object> copies) {
		// Null gives null at any depth. For a primitive setter, invoking with null throws
		// IllegalArgumentException, which the catch below absorbs, so the field keeps its default.
		if (value == null) {
			return null;
		}
		// && binds tighter than ||, so the instance test applies only to non-array types, and an
		// array is always rebuilt even when it already fits. A boxed value bound for a primitive
		// setter, such as Integer for int, passes through and Method.invoke unboxes it.
		if (type.isPrimitive() || type.getName().startsWith("java.") || type.isInstance(value) && !type.isArray()) { //$NON-NLS-1$
			return value;
		}
		// Keyed by source identity alone, not by target type. The lookup comes after the
		// pass-through test, so JDK values never enter the map.
		Object copy = copies.get(value);
		if (copy != null) {
			return copy;
		}
		if (type.isArray()) {
			Object[] items = value instanceof Collection ? ((Collection<?>) value).toArray() : value.getClass().isArray() ? toObjectArray(value) : null;
			if (items == null) {
				// At top level this reaches the caller. For a nested property it is thrown while
				// the setter's argument is evaluated inside the try below, so only that property
				// is skipped.
				throw new IllegalArgumentException(value.getClass().getName() + " -> " + type.getName()); //$NON-NLS-1$
			}
			copy = Array.newInstance(type.getComponentType(), items.length);
			// Registered before its elements are converted, so an array that reaches itself again
			// resolves to this same new array instead of recursing without end.
			copies.put(value, copy);
			for (int i = 0; i < items.length; i++) {
				// For a primitive component, Array.set unboxes: an int[] of {3, 4} arrives as
				// Integer 3 and 4 through toObjectArray and is stored back as ints.
				Array.set(copy, i, convert(items[i], type.getComponentType(), copies));
			}
			return copy;
		}
		try {
			// Needs a public no-argument constructor on the target, as the beans of this package
			// have; otherwise the failure is wrapped at the catch below.
			copy = type.newInstance();
			copies.put(value, copy);
			Map<String, PropertyDescriptor> getters = properties(value.getClass());
			for (PropertyDescriptor setter : properties(type).values()) {
				PropertyDescriptor getter = getters.get(setter.getName());
				// Skips the read-only class property, target properties the source lacks, and
				// source properties without a getter.
				if (setter.getWriteMethod() == null || getter == null || getter.getReadMethod() == null) {
					continue;
				}
				// The setter's parameter type, not the getter's, picks the conversion. For an
				// indexed property such as SearchFilter's items, Introspector reports the
				// whole-array setter here.
				Class<?> setterType = setter.getWriteMethod().getParameterTypes()[0];
				Object property = getter.getReadMethod().invoke(value);
				try {
					setter.getWriteMethod().invoke(copy, convert(property, setterType, copies));
				} catch (IllegalArgumentException e) {
					// the two sides keep this property in different forms
				}
			}
			return copy;
		} catch (Exception e) {
			// A nested bean failure is wrapped again at each enclosing level with that level's
			// class pair, so the cause chain leads from the outer classes down to the one that
			// failed.
			throw new IllegalStateException(value.getClass().getName() + " -> " + type.getName(), e); //$NON-NLS-1$
		}
	}

	private static Object[] toObjectArray(Object array) {
		Object[] items = new Object[Array.getLength(array)];
		for (int i = 0; i < items.length; i++) {
			items[i] = Array.get(array, i);
		}
		return items;
	}

	/**
	 * Introspector includes inherited properties and caches its results. Names follow its rules:
	 * isAnonymous gives anonymous, while getCINUM keeps CINUM because its first two letters are
	 * capitals.
	 */
	private static Map<String, PropertyDescriptor> properties(Class<?> type) throws IntrospectionException {
		BeanInfo info = Introspector.getBeanInfo(type);
		Map<String, PropertyDescriptor> properties = new HashMap<String, PropertyDescriptor>();
		for (PropertyDescriptor property : info.getPropertyDescriptors()) {
			properties.put(property.getName(), property);
		}
		return properties;
	}
}
