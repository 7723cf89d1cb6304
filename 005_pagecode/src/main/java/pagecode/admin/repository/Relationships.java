/*
 * Backs an admin page that lists relationship types, creates new type pairs and deletes existing
 * ones. getRelationshipList builds and caches a locale-sorted list of wrapped types, and
 * getRelationship picks one from it by matching the "rid" context value against each type's name.
 * Creating runs isValid against that cached list, adds a primary/secondary pair through the
 * relationship manager, then clears the cache. Deleting starts in checkDeleteRelationship, which
 * uses getTypeDependencies to find asset types whose relationship groupings name the type or its
 * reverse. If there are any, it queues a warning for the delete dialog; otherwise
 * doRemoveRelationship strips those constraints, saves each changed asset type and deletes the
 * relationship type.
 */
package pagecode.admin.repository;

import com.ibm.ram.common.emf.RelationshipConstraint;
import com.ibm.ram.common.emf.RelationshipGrouping;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.web.RAMmessageException;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.FacesMessage;

import pagecode.PageCodeBase;

public class Relationships extends PageCodeBase {

	/**
	 * Cached rows built by getRelationshipList. It is null until first read and is set back to
	 * null after a create or delete, so the next read reloads from the relationship manager.
	 */
	private List relationshipList;
	
	/**
	 * Pairs a relationship type with its index in the sorted list, for use by the page's table
	 * rows.
	 */
	public class RelationshipWrapper {
		
		private AssetRelationType relationship;
		private int id;
		
		public RelationshipWrapper(AssetRelationType relationship, int id) {
			this.relationship = relationship;
			this.id = id;
		}
		
		public int getId() {
			return this.id;
		}
		
		public AssetRelationType getRelationship() {
			return this.relationship;
		}
	}
	
	/**
	 * Get a list of relationship type wrappers
	 */
	public List getRelationshipList() {
		if (this.relationshipList == null) {
			List l = AssetRelationshipManager.getInstance().getAssetRelationshipTypes();
			
			// The manager's list is copied into a new ArrayList, so the removals below change only
			// the copy.
			List temp = new ArrayList(l.size());
			temp.addAll(l);
			Iterator iter = temp.iterator();
			while (iter.hasNext()) {
				AssetRelationType r = (AssetRelationType)iter.next();
				// Drops every type whose isPreferredEnd is false, so only preferred ends become
				// rows; isValid still checks the opposite end through getReverse.
				if (!r.isPreferredEnd())
					iter.remove();
			}

			Collections.sort(temp, new Comparator() {

				// The Collator follows the page locale rather than String.compareTo. For example,
				// "apple" sorts before "Banana" here, while compareTo would put "Banana" first
				// because upper-case letters have lower code points.
				Collator c = Collator.getInstance(Relationships.this.getLocale());
				public int compare(Object o1, Object o2) {
					return c.compare(((AssetRelationType)o1).getName(), ((AssetRelationType)o2).getName());
				}

			});
			// Each id is the row's position after sorting; "rid" names the type itself, which
			// getRelationship matches, as a new type that sorts first shifts every later id by one.
			this.relationshipList = new ArrayList(temp.size());
			for (int i = 0; i < temp.size(); i++) {
				AssetRelationType art = (AssetRelationType)temp.get(i);
				this.relationshipList.add(new RelationshipWrapper(art, i));
			}
		}
		return this.relationshipList;
	}
	
	public int getRowsPerPage() {
		// Fixed page size for the table; every page shows 25 rows.
		return 25;
	}
	
	public int getRelationshipCount() {
		return getRelationshipList().size();
	}
	
	/**
	 * A null type matches only a null or empty name. Otherwise the name matches, ignoring case,
	 * either the display name or the name, so "depends on" matches a type named "Depends On".
	 */
	private boolean isSame(AssetRelationType rel, String name) {
		if (rel == null) {
			if (name == null || name.length() == 0)
				return true;
			return false;
		}
		else if (name.equalsIgnoreCase(rel.getDisplayName()) || name.equalsIgnoreCase(rel.getName())) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 *	Create the relationship type
	 */
	public String doCreateRelationship()  {
		// When validation fails, the queued error messages are shown. The null outcome keeps the
		// user on the same page.
		if (!isValid())
			return null;
		
		// Each end gets its entered text as both its name and its display name.
		AssetRelationType primary = SDOFactory.eINSTANCE.createAssetRelationType();
		AssetRelationType secondary = SDOFactory.eINSTANCE.createAssetRelationType();
		primary.setDisplayName(this.newRelationshipPname);
		primary.setName(this.newRelationshipPname);
		secondary.setDisplayName(this.newRelationshipSname);
		secondary.setName(this.newRelationshipSname);
		
		AssetRelationshipManager.getInstance().addRelationType(primary, secondary, getRAMUser());
		// Clearing the cache makes the new pair appear in the list and lets later checks see it.
		this.relationshipList = null;
		
		return null;
	}
	
	private boolean isValid() {
		// This comparison ignores case, as does the existence check below.
		if (this.newRelationshipPname.equalsIgnoreCase(this.newRelationshipSname)) {
			getFacesContext().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, WebMessages.getString("errorMessage_relationship_same"), null));
			return false;
		}
		// Both new names are checked against each row and against that row's reverse. For example,
		// with an existing pair "uses"/"usedBy", a new primary name "UsedBy" fails through the
		// reverse check even though "usedBy" is not itself listed.
		Iterator iter = getRelationshipList().iterator();
		while (iter.hasNext()) {
			RelationshipWrapper temp = (RelationshipWrapper)iter.next();
			
			AssetRelationType rel = temp.getRelationship();
			AssetRelationType rev = rel.getReverse();
			
			if (isSame(rel, this.newRelationshipPname) ||
				isSame(rel, this.newRelationshipSname) ||
				isSame(rev, this.newRelationshipPname) ||
				isSame(rev, this.newRelationshipSname)) {
				
				getFacesContext().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, WebMessages.getString("errorMessage_relationship_exists"), null));
				return false;
			}
		}
		return true;
	}
	
	private String newRelationshipPname;
	private String newRelationshipSname;
	/**
	 *	Get the relationship name
	 */
	public String getNewRelationshipPname()  {
		return this.newRelationshipPname;
	}
	/**
	 *	Set the relationship name
	 */
	public void setNewRelationshipPname(String newRelationshipPname)  {
		this.newRelationshipPname = newRelationshipPname;
	}
	
	/**
	 *	Get the relationship name
	 */
	public String getNewRelationshipSname()  {
		return this.newRelationshipSname;
	}
	/**
	 *	Set the relationship name
	 */
	public void setNewRelationshipSname(String newRelationshipSname)  {
		this.newRelationshipSname = newRelationshipSname;
	}

	private boolean dialogVisisble = false;
	public boolean isDeleteDialogVisible() {
		// The dialog shows when checkDeleteRelationship has set the flag, or when any message is
		// queued for the deleteForm:deleteDialog component.
		if (this.dialogVisisble || getFacesContext().getMessages("deleteForm:deleteDialog").hasNext())
			return true;
		else
			return false;
	}
	public void setDeleteDialogVisible(boolean showing) {
		this.dialogVisisble = showing;
	}
	
	/**
	 * Asset types that reference the selected relationship. The list is computed once and kept for
	 * the life of the bean.
	 */
	private List typeDeps;
	public List getTypeDependencies() {
		// Find relationship usages in the asset types
		if (this.typeDeps == null) {
			// When no relationship is selected, null is returned and nothing is cached, so a later
			// call can still compute the list.
			if (getRelationship() == null)
				return null;
			
			Iterator types = AssetTypeManager.getInstance().getAssetTypes().iterator();
			this.typeDeps = new ArrayList();
			while (types.hasNext()) {
				AssetType type = (AssetType)types.next();
				// Once a type has been added, found stops both inner loops, so each asset type is
				// listed at most once.
				boolean found = false;
				
				// Check for relationship usage in grouping obj
				Iterator groupings = type.getGroupings().iterator();
				while (groupings.hasNext() && !found) {
					Object obj = groupings.next();
					if (obj instanceof RelationshipGrouping) {
						RelationshipGrouping grouping = (RelationshipGrouping)obj;
						Iterator contstraints = grouping.getConstraints().iterator();
						while (contstraints.hasNext() && !found) {
							RelationshipConstraint constraint = (RelationshipConstraint)contstraints.next();
							String rel = constraint.getRelationship();
							// Constraints store a relationship name, so a constraint matches if it
							// names either the selected type or its reverse, when there is one.
							if (rel.equals(getRelationship().getName()) ||
								(getRelationship().getReverse() != null && 
								rel.equals(getRelationship().getReverse().getName()))) {
								
								this.typeDeps.add(type);
								found = true;
							}
						}
					}
				}
			}
		}
		return this.typeDeps;
	}
	
	private AssetRelationType relationship;
	public AssetRelationType getRelationship() {
		if (this.relationship == null) {
			// "rid" is the name of a listed type. If no row has that name, the field
			// stays null and the lookup repeats on the next call.
			String idString = getRAMContext("rid");
			if (idString == null)
				return null;
			
			Iterator relationships = getRelationshipList().iterator();
			while (relationships.hasNext()) {
				RelationshipWrapper wrapper = (RelationshipWrapper)relationships.next();
				if (idString.equals(wrapper.getRelationship().getName())) {
					this.relationship = wrapper.getRelationship();
					break;
				}
			}
		}
		return this.relationship;
	}
	
	/**
	 * First step of the delete. If asset types depend on the relationship, a warning is shown and
	 * the dialog opens so the user can confirm; otherwise the relationship is removed at once.
	 */
	public String checkDeleteRelationship() throws AssetNotFoundException {
		if (getRelationship() == null)
			return null;
		
		if (!getTypeDependencies().isEmpty()) {
			// The warning names the relationship, filled into the message's placeholder through
			// MessageFormat.
			String msg = MessageFormat.format(WebMessages.getString("errorMessage_type_dependencies_exist"), getRelationship().getName());
			getFacesContext().addMessage("deleteForm:deleteDialog", new FacesMessage(FacesMessage.SEVERITY_WARN, msg, null));
			setDeleteDialogVisible(true);
		}
		else {
			doRemoveRelationship();
		}

		return null;
	}
	
	/**
	 * Delete the relationship type
	 */
	public String doRemoveRelationship()  {				
		// Check for relationship usages in asset types.  These need to be removed.
		Iterator types = getTypeDependencies().iterator();
		// Walks the dependency list cached by getTypeDependencies, so only asset types found there
		// are edited.
		while (types.hasNext()) {
			AssetType type = (AssetType)types.next();
			boolean found = false;
			
			// Check for relationship usage in grouping obj
			Iterator groupings = type.getGroupings().iterator();
			// found records whether any matching constraint was removed from this asset type.
			while (groupings.hasNext()) {
				Object obj = groupings.next();
				if (obj instanceof RelationshipGrouping) {
					RelationshipGrouping grouping = (RelationshipGrouping)obj;
					Iterator constraints = grouping.getConstraints().iterator();
					while (constraints.hasNext()) {
						RelationshipConstraint constraint = (RelationshipConstraint)constraints.next();
						String rel = constraint.getRelationship();
						if (rel.equals(getRelationship().getName()) ||
							(getRelationship().getReverse() != null && 
							rel.equals(getRelationship().getReverse().getName()))) {
							// Removing through the iterators avoids a
							// ConcurrentModificationException. A grouping left with no constraints
							// is removed from the asset type as well.
							constraints.remove();
							if (grouping.getConstraints().isEmpty()) {
								groupings.remove();
							}
							found = true;
						}
					}
				}
			}
			
			// Only asset types that actually changed are saved. A save collision becomes a
			// RAMmessageException, which stops the delete before the relationship type itself is
			// removed.
			if (found) { // We updated an asset type
				try {
					AssetTypeManager.getInstance().updateAssetTypes(new AssetType[] {type}, getRAMUser());
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					throw new RAMmessageException(e.getLocalizedMessage());
				}
			}
		}
		
		if (getRelationship() != null) {
			AssetRelationshipManager.getInstance().deleteRelationship(getRAMUser(), getRelationship());
			// Both caches are cleared so the next read no longer finds the deleted type.
			this.relationship = null;
			this.relationshipList = null;
		}
		
		return null;
	}
	
	public String doEditRelationship() {
		// Yet to be imp
		getFacesContext().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, WebMessages.getString("admin_repository_assetConfig_notYet"), null));
		
		return null;
	}
	
	public boolean isShowDialog() {
		// Keeps the create dialog open while either name field has a queued message.
		if (getFacesContext().getMessages("relationshipForm:pRelName").hasNext() || getFacesContext().getMessages("relationshipForm:sRelName").hasNext())
			return true;
		else
			return false;
	}
}
