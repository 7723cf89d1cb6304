/*
 * Finds or installs one adapter on a resource set, and model objects in that set use it to fetch
 * configuration strings, readers and streams on demand. addToResourceSet attaches the given
 * adapter only when no adapter matching the class constant is already present. addToEObject and
 * getLazyAdapter go from an object to its resource and then to its resource set, and do nothing or
 * return null when either is missing. Subclasses supply the content-fetching methods.
 */
package com.ibm.ram.repository.sdo.util;

import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.ExtensionPoint;
import com.ibm.ram.repository.sdo.Favorite;

import java.io.InputStream;
import java.io.Reader;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Adapter attached to a resource set that supplies the lazily loaded configuration values.
 */

public abstract class LazyLoadFeatureResourceSetAdapter extends AdapterImpl {

	static Class lazyLoadAdapterClass; 

	/**
	 * Lookups compare adapters against this class object by identity through isAdapterForType.
	 */
	public static final Class LAZY_LOAD_ADAPTER_TYPE = (lazyLoadAdapterClass != null ? lazyLoadAdapterClass : (lazyLoadAdapterClass = classForName("com.ibm.ram.repository.sdo.util.LazyLoadFeatureResourceSetAdapter")));

	public static void addToResourceSet(LazyLoadFeatureResourceSetAdapter lazyLoad, ResourceSet rset ) {
		EList adapters = rset.eAdapters();
		Adapter adapter = EcoreUtil.getAdapter(adapters, LAZY_LOAD_ADAPTER_TYPE);
		// The first registered adapter wins; a later call with a different instance leaves the set
		// unchanged and drops that instance.
		if (adapter == null) {
			adapters.add(lazyLoad);
		}
	}
	
	/**
	 * Objects without a resource, or whose resource has no resource set, are silently skipped.
	 */
	public static void addToEObject(LazyLoadFeatureResourceSetAdapter lazyLoad, EObject eobj ) {
		Resource res = eobj.eResource();
		if (res != null) {
			ResourceSet rset = res.getResourceSet();
			if (rset != null) {
				addToResourceSet(lazyLoad, rset);
			}
		}
	}

	/**
	 * Returns null when the object has no resource, the resource has no set, or no adapter was
	 * registered.
	 */
	public static LazyLoadFeatureResourceSetAdapter getLazyAdapter(EObject eobj) {
		Resource res = eobj.eResource();
		if (res != null) {
			ResourceSet rset = res.getResourceSet();
			if (rset != null) {				
				EList adapters = rset.eAdapters();
				Adapter adapter = EcoreUtil.getAdapter(adapters, LAZY_LOAD_ADAPTER_TYPE);
				return (LazyLoadFeatureResourceSetAdapter) adapter;
			}
		}
		return null;
	}
	
	/**
	 * getLazyAdapter and addToResourceSet find the adapter by this type.
	 */
	public boolean isAdapterForType(Object type) {
		// Only the exact class constant matches, so a subclass's own class object passed as type
		// is not recognised.
		return type == LAZY_LOAD_ADAPTER_TYPE;
	}

	/**
	 * Each method returns the deferred content for one kind of model object.
	 */
	public abstract String getAssetType_Configuration(AssetType assetType);
	public abstract String getClassificationSchemaString(ClassificationSchema_sdo schema);
	public abstract String getExtensionPoint_Configuration(ExtensionPoint extensionPoint);
	public abstract String getAssetTypeCommunityRelationship_Configuration(AssetTypeCommunityRelationship atcr);
	public abstract Reader getFavorite_Data(Favorite favorite);
	public abstract InputStream getFavorite_ImageData(Favorite favorite);
	
	/**
	 * Lets the static LAZY_LOAD_ADAPTER_TYPE initializer load the class without handling a checked
	 * exception.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
