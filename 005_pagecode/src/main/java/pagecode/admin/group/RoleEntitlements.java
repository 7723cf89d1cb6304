package pagecode.admin.group;

import com.ibm.faces.component.html.HtmlInputRowSelect;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.sdo.AbstractRoleTest;
import com.ibm.ram.repository.sdo.AggregationTest;
import com.ibm.ram.repository.sdo.ArtifactTypeTest;
import com.ibm.ram.repository.sdo.AssetOwnerTest;
import com.ibm.ram.repository.sdo.AssetRelationshipTest;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.AssetTypeTest;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.ClassificationTest;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.EntitlementTest;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ReposRoleEntitlement;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.RoleType;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.web.RAMImageRegistry;
import com.ibm.ram.repository.web.RAMmessageException;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.io.FileNotFoundException;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.component.html.HtmlSelectOneRadio;
import javax.faces.model.SelectItem;

import org.eclipse.emf.ecore.util.EcoreUtil;

import pagecode.PageCodeBase;

public class RoleEntitlements extends PageCodeBase {
	/**
	 * Class describing an entitlement entry.
	 *
	 */
	public class TableEntry {
		/**
		 * Entitlement 
		 */
		Entitlement entitlement;
		/**
		 * State flag.
		 */
		boolean selected;
		boolean disabled;
		
		private TableEntry(Entitlement e) {
			entitlement = e;
			// for default assignment
			switch(e.getValue()) {
			// Entries with value 0, 7 or 9 are shown disabled. getRepositoryEntitlements never
			// offers these values, so they only appear when the role already has them.
			case 0:
			case 7:
			case 9:
				disabled=true;
				break;
			default:
				disabled=false;
			}
		}
		public Entitlement getEntitlement() {
			return entitlement;
		}
		public void setEntitlement(Entitlement entitlment) {
			entitlement = entitlment;
		}
		public boolean isSelected() {
			return selected;
		}
		public void setSelected(boolean selected) {
			this.selected = selected;
		}
		public boolean isDisabled() {
			return disabled;
		}
		/**
		 * Ignores its argument, so the disabled state stays as the constructor set it.
		 */
		public void setDisabled(boolean b) {
			
		}
		public String getDescription() {
			// The bundle key is "entitlement.desc." followed by the entitlement name; getLabel
			// below uses the "entitlement.label." prefix in the same way.
			return CoreMessages.getString("entitlement.desc."+getEntitlement().getName());
				
		}
		public String getLabel() {
			return CoreMessages.getString("entitlement.label."+getEntitlement().getName());
			
		}
		public void setDescription(String desc) {}
	}
	/**
	 * Role tests class.
	 *
	 */
	public class TestEntry {
		/**
		 * Test contained in this entry.
		 */
		private AbstractRoleTest test;
		
		/**
		 * AND/OR role tests state.
		 */
		private String andOr = "and";
		/**
		 * NOT state.
		 */
		private String notString = "must be";
		/**
		 * Type of the tests. It is a bundle key
		 */
		private String testType;
		/**
		 * Test parameter value. 
		 */
		private Object selectedOption;
		
		/**
		 * Type specific options. For example a list of asset types in this repository.
		 */
		private List typeOptions;
		/**
		 * Selected state of the test
		 */
		private boolean selected;
		
		TestEntry(AbstractRoleTest test) {
			this.test = test;
			
			// The NOT state is kept as display text, and isNot compares against "must not be". The
			// strings here and in isNot must stay identical.
			if(test.isNot()) {
				setNotString("must not be");
			}
			if(test instanceof AssetTypeTest) {
				AssetTypeTest t = (AssetTypeTest)test;
				setTestType(TEST_LABEL_ASSET_TYPE);
				selectedOption = getAssetType(t.getTypeURI());
			}else if(test instanceof ClassificationTest){
				ClassificationTest t = (ClassificationTest)test;
				setTestType(TEST_LABEL_ASSET_CLASSIFICATION);
				selectedOption = getNodeDescriptor(t.getNodeDescriptorURI());
			}else if(test instanceof AssetOwnerTest){
				setTestType(TEST_LABEL_ASSET_OWNER);
			}
			else if(test instanceof ArtifactTypeTest){
				setTestType(TEST_LABEL_ARTIFACT_TYPE);
			}
			else if(test instanceof AggregationTest){
				AggregationTest t = (AggregationTest)test;
				setTestType(TEST_LABEL_AGGREGATION);
				if(t.isAnd())
					setAndOr("and");
				else
					setAndOr("or");
			}else if(test instanceof EntitlementTest){
				setTestType(TEST_LABEL_ENTITLMENT);
			}else if(test instanceof AssetRelationshipTest) {
				// An empty type makes getTestOptions fall back to the single "role_test_none"
				// option.
				setTestType("");
			}else {
				// Any other test class is rejected with a message, so every new AbstractRoleTest
				// subclass needs a branch here.
				throw new RAMmessageException(WebMessages.getString("form_admin_role_bean_14"));
			}
			// getTestOptions never returns an empty list, because it adds a "role_test_none"
			// placeholder, so get(0) below cannot fail.
			typeOptions = getTestOptions(getTestType());
			// selectedOption is still null when the stored URI matched nothing, or when the test
			// type has no parameter.
			if(selectedOption==null) { //default to the first option
				selectedOption  = ((SelectItem)typeOptions.get(0)).getValue();
			}
		}
		private AssetType getAssetType(String typeURI) {
			AssetType at[] = getAssetTypes();
			for(int i=0; i<at.length; i++) {
				if(at[i].getURI().equals(typeURI))
					return at[i];
			}
			// No asset type has this URI; the constructor then falls back to the first option.
			return null;
		}
		private NodeDescriptor getNodeDescriptor(String uri) {
			Iterator iter = getTestOptions(TEST_LABEL_ASSET_CLASSIFICATION).iterator();
			while(iter.hasNext()) {
				Object value = ((SelectItem)iter.next()).getValue();
				if(value instanceof NodeDescriptor) {
					NodeDescriptor nd = (NodeDescriptor)value;
					// The URI is built the same way addRoleTest stores it, so a stored
					// classification test finds its node again.
					if(Utilities.getClassificationSchemaURIString(EcoreUtil.getURI(nd), nd).equals(uri)) 
						return nd;
				}
					
			}
			return null;
		}
		public String getTestType() {
			return testType;
		}
		public String getTestTypeDisplayName() {
			return WebMessages.getString(testType);
		}
		
		public void setTestType(String type) {
			testType = type;
		}
		public boolean isNot() {
			return notString.equals("must not be");
		}
		
		public boolean isSelected() {
			return selected;
		}
		public void setSelected(boolean selected) {
			this.selected = selected;
		}
		/**
		 * @return Returns test
		 */
		public AbstractRoleTest getTest() {
			return test;
		}
		public String getAndOr() {
			return andOr;
		}
		public void setAndOr(String andFlag) {
			this.andOr = andFlag;
		}
		
		/**
		 * @return Returns typeOptions.
		 */
		public List getTypeOptions() {
			return typeOptions;
		}
		/**
		 * @param typeOptions The typeOptions to set.
		 */
		public void setTypeOptions(List typeOptions) {
			this.typeOptions = typeOptions;
		}
		
		/**
		 * @return Returns selectedOption.
		 */
		public Object getSelectedOption() {
			return selectedOption;
		}
		/**
		 * @param selectedOption The selectedOption to set.
		 */
		public void setSelectedOption(Object selectedOption) {
			this.selectedOption = selectedOption;
		}
		/**
		 * @return Returns notString.
		 */
		public String getNotString() {
			return notString;
		}
		/**
		 * @param notString The notString to set.
		 */
		public void setNotString(String notString) {
			this.notString = notString;
		}
	}
	
	private RepositoryRole role;
	private ResourceGroup group;
	
	/* All entitlments= repository entitlments+role entitlments 
	 * Role entitlments hold a list of entitlemnts assigned to a role.
	 * Repository entitlments hold a list of entitlemnts available.*/
	private TableEntry[] roleEntitlements;
	private TableEntry[] repositoryEntitlements;
	private TableEntry[]  allEntitlements;
	
	private TestEntry[] testEntries;
	/**
	 * Root test holding test entries as sub tests.
	 */
	private TestEntry testsRoot;
	
	/**
	 * Test to ad to the role.
	 */
	private TestEntry newTest;
	
	/**
	 * Combo box to chose test type for a new test.
	 */
	private HtmlSelectOneMenu newTestTypecomponent;
	/**
	 * Key prefix to store role in the session.
	 */
	private static final String REPOSITORY_ROLE_KEY="role";
	/**
	 * Key prefix to store roleEntitlemnts in the session.
	 */
	private static final String REPOSITORY_ROLE_ENTITLMENTS_KEY="roleEntitlments";
	
	/**
	 * Test labels
	 */
	private static final String TEST_LABEL_ASSET_OWNER="role_test_asset_owner";
	private static final String TEST_LABEL_ASSET_TYPE="role_test_asset_type";
	private static final String TEST_LABEL_ASSET_CLASSIFICATION="role_test_asset_category";
	private static final String TEST_LABEL_ARTIFACT_TYPE="role_test_artifact_type";
	private static final String TEST_LABEL_AGGREGATION="role_test_aggregation_type";
	private static final String TEST_LABEL_ENTITLMENT="role_test_permission_type";
	private SelectItem []testLabels = new SelectItem[] {
		new SelectItem(TEST_LABEL_ASSET_TYPE, WebMessages.getString(TEST_LABEL_ASSET_TYPE)),
		new SelectItem(TEST_LABEL_ASSET_CLASSIFICATION, WebMessages.getString(TEST_LABEL_ASSET_CLASSIFICATION)),
	};
	
	/**
	 * Test type options. Mapped for efficiency. The map is stored
	 * in the JSF root view component object.
	 */
	private HashMap options;
	
	/**
	 * All asset types in the repository.
	 */
	private AssetType []assetTypes;
	
	protected HtmlSelectOneRadio andOrRadios;
	protected HtmlInputRowSelect usercheckbox;
	
	/**
	 * Check whether the user has the admin entitlement for the group.
	 * 
	 * @return null
	 */
	public String checkRender() {
		// Throws when the user lacks ADMIN on the group. Returning null keeps the page rendering.
		getRAMUser().assertEntitled(getGroup(), Entitlement.ADMIN_LITERAL);
		return null;
	}
	/*##############*/
	/*   Entitlements  */
	/*##############*/
	
	/**
	 * Get a list of role assigned entitlments. If not present, it creates one and caches it.
	 * 
	 * @return role assigned entitlements
	 */
	private TableEntry[] getRoleEntitlments() {
		// Built once per bean instance; resetContext clears it.
		if(roleEntitlements==null) {
			List ent = getRole().getReposRoleEntitlement();			
			List roleEntitlements = new ArrayList();
			Iterator it=ent.iterator();
			while(it.hasNext()){
				ReposRoleEntitlement rre = (ReposRoleEntitlement)it.next();
				roleEntitlements.add(new TableEntry(rre.getEntitlement()));
			}
			this.roleEntitlements = (TableEntry[])roleEntitlements.toArray(new TableEntry[ roleEntitlements.size()]); 
		}
		return roleEntitlements;
	}
	
	
/**
 * Return a list of entitlements to show in role entitlement table.
 * 
 * @return a list of all entitlements 
 */
	public TableEntry[] getAllEntitlements() {
		if(allEntitlements==null) {
			allEntitlements = retrieveEntitlments(getRole().getId());
		}
		// The session lookup above returns null on the first visit for this role id. The merged
		// table is then built once and stored in the session, so later requests reuse the user's
		// checkbox state instead of rebuilding it from the role.
		if(allEntitlements == null) {
			//load role entitlements + repository entitlemnts and then merge.
			TableEntry[] assignedEntries = getRoleEntitlments();
			TableEntry[] repositoryEntries = getRepositoryEntitlements();
			// Entitlements already on the role start checked and the remaining repository
			// entitlements start unchecked. canUpdateEntitlements reads only this selected flag.
			for(int i=0; i<assignedEntries.length; i++){
				assignedEntries[i].setSelected(true);
			}
			List allEntries = new ArrayList(Arrays.asList(assignedEntries));
			allEntries.addAll(Arrays.asList(repositoryEntries));
			// Sorting after the merge interleaves assigned and unassigned entries by label, so
			// position in the table says nothing about assignment.
			sortEntitlements(allEntries);
			allEntitlements = (TableEntry[])allEntries.toArray(new TableEntry[allEntries.size()]);
			storeEntitlments(getRole().getId());
		}
		return allEntitlements;
	}
	
	/**
	 * Sort entitlements base on label.
	 * 
	 * @param entitlements are a list of entitlements to sort
	 */
	private void sortEntitlements(List entitlements) {
		Collections.sort(entitlements,new Comparator() {
			// A locale Collator sorts labels by the user's language rules rather than by character
			// code.
			Collator c = Collator.getInstance(getLocale());
				public int compare(Object o1,Object o2) {
					RoleEntitlements.TableEntry e1=(RoleEntitlements.TableEntry)o1;
					RoleEntitlements.TableEntry e2=(RoleEntitlements.TableEntry)o2;
					return c.compare(e1.getLabel(),e2.getLabel());
				}
				
			});
	}
	/**
	 * Test whether an entitlement is assigned to a role.
	 * 
	 * @param e is assigned entitlement
	 * @param list is a list of role assigned entitlement
	 * @return true is role has been assign entitlement
	 */
	private boolean existEntitlment(Entitlement e,TableEntry[] list) {
		for(int i=0; i<list.length; i++) {
			// Matches on numeric value rather than object identity.
			if(list[i].entitlement.getValue() == e.getValue())
				return true;
		}		
		return false;
	}
	/**
	 * Test whether role name is duplicated.
	 * 
	 * @return true if name exists
	 */
	private boolean isDuplicateName(){
		// Names are compared ignoring case. The role's own id is skipped, so re-saving or changing
		// only the case of its name passes. A new role has id -1 and is compared against every
		// existing role.
		RepositoryRole gr[]=com.ibm.ram.repository.security.SecurityManager.getManager().getRoles(getGroup());
		int id=getRole().getId();
		
		for(int i=0;i<gr.length;i++){
			if(gr[i].getId()!=id && gr[i].getName().equalsIgnoreCase(getRole().getName()))
				return true;
		}
		return false;
	}
	/**
	 * Get a list of all possible entiltlemnts for a repository.
	 * 
	 * @return a list of all possible entiltlemnts.
	 */
	private TableEntry[] getRepositoryEntitlements() {		
		
		if(repositoryEntitlements == null) {
				List result = new ArrayList(Entitlement.VALUES.size());
				for(Iterator iter = Entitlement.VALUES.iterator(); iter.hasNext();) {
					Entitlement e = (Entitlement)iter.next();
					switch(e.getValue()) {
					// entitlements that are never offered for assignment
					case 0:
					case 1:
					case 7:
					case 9:
					case 10:
					case 11:
					case 12:
						break;
					default:
						// Values already assigned to the role are skipped, so the merged table
						// never lists an entitlement twice.
						if(!existEntitlment(e,getRoleEntitlments())) 
							result.add(e);						
					}
				}
				repositoryEntitlements = new TableEntry[result.size()];
				for(int i=0;i<result.size();i++){
					repositoryEntitlements[i] = new TableEntry((Entitlement)result.get(i));
				}			
		}
		return repositoryEntitlements;		
	}
	/*##############*/
	/*    Role        */
	/*##############*/
	/**
	 * Loads or creates a new role.
	 * 
	 * @return returns a loaded or created role
	 */
	public RepositoryRole getRole() {
		if(role == null) {
			role = retrieveRole();
		}
		return role;
	}
	
	private RepositoryRole retrieveRole() {
		RepositoryRole role = null;
		// A missing or empty "rid" means a new role is being created.
		String roleId = getRAMContext("rid");
		if(roleId!=null && roleId.length()>0 ) {
			//load role
			role = (RepositoryRole)getSessionScope().get(new StringBuffer(REPOSITORY_ROLE_KEY).append(roleId).toString());
			if(role == null) {
				role = getRAMRole(getGroup());
				storeRole(role);
			}
		} else {
			//new role
			role = com.ibm.ram.repository.security.SecurityManager.getManager().createGroupRole(getRAMUser(), getGroup());
			// -1 marks a role not yet saved, so a new role's session keys are "role-1" and
			// "roleEntitlments-1".
			role.setId(-1);
			storeRole(role);
		}
		
		return role;
	}
	
	private void storeRole(RepositoryRole role) {
		getSessionScope().put(new StringBuffer(REPOSITORY_ROLE_KEY).append(role.getId()).toString(),role);
	}
	
	private void clearRole(int roleId){
		getSessionScope().remove(new StringBuffer(REPOSITORY_ROLE_KEY).append(roleId).toString());
		getSessionScope().remove(new StringBuffer(REPOSITORY_ROLE_ENTITLMENTS_KEY).append(roleId).toString());
	}
	private void storeEntitlments(int id) {
		getSessionScope().put(new StringBuffer(REPOSITORY_ROLE_ENTITLMENTS_KEY).append(id).toString(),allEntitlements);
	}
	private TableEntry[]retrieveEntitlments(int id){
	return	(TableEntry[])getSessionScope().get(new StringBuffer(REPOSITORY_ROLE_ENTITLMENTS_KEY).append(id).toString());
	}
	
	public void setRole(RepositoryRole role) {
	}
	
	/*##############*/
	/*    Group       */
	/*##############*/
	
	public ResourceGroup getGroup() {
		if(group ==null) {
			group = getRAMGroup();
		}
		return group;
	}
	
	public void setGroup(ResourceGroup group) {
		this.group = group;
	}
	/**
	 * Reset local and remove content from the session context.
	 *
	 */
	private void resetContext() {
		// Must run before role is set to null, since the session keys are built from the role id.
		clearRole(role.getId());
		group = null;
		role = null;
		repositoryEntitlements=null;
		roleEntitlements = null;
		testEntries = null;
		newTest = null;
		testsRoot = null;
	}
	
	/**
	 * Test whether we can update the role. It verifies that the selected entitlements
	 * include the entitlements they depend on.
	 * 
	 * @param entitlements is a return list of selected entitlments. Use this list to update the role in update method. 
	 * @return true we can update
	 */
	private boolean canUpdateEntitlements(List entitlements) {
		//get a list of selected entitlements
		TableEntry entries[] = getAllEntitlements();
		// Indexed by Entitlement.getValue(), so every entitlement value must be below
		// Entitlement.VALUES.size(); a larger value would throw ArrayIndexOutOfBoundsException.
		boolean selected[] = new boolean[Entitlement.VALUES.size()];
		// The caller's list is cleared first, so afterwards it holds exactly the selected
		// entitlements, in table order, ready for updateRole.
		entitlements.clear();
		for(int i=0; i<entries.length; i++) {
			Entitlement entitlement = entries[i].getEntitlement();
			
			if(entries[i].isSelected()) {
				selected[entitlement.getValue()] = true;
				entitlements.add(entitlement);
			}
		}
		
		// Dependency rules on entitlement values: 6 needs 3, 13 and 14; otherwise 14 needs 3 and
		// 13; otherwise 13 needs 3. Because of the else-if chain, only the rule for the highest of
		// 6, 14 and 13 is checked. A failure adds one error message and blocks the update.
		if(selected[6]) {
			if( !(selected[3] &&
					selected[13] &&
					selected[14])) {
				getFacesContext().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, MessageFormat.format(WebMessages.getString("form_admin_role_bean_16"), new String[] {
						CoreMessages.getString("entitlement.label.DownloadAsset"), 
						CoreMessages.getString("entitlement.label.SearchAsset"),
						CoreMessages.getString("entitlement.label.ReadAssetDetail"),
						CoreMessages.getString("entitlement.label.BrowseAsset")																																	
																													  }) 
						, null)); 
				return false;
			}
		}else if(selected[14]) {
			if(!(selected[3] &&
					selected[13])) {
				getFacesContext().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, MessageFormat.format(WebMessages.getString("form_admin_role_bean_17"), new String[] {
						CoreMessages.getString("entitlement.label.BrowseAsset"), 
						CoreMessages.getString("entitlement.label.SearchAsset"),
						CoreMessages.getString("entitlement.label.ReadAssetDetail")																																	
																													  }) 
						, null)); 
				return false;
			}
		}else if(selected[13]) {
			if(!selected[3]) {
				getFacesContext().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, MessageFormat.format(WebMessages.getString("form_admin_role_bean_18"), new String[] {
						CoreMessages.getString("entitlement.label.ReadAssetDetail"),
						CoreMessages.getString("entitlement.label.SearchAsset")
																													  }) 
						, null)); 
				return false;
			}
		} 
		
		return true;
	}
	/**
	 * Update AND/OR based on radio button.
	 *
	 */
	private void updateAndOr() {
		TestEntry te = getTestsRoot();
		RepositoryRole role = getRole();
		AbstractRoleTest test = role.getRoleTest();
		// The AND/OR choice from the root entry only applies when the top-level test is an
		// aggregation.
		if(test!=null && test instanceof AggregationTest) {
			((AggregationTest)test).setAnd(te.getAndOr().equals("and"));
		}
	}
	/**
	   * Test whether a test is already contained in the root test.
	   *
	   * @param rootTest root test, searched recursively if it is an aggregation.
	   * @param t test to look for.
	   * @return true if an equal test exists
	   */
	private boolean isDuplicateRoleTest(AbstractRoleTest rootTest, AbstractRoleTest t){
		// Aggregations are searched recursively. Leaf tests only match tests of the same concrete
		// class. Asset type and classification tests compare their URIs. Any second asset owner
		// test counts as a duplicate, and other leaf classes never match.
		if(rootTest instanceof AggregationTest){
			List tests = ((AggregationTest)rootTest).getTests();
			for(int i=0;i<tests.size();i++){
				if(isDuplicateRoleTest((AbstractRoleTest)tests.get(i),t))
					return true;
			}
			return false;
		}else{
			if(rootTest.getClass() == t.getClass()) {
				if(t instanceof AssetTypeTest){
					if(((AssetTypeTest)rootTest).getTypeURI().equals(((AssetTypeTest)t).getTypeURI()))
						return true;
				}else if(t instanceof ClassificationTest){
					if (((ClassificationTest)rootTest).getNodeDescriptorURI().equals(((ClassificationTest)t).getNodeDescriptorURI()))
						return true;
				}else if(t instanceof AssetOwnerTest){
					return true;
				}			
			}
			return false;
		}		
	}
	/**
	 * Add a new test to the role tests unless an equal test already exists.
	 * 
	 * @return null
	 */
	public String addRoleTest() {
		String type = getSelectedNewTestType();
		AbstractRoleTest test =null;
		if(type.equals(TEST_LABEL_ASSET_TYPE)) {
			test = SDOFactory.eINSTANCE.createAssetTypeTest();
			test.setNot(newTest.isNot());
			AssetType at = (AssetType)newTest.getSelectedOption();
			((AssetTypeTest)test).setTypeURI(at.getURI());
		} else if(type.equals(TEST_LABEL_ASSET_CLASSIFICATION)) {
			test = SDOFactory.eINSTANCE.createClassificationTest();
			test.setNot(newTest.isNot());
			if(!(newTest.getSelectedOption() instanceof NodeDescriptor))
				return null;
			NodeDescriptor nd = (NodeDescriptor)newTest.getSelectedOption();
			((ClassificationTest)test).setNodeDescriptorURI(Utilities.getClassificationSchemaURIString(EcoreUtil.getURI(nd), nd));
		} else if(type.equals(TEST_LABEL_ASSET_OWNER)) {
			test = SDOFactory.eINSTANCE.createAssetOwnerTest();
			test.setNot(newTest.isNot());
		}else {
			throw new RAMmessageException(WebMessages.getString("form_admin_role_bean_20"));
		}
		//test wether it exists in the list
		if(!isDuplicateRoleTest(getRole().getRoleTest(),test)) {
			RepositoryRole role = getRole();
			Object roleTest = role.getRoleTest();
			// An entitlement test at the root is replaced by the new test rather than combined
			// with it.
			if(roleTest instanceof EntitlementTest) {
				roleTest = test;
			}else if(!(roleTest instanceof AggregationTest)) {
				AggregationTest at = SDOFactory.eINSTANCE.createAggregationTest();
				at.getTests().add((AbstractRoleTest) roleTest);
				at.getTests().add(test);
				roleTest = at;
			}else {
				((AggregationTest)roleTest).getTests().add(test);
			}
			role.setRoleTest((AbstractRoleTest)roleTest);
		}
		// Cleared even when the test was a duplicate, so the table is rebuilt from the role.
		testEntries=null;
		return null;
	}
	
	/**
	 * Delete selected tests from the list. If a role has one test, set role test to null.
	 * Otherwise, remove test from the list of aggregation test or set single test to be
	 * role test.
	 * 
	 * @return null
	 */
	public String deleteRoleTests() {
		TestEntry te[] = getTestEntries();
		RepositoryRole role = getRole();
		Object roleTest = role.getRoleTest();
		boolean delete = false;
		List tests;
		// A non-aggregate root is treated as a one-element list, so one removal path serves both
		// shapes.
		if(!(roleTest instanceof AggregationTest)) {
			tests = new ArrayList(1);
			tests.add(roleTest);
		}else {
			tests = new ArrayList(((AggregationTest)roleTest).getTests());
		}
		for(int i=0; i<te.length; i++) {
			if(te[i].isSelected()) {
				AbstractRoleTest test = te[i].getTest();
				// Removal matches the role's own test objects held by the entries from
				// getTestEntries.
				tests.remove(test);
				delete=true;
			}
		}
		if(delete) {
			// No tests left clears the role test. One left becomes the root unless it already is.
			// Two or more stay in an aggregation, and a new one is created if the root was not an
			// aggregation.
			if(tests.size()==0) {
				//remove test
				roleTest = null;
			}else if(tests.size()==1) {
				// remove aggregation set single test
				if(tests.get(0) != roleTest)
					roleTest = (AbstractRoleTest)tests.get(0);
			}else {
				if(!(roleTest instanceof AggregationTest)) {
					roleTest = SDOFactory.eINSTANCE.createAggregationTest();
					((AggregationTest)roleTest).getTests().addAll(tests);
				}else {
					AggregationTest at = (AggregationTest)roleTest;
					at.getTests().clear();
					at.getTests().addAll(tests);
				}	
			}
			role.setRoleTest((AbstractRoleTest)roleTest);
			testEntries=null;
		}
		return null;
	}
	/*##############*/
	/*    Updates     */
	/*##############*/
	/**
	 * Update role entitlemnets.
	 * 
	 *
	 */
	public String updateRole() {
		// Checks run in order: duplicate name, required name, required description, then
		// entitlement dependencies. The first failure returns null to stay on the page with its
		// message.
		if(isDuplicateName()){
			getFacesContext().addMessage(null,new FacesMessage(FacesMessage.SEVERITY_ERROR,MessageFormat.format(WebMessages.getString("errorMessage_role_exists"),getRole().getName()),null));
			return null;
		}
		
		if(getRole().getName()==null || getRole().getName().length()==0) {
			getFacesContext().addMessage("form1:inputName",new FacesMessage(FacesMessage.SEVERITY_ERROR,WebMessages.getString("javax.faces.component.UIInput.REQUIRED"),null));
			return null;
		}
		
		if(getRole().getDescription()==null || getRole().getDescription().length()==0) {
			getFacesContext().addMessage("form1:descriptionID",new FacesMessage(FacesMessage.SEVERITY_ERROR,WebMessages.getString("javax.faces.component.UIInput.REQUIRED"),null));
			return null;
		}
		
		List entitlements = new ArrayList();
		if(canUpdateEntitlements(entitlements)){
			updateAndOr();
			// Tests are only written for regular roles; see isNoUpdateTests.
			com.ibm.ram.repository.security.SecurityManager.getManager().updateRole(getRAMUser(), getRole(),(Entitlement[])entitlements.toArray(new Entitlement[entitlements.size()]),!isNoUpdateTests());
			// Clearing the session after saving makes the next visit reload the role from the
			// repository.
			resetContext();
			return "manageRoles";
		}else
			return null;
	}
	
	public String cancelUpdate() {
		resetContext();
		return "manageRoles";
	}
	public String getEntitlementImage(){
		return RAMImageRegistry.getImagePath(6);
	}
	public String getDisabledCheckedBox(){
		return RAMImageRegistry.getImagePath(16);
	}
public String getDisabledUncheckedBox(){
	return RAMImageRegistry.getImagePath(17);
		}
	public void setEntitlementImage(String s){}
	/*##############*/
	/*	      Type Tests       */
	/*##############*/
	
	/**
	 * @return Returns testLabels.
	 */
	public List getTestTypes() {
		// Only asset type and classification tests are offered in the new-test combo box.
		return Arrays.asList(testLabels);
	}
	
	public void setTestTypes() {
		
	}
	/**
	 * Get a test label for a new test. This label is used to select option for the
	 * new test in combo box.
	 * 
	 * @return a test label or null
	 */
	private String getSelectedNewTestType() {
		// newTest is built once per bean. Its type comes from the combo box's submitted value, or
		// else the first entry of testLabels. Any unrecognised value gives an asset type test.
		if(newTest==null) {
			String selectedNewTestType = (String)newTestTypecomponent.getSubmittedValue();
			if(selectedNewTestType == null) { //get default value
					selectedNewTestType = (String)((SelectItem)getTestTypes().get(0)).getValue(); 
			}
			if(selectedNewTestType.equals(TEST_LABEL_ASSET_CLASSIFICATION)) { 
				newTest = new TestEntry(SDOFactory.eINSTANCE.createClassificationTest());
			}else if(selectedNewTestType.equals(TEST_LABEL_ASSET_OWNER)) {
				newTest = new TestEntry(SDOFactory.eINSTANCE.createAssetOwnerTest());
			} else if(selectedNewTestType.equals(TEST_LABEL_ARTIFACT_TYPE)) {
				newTest = new TestEntry(SDOFactory.eINSTANCE.createArtifactTypeTest());
			} else 
				newTest = new TestEntry(SDOFactory.eINSTANCE.createAssetTypeTest());
		}
		return newTest.getTestType();
	}
	/**
	 * Add classification schema tree node to the list.
	 * The hierarchy of the nodes represent schema tree structure.
	 * 
	 * @param prefix is tree node prefix.
	 * @param d is a descriptor to transform into the test
	 * @param options is a list to store transform descritors into tests
	 */
	private void addDescriptorNodes(String prefix,Descriptor d, List options) {
		if(d instanceof NodeDescriptor) {
			// Builds a path-style label from the schema name; for example, schema "S" with node
			// "A" and child "B" gives "S/A" and "S/A/B". Only NodeDescriptor instances and their
			// children are added.
			String name = prefix + "/" + d.getName();
			options.add(new SelectItem(d, name));
			for(Iterator iter = ((NodeDescriptor)d).getSpecific().iterator(); iter.hasNext();) {
				addDescriptorNodes(name, (Descriptor)iter.next(), options);
			}
		}
	}
	private List getTestOptions(String testType) {	
		// The option lists are cached in the view root under "testOptions". They last for the
		// current view and are shared by every TestEntry; a new view rebuilds them.
		options=(HashMap)getFacesContext().getViewRoot().getAttributes().get("testOptions");
		if(options==null){
			options = new HashMap(4);
			getFacesContext().getViewRoot().getAttributes().put("testOptions",options);
		}
			
		List values = (List)options.get(testType);
		if(values != null)
			return values;
		
		values = new ArrayList();
		if(testType.equals(TEST_LABEL_ASSET_TYPE)) {
			AssetType at[] = getAssetTypes();
			for(int i=0; i<at.length; i++) {
				values.add(new SelectItem(at[i], at[i].getName()));
			}
		} else if(testType.equals(TEST_LABEL_ASSET_CLASSIFICATION)) {
			//store an entry for each descriptor only.
			RAMDataRoot root = getRAMRepositoryAccess().getAllClassificationSchemas();
			for(Iterator iter = root.getClassificationSchemas().iterator(); iter.hasNext();){
				ClassificationSchema_sdo s = (ClassificationSchema_sdo)iter.next();
				String sname = s.getName();				
				ClassificationSchema schema; // the unserialized classification schema
				try {
					schema = getRAMRepositoryAccess().getClassificationSchemaFromSchemaXMI(s, true);
				} catch (FileNotFoundException | com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException e) {
					throw new RAMmessageException(e.getLocalizedMessage());
				}
				
				for(Iterator iterator = schema.getDescriptor().iterator(); iterator.hasNext();){
					Descriptor d =(Descriptor)iterator.next();
					addDescriptorNodes(sname,d,values);
				}
			}
		} else if(testType.equals(TEST_LABEL_ASSET_OWNER)) {
			values.add(new SelectItem("Asset owner", WebMessages.getString(TEST_LABEL_ASSET_OWNER)));
		}
		
		
		// This placeholder keeps the list non-empty, which the TestEntry constructor relies on.
		if(values.size()==0)
			values.add(new SelectItem("role_test_none", WebMessages.getString("role_test_none")));
		
		// Lists are cached even when they hold only the placeholder.
		options.put(testType, values);
		
		return values;
	}
	
	public TestEntry[] getTestEntries() {
		if(testEntries == null) {
			List entries = new ArrayList();
			AbstractRoleTest test = getRole().getRoleTest();
			// testsRoot wraps the top-level test itself, including an aggregation, and carries its
			// AND/OR state.
			testsRoot = new TestEntry(test);
			if(test instanceof AggregationTest) {
				AggregationTest at = (AggregationTest)test;
				for(Iterator iter = at.getTests().iterator(); iter.hasNext();) {
					AbstractRoleTest t = (AbstractRoleTest)iter.next();
					//Filter entitlement tests
					if(!(t instanceof EntitlementTest))
						entries.add(new TestEntry(t));
				}
			}else if(!(test instanceof EntitlementTest) && !getRole().isAssetRelationship())
				entries.add(new TestEntry(test));
			
			testEntries = (TestEntry[])entries.toArray(new TestEntry[entries.size()]);
	
		}
		return testEntries;
	}
	/**
	 * Do not remove or your page will stop working.
	 * Never call this.
	 */
	public void setTestEntries(TestEntry[]entries) {
		
	}
	
	/**
	 * It returns testEntries length. It is used outside of Java.
	 * @return test entries ct.
	 */
	public int getTestEntriesCt() {
		return getTestEntries().length;
	}
	
	/**
	 * It returns a list of asset types.
	 * 
	 * @return a list of asset types
	 */
	private AssetType[] getAssetTypes() {
		if(assetTypes==null) {
			List l = AssetTypeManager.getInstance().getAssetTypes();
			assetTypes = (AssetType[])l.toArray(new AssetType[l.size()]);
		}
		return assetTypes;
	}
	
	public TestEntry getTestsRoot() {
		// getTestEntries sets testsRoot as a side effect.
		if(testsRoot == null)
			getTestEntries(); //also builds testsRoot
		return testsRoot;
	}
	public void setTestsRoot(TestEntry testsRoot) {
		
	}
	public TestEntry getNewTest() {
		if(newTest==null)
			getSelectedNewTestType();
		return newTest;
	}
	public void setNewTest(TestEntry newTest) {
		
	}
	public boolean isNoUpdateTests() {
		// True for every role type except REGULAR_LITERAL; updateRole then asks the security
		// manager not to update tests.
		if(getRole().getRoleType() != RoleType.REGULAR_LITERAL)
			return true;
		return false;
	}
	public void setNoUpdateTests(boolean t) {
		
	}
	public HtmlSelectOneRadio getAndOrRadios() {
		return andOrRadios;
	}
	public void setAndOrRadios(HtmlSelectOneRadio andOrRadios) {
		this.andOrRadios = andOrRadios;
	}
	public HtmlInputRowSelect getUsercheckbox() {
		return usercheckbox;
	}
	public void setUsercheckbox(HtmlInputRowSelect usercheckbox) {
		this.usercheckbox = usercheckbox;
	}

	public HtmlSelectOneMenu getNewTestTypecomponent() {
		return newTestTypecomponent;
	}
	public void setNewTestTypecomponent(HtmlSelectOneMenu newTestTypecomponent) {
		this.newTestTypecomponent = newTestTypecomponent;
	}
	
}
