/*
 * Backs a JSF page that lists the current user's subscriptions, deletes chosen ones and adds a
 * search subscription built from a keyword and three dropdowns. The table rows come lazily from
 * SubscriptionManager. SubscriptionsHelper wraps them as TableEntry rows and sorts them, and they
 * stay cached in a field until a delete or add sets it to null, so the next read reloads. The
 * type, category and community dropdowns are each built once, sorted by label for the page locale,
 * and headed by a placeholder object named with the matching "all" label. doAddSubscription
 * compares the selected names with those labels and leaves out any dropdown still on its
 * placeholder.
 */
package pagecode.myAssets;

import com.ibm.fsearch.search.FacetSelection;
import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.ClassificationSchemaManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.Subscription;
import com.ibm.ram.repository.subscription.SubscriptionManager;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.faces.model.SelectItem;

import pagecode.PageCodeBase;
import pagecode.myAssets.SubscriptionsHelper.TableEntry;

public class Subscriptions extends PageCodeBase {

	/**
	 * Cached, sorted table rows. Null means getSubscriptions reloads from the manager, and each
	 * action that changes subscriptions resets it to null.
	 */
	private TableEntry[] subscriptions;
	private SubscriptionsHelper helper;

	private List typeOptions;
	private List categoryOptions;
	private AssetType selectedType;
	/**
	 * Placeholder heading the type list. It is created once per bean, so the instance shown in the
	 * list is the same one a selection returns.
	 */
	private AssetType dummyType;
	private ClassificationSchema_sdo selectedCategory;
	private ClassificationSchema_sdo dummyCategory;
	private List groupOptions;
	private ResourceGroup selectedGroup;
	private ResourceGroup dummyGroup;

	/**
	 * Bound to the name field. doAddSubscription calls length() on it, so it must be non-null by
	 * the time that action runs.
	 */
	private String newSubscriptionName;
	private String keyword;

	/**
	 * Resolved when the bean is built. The same strings name the placeholders and are compared
	 * with the selections in doAddSubscription.
	 */
	private final String ALL_COMMUNITIES = WebMessages.getString("option_all_communities"); //$NON-NLS-1$
	private final String ALL_TYPES = WebMessages.getString("option_all_types"); //$NON-NLS-1$
	private final String ALL_ASSETS = WebMessages.getString("option_all_assets"); //$NON-NLS-1$
	private final String ALL_CATEGORIES = WebMessages.getString("option_all_categories"); //$NON-NLS-1$

	public SubscriptionsHelper getHelper() {
		if (helper == null)
			helper = new SubscriptionsHelper();
		return helper;
	}

	public TableEntry[] getSubscriptions() {
		if (subscriptions == null) {
			List temp =  SubscriptionManager.getInstance().getSubscriptions(getRAMUser(), getRAMUser());
			List subs = new ArrayList(temp);
			subscriptions = new TableEntry[subs.size()];
			List temp2 = new ArrayList(subs.size());
			for(int i=0;i<subs.size();i++) {
				// Each row gets its position in the unsorted manager list as its index. That index
				// stays with the row after sorting and is what doDeleteSubscription matches the
				// "sid" parameter against. For example, manager order [A,B,C] gives A=0, B=1, C=2;
				// after sorting to [C,A,B], sid=2 still removes C.
				temp2.add(getHelper().createEntry((Subscription)subs.get(i), i));
			}
			getHelper().sortSubscriptions(temp2, true);
			for(int lcv=0;lcv<temp2.size();lcv++) {
				subscriptions[lcv] = (TableEntry)temp2.get(lcv);
			}
			
		}
		return subscriptions;
	}

	/**
	 * Ignores its argument so the table can bind this property without replacing the cached rows.
	 */
	public void setSubscriptions(TableEntry[] subs) {
		//doNothing
	}
	
	public int getSubscriptionsSize() {
		return getSubscriptions().length;
	}

	/**
	 * Removes the row whose index equals the "sid" request parameter. A missing or non-numeric sid
	 * makes parseInt throw NumberFormatException, so nothing is removed. The cache is still
	 * cleared, and the null outcome redisplays the same view.
	 */
	public String doDeleteSubscription() {
		String subID = getFacesContext().getExternalContext()
		.getRequestParameterMap().get("sid"); //$NON-NLS-1$
		try {
			int id = Integer.parseInt(subID);
			TableEntry[] entries = getSubscriptions();
			for(int i=0;i<entries.length;i++) {
				if(entries[i].getIndex() == id)
					SubscriptionManager.getInstance().removeSubscription(getRAMUser(), entries[i].getSubscription());
			}
		} catch (NumberFormatException e) {
			// ignore
		}
		subscriptions = null;
		return null;
	}

	/**
	 * Removes every cached row whose selected flag is set. The checkboxes bound to these rows set
	 * the flags before this action runs, so the cache must not be reset in between.
	 */
	public String deleteSelectedSubscriptions() {
		TableEntry[] entries = getSubscriptions();
		for(int i=0;i<entries.length;i++) {
			if(entries[i].isSelected())
				SubscriptionManager.getInstance().removeSubscription(getRAMUser(), entries[i].getSubscription());
		}
		subscriptions = null;
		return null;
	}

	public List getCategoryOptions() {
		if (categoryOptions == null) {
			categoryOptions = new ArrayList();
			// Lists every classification schema in the repository, with each schema's name as the
			// option label.
			ClassificationSchemaManager schemaManager = ClassificationSchemaManager.getInstance(com.ibm.ram.repository.core.IRepositoryAccess.FACTORY.getInstance());
			List schemas = schemaManager.getAllClassificationSchemas();
			Iterator iter = schemas.iterator();
			while(iter.hasNext()) {
				ClassificationSchema_sdo schema = (ClassificationSchema_sdo) iter.next();
				categoryOptions.add(new SelectItem(schema, schema.getName()));
			}
			if (categoryOptions != null) {
				// Sorts with a Collator for the page locale, so labels follow that locale's
				// ordering rules rather than raw character codes.
				Collections.sort(categoryOptions, new Comparator() {
					Collator c = Collator.getInstance(getLocale());
					public int compare(Object o1, Object o2) {
						SelectItem e1 = (SelectItem) o1;
						SelectItem e2 = (SelectItem) o2;
						return c.compare(e1.getLabel(), e2.getLabel());
					}
				});
			}
			else
				categoryOptions = Collections.EMPTY_LIST;
			// The placeholder is inserted after sorting, so it stays first whatever its label.
			categoryOptions.add(0, new SelectItem(getDummyCategory(), getDummyCategory().getName()));
		}
		return categoryOptions;
	}

	public void setCategoryOptions(List categoryOptions) {
		this.categoryOptions = categoryOptions;
	}

	public List getTypeOptions() {
		if (typeOptions == null) {
			// One option per asset type known to AssetTypeManager.
			List types = AssetTypeManager.getInstance().getAssetTypes();
			typeOptions = new ArrayList(types.size());
			Iterator iter = types.iterator();
			while(iter.hasNext()) {
				AssetType  type = (AssetType) iter.next();
				typeOptions.add(new SelectItem(type, type.getName()));
			}
			if (typeOptions != null) {
				Collections.sort(typeOptions, new Comparator() {
					Collator c = Collator.getInstance(getLocale());
					public int compare(Object o1, Object o2) {
						SelectItem e1 = (SelectItem) o1;
						SelectItem e2 = (SelectItem) o2;
						return c.compare(e1.getLabel(), e2.getLabel());
					}
				});
			}
			else
				typeOptions = Collections.EMPTY_LIST;
			// Inserted after the sort so "all types" is always the first choice.
			AssetType newType = getDummyType();
			typeOptions.add(0, new SelectItem(newType, newType.getName()));
		}
		return typeOptions;
	}

	public void setTypeOptions(List typeOptions) {
		this.typeOptions = typeOptions;
	}

	public AssetType  getSelectedType() {
		return selectedType;
	}

	public void setSelectedType(AssetType  selectedType) {
		this.selectedType = selectedType;
	}

	public AssetType getDummyType() {
		if (dummyType == null) {
			dummyType = SDOFactory.eINSTANCE.createAssetType();
			dummyType.setName(ALL_TYPES);
		}
		return dummyType;
	}

	public List getGroupOptions() {
		if (groupOptions == null) {
			// Only groups in which the user holds the search-asset entitlement are offered.
			ResourceGroup [] groups = getRAMUser().getEntitledGroups(Entitlement.SEARCH_ASSET_LITERAL);
			groupOptions = new ArrayList(groups.length);
			for (int i=0; i < groups.length; i++) {
				ResourceGroup  group = groups[i];
				groupOptions.add(new SelectItem(group, group.getName()));
			}
			if (groupOptions != null) {
				Collections.sort(groupOptions, new Comparator() {
					Collator c = Collator.getInstance(getLocale());
					public int compare(Object o1, Object o2) {
						SelectItem e1 = (SelectItem) o1;
						SelectItem e2 = (SelectItem) o2;
						return c.compare(e1.getLabel(), e2.getLabel());
					}
				});
			}
			else
				groupOptions = Collections.EMPTY_LIST;
			groupOptions.add(0, new SelectItem(getDummyGroup(), getDummyGroup().getName()));
		}
		return groupOptions;
	}

	public void setGroupOptions(List groupOptions) {
		this.groupOptions = groupOptions;
	}

	public ClassificationSchema_sdo getSelectedCategory() {
		return selectedCategory;
	}

	public void setSelectedCategory(ClassificationSchema_sdo selectedCategory) {
		this.selectedCategory = selectedCategory;
	}

	public ResourceGroup  getSelectedGroup() {
		return selectedGroup;
	}

	public void setSelectedGroup(ResourceGroup  selectedGroup) {
		this.selectedGroup = selectedGroup;
	}

	public ClassificationSchema_sdo getDummyCategory() {
		if (dummyCategory == null) {
			dummyCategory = SDOFactory.eINSTANCE.createClassificationSchema_sdo();
			dummyCategory.setName(ALL_CATEGORIES);
		}
		return dummyCategory;
	}

	public ResourceGroup  getDummyGroup() {
		if (dummyGroup == null) {
			dummyGroup = SDOFactory.eINSTANCE.createResourceGroup();
			dummyGroup.setName(ALL_COMMUNITIES);
		}
		return dummyGroup;
	}


	/**
	 * Builds a text query from the trimmed keyword and a facet selection for each dropdown not on
	 * its placeholder. It also composes a default name from the same parts. Trace: keyword "xml",
	 * type "Service", category "Finance", group "Team A" gives the formatted search message for
	 * "xml" + " in Service, Finance in Team A". Without the keyword the name is "Service, Finance
	 * in Team A". With nothing chosen it is the all-assets label.
	 */
	public String doAddSubscription() {
		List facetSelections = new ArrayList();
		List textQueries = new ArrayList();
		StringBuffer defaultName = new StringBuffer();
		if (getKeyword() != null && getKeyword().trim().length() > 0) {
			textQueries.add(getKeyword().trim());
			defaultName.append(MessageFormat.format(WebMessages.getString("mam_subscription_search"), new String[] {getKeyword().trim()})); //$NON-NLS-1$
		}
		// A selection whose name equals the placeholder label counts as no type filter. A real
		// type with exactly that name would be treated the same way.
		if (getSelectedType() != null && !getSelectedType().getName().equals(ALL_TYPES)) {
			// Facet values pass through FacetConverter first. The facet keys "fType",
			// "Classification" and "fGroup" must match the names the search index uses.
			FacetSelection typeSelection = new FacetSelection("fType", FacetConverter.convertFacetValue(getSelectedType().getName())); //$NON-NLS-1$
			facetSelections.add(typeSelection);
			if (defaultName.length() > 0)
				defaultName.append(" in "); //$NON-NLS-1$
			defaultName.append(getSelectedType().getName());
		}
		if (getSelectedCategory() != null && !getSelectedCategory().getName().equals(ALL_CATEGORIES)) {
			FacetSelection categorySelection = new FacetSelection("Classification", FacetConverter.convertFacetValue(getSelectedCategory().getName())); //$NON-NLS-1$
			facetSelections.add(categorySelection);
			if (defaultName.length() > 0)
				defaultName.append(", "); //$NON-NLS-1$
			defaultName.append(getSelectedCategory().getName());
		}
		if (getSelectedGroup() != null && !getSelectedGroup().getName().equals(ALL_COMMUNITIES)) {
			FacetSelection groupSelection = new FacetSelection("fGroup", FacetConverter.convertFacetValue(getSelectedGroup().getName())); //$NON-NLS-1$
			facetSelections.add(groupSelection);
			if (defaultName.length() > 0)
				defaultName.append(" in "); //$NON-NLS-1$
			defaultName.append(getSelectedGroup().getName());
		}

		if (defaultName.length() == 0)
			defaultName.append(ALL_ASSETS); 

		// A non-empty entered name wins over the default, even if it is only spaces. The same
		// facet list is passed for both facet arguments.
		SubscriptionManager.getInstance().addSearchSubscription(getRAMUser(), 
				getNewSubscriptionName().length() > 0 ? getNewSubscriptionName() : defaultName.toString(), 
						textQueries, 
						facetSelections, 
						facetSelections, 
						false, false, true,
						SubscriptionFrequency.DEFAULT_LITERAL);
		// Clears the cached rows so the new subscription appears on redisplay.
		subscriptions = null;
		return null;
	}


	public String getNewSubscriptionName() {
		return newSubscriptionName;
	}

	public void setNewSubscriptionName(String newSubscriptionName) {
		this.newSubscriptionName = newSubscriptionName;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
