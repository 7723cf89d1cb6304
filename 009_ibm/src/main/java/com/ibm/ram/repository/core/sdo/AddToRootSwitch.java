package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.sdo.util.SDOSwitch;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.sdo.EChangeSummary;
import org.eclipse.emf.ecore.sdo.EDataGraph;
import org.eclipse.emf.ecore.sdo.util.SDOUtil;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * SDO switch for adding a object to the root object data structure.
 * 
 *
 */
public class AddToRootSwitch extends SDOSwitch {
	private final static Logger LOGGER = Logger.getLogger(AddToRootSwitch.class);
	private RAMDataRoot root;

	private static Method resumeLoggingMethod;

	static {
		/*
		 * The resumeLogging method may not exist on EChangeSummary. If a build or runtime environment does not provide it in
		 * org.eclipse.emf.ecore.sdo.EChangeSummary, then the beginLogging method must be used. The beginLogging method has side effects: Calling
		 * beginLogging() will reset the change tracking of the EChangeSummary / EDataGraph back to its initial state (which is all new objects). Because
		 * of this, it is preferred to use the resumeLogging() method.
		 */
		try {
			// The method is looked up once at class load. A null result means beginLogging is used
			// later instead, and that resets change tracking.
			resumeLoggingMethod = EChangeSummary.class.getMethod("resumeLogging", null);
		}
		catch (SecurityException e) {
			// setting null to ensure behavior of not using resumeLogging method
			resumeLoggingMethod = null;
		}
		catch (NoSuchMethodException e) {
			// if the resumeLogging method does not exist, then we will have to use the beginLogging method
			resumeLoggingMethod = null;
		}
	}

	public AddToRootSwitch() {
		// empty
	}

	/**
	 * The case methods read the root from this field, so it must be set before doSwitch
	 * dispatches.
	 */
	public Object addToRoot(RAMDataRoot root, EObject addObject) {
		this.root = root;
		return doSwitch(addObject);
	}

	/**
	 * Add the given object to the given list. An new Object will be created based on the controlling object, in its controlling root's data graph.
	 * 
	 * @param addObject
	 *            The object to add to the root. The addObject may NOT belong to the data graph of this instance's root.
	 * @param addToList
	 *            The list from the ramDataRoot to add the object to.
	 */
	protected Object addToRoot(EObject addObject, List /* <EObject> */addToList) {
		/**
		 * Changes applied before adding to the root are ignored. The EChangeSummary is summarized and if there are any changes logged and
		 * resumeLogging is not available, then an exception will be thrown.
		 */

		// First, get this addObject's change summary to ensure it is logging changes.
		EObject ramRoot = ((EObject) root);
		EDataGraph edatagraph = SDOUtil.getEDataGraph(ramRoot);
		final EChangeSummary changeSummary = edatagraph.getEChangeSummary();

		// save the previous logging state before calling summarize in the event that when summarize is called, a change to the graph occurs
		boolean wasLogging = changeSummary.isLogging();

		// The logging state is captured before summarize in case summarize itself changes the
		// graph.
		if (wasLogging) {
			// After summarize, any remaining object change was made while logging was on. Without
			// resumeLogging those changes would be lost by beginLogging's reset, so the add is
			// refused.
			changeSummary.summarize();

			// After a summarize, the only changes to be in the change summary are those applied to the data graph during the summarize and not while
			// changes were logged.
			// Now that we summarized, if there are any changes in the change summary, then changes were applied while loggin was enabled

			if (!changeSummary.getObjectChanges().isEmpty() && (resumeLoggingMethod == null)) {
				throw new IllegalStateException("Cannot add to root because changes already have been applied. Object=" +
						addObject);
			}

			// Logging stops so that the copy and its insertion into the root list are not recorded
			// as changes.
			changeSummary.endLogging();
		}

		// copy objects
		Object newObject = new EcoreUtil.Copier().copy(addObject);
		addToList.add(newObject);

		if (wasLogging) {
			resumeLogging(changeSummary);
		}
		return newObject;
	}

	/**
	 * Logging goes on where it stopped if the change summary can resume; else it begins anew, which
	 * resets the change tracking.
	 */
	private static void resumeLogging(EChangeSummary changeSummary) {
		// if the resumeLogging method exists, then use it. Otherwise, call begin logging.
		if (resumeLoggingMethod != null) {
			try {
				// Failures here are only logged, which leaves the change summary not logging.
				resumeLoggingMethod.invoke(changeSummary, null);
			}
			catch (IllegalArgumentException e) {
				LOGGER.warn("", e);
			}
			catch (IllegalAccessException e) {
				LOGGER.warn("", e);
			}
			catch (InvocationTargetException e) {
				LOGGER.warn("", e);
			}
		}
		else {
			// addToRoot gets here only when no changes were pending at summarize, so the reset
			// loses nothing already logged.
			changeSummary.beginLogging();
		}
	}

	/**
	 * Stops the change logging of the root's data graph, so that what is put into the root next is
	 * not recorded as a change to apply. With summarize, the changes logged so far are summarized
	 * first.
	 */
	public static void stopLogging(RAMDataRoot root, boolean summarize) {
		EChangeSummary changeSummary = SDOUtil.getEDataGraph((EObject) root).getEChangeSummary();
		if (changeSummary.isLogging()) {
			if (summarize) {
				changeSummary.summarize();
			}
			changeSummary.endLogging();
		}
	}

	/**
	 * Starts the change logging of the root's data graph again, so that what is put into the root
	 * next is applied as a change.
	 */
	public static void startLogging(RAMDataRoot root) {
		EChangeSummary changeSummary = SDOUtil.getEDataGraph((EObject) root).getEChangeSummary();
		if (!changeSummary.isLogging()) {
			resumeLogging(changeSummary);
		}
	}

	/**
	 * Every case method scans the root list and returns an existing entry with the same id instead
	 * of adding a duplicate. Only an unmatched object is copied in.
	 */
	public Object caseUser(User user) {
		for (Iterator iter = root.getUsers().iterator(); iter.hasNext();) {
			User auser = (User) iter.next();
			if (auser.getId() == user.getId())
				return auser;
		}
		return addToRoot((EObject) user, root.getUsers());
	}

	public Object caseResourceGroup(ResourceGroup group) {
		for (Iterator iter = root.getResourceGroups().iterator(); iter.hasNext();) {
			ResourceGroup agroup = (ResourceGroup) iter.next();
			if (agroup.getId() == group.getId())
				return agroup;
		}
		return addToRoot((EObject) group, root.getResourceGroups());
	}

	public Object caseAsset_sdo(Asset_sdo asset) {
		for (Iterator iter = root.getAssets().iterator(); iter.hasNext();) {
			Asset_sdo anAsset = (Asset_sdo) iter.next();
			if (anAsset.getId() == asset.getId())
				return anAsset;
		}
		return addToRoot((EObject) asset, root.getAssets());
	}

	public Object caseAssetType(AssetType assetType) {
		for (Iterator iter = root.getAssetTypes().iterator(); iter.hasNext();) {
			AssetType anAssetType = (AssetType) iter.next();
			if (anAssetType.getId() == assetType.getId()) {
				return anAssetType;
			}
		}
		return addToRoot((EObject) assetType, root.getAssetTypes());
	}

	public Object caseRepositoryRole(RepositoryRole role) {
		for (Iterator iter = root.getRepositoryRoles().iterator(); iter.hasNext();) {
			RepositoryRole aRole = (RepositoryRole) iter.next();
			if (aRole.getId() == role.getId()) {
				return aRole;
			}
		}
		return addToRoot((EObject) role, root.getRepositoryRoles());
	}

	public Object caseState(State state) {
		for (Iterator iter = root.getStates().iterator(); iter.hasNext();) {
			State aState = (State) iter.next();
			if (aState.getId() == state.getId()) {
				return aState;
			}
		}
		return addToRoot((EObject) state, root.getStates());
	}

	public Object caseUserGroup(UserGroup usergroup) {
		for (Iterator iter = root.getUsergroups().iterator(); iter.hasNext();) {
			UserGroup auser = (UserGroup) iter.next();
			if (auser.getId() == usergroup.getId())
				return auser;
		}
		return addToRoot((EObject) usergroup, root.getUsergroups());
	}

	public Object caseClassificationSchema_sdo(ClassificationSchema_sdo schema) {
		for (Iterator iter = root.getClassificationSchemas().iterator(); iter.hasNext();) {
			ClassificationSchema_sdo aclassschema = (ClassificationSchema_sdo) iter.next();
			if (aclassschema.getURI() == schema.getURI() || (aclassschema.getURI() != null && aclassschema.getURI().equals(schema.getURI())))
				return aclassschema;
		}
		return addToRoot((EObject) schema, root.getClassificationSchemas());
	}
}
