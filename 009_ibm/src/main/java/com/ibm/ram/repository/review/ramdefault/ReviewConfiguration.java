/*
 * Holds a review configuration's inclusion conditions, name, description, publish and privacy
 * flags and review board users, and converts them to and from a key/value map. The map constructor
 * rebuilds ReviewConditionSet objects from one of two formats: separate asset type and category
 * keys, or encoded strings under KEY_CONDITION_SETS. contributeToSerializeMap writes only the
 * encoded form, so a map written here is read back through the second path. Each
 * ReviewConditionSet keeps its asset type condition at index 0, followed by its category
 * conditions. matches() tests an asset's type and manifest classification against those
 * conditions.
 */
package com.ibm.ram.repository.review.ramdefault;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Classification;
import com.ibm.ram.defaultprofile.DescriptorGroup;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.security.IUserInformation;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Used to manage data stored and retrieved to / from Asset Config store for Review inclusion conditions
 * 
 */
public class ReviewConfiguration extends UserAndUserGroupConfiguration {

	/**
	 * Map keys read by the map constructor and written by contributeToSerializeMap; changing any
	 * literal stops maps written earlier from being read back.
	 */
	private static final String KEY_NAME = "KEY_NAME"; //$NON-NLS-1$
	private static final String KEY_DESCRIPTION = "KEY_DESCRIPTION"; //$NON-NLS-1$
	/**
	 * The stored key text is KEY_CONDITIONS_SETS, which differs from the constant's name; maps
	 * depend on the literal.
	 */
	private static final String KEY_CONDITION_SETS = "KEY_CONDITIONS_SETS"; //$NON-NLS-1$
	/**
	 * KEY_CONDITION_ASSETTYPE and KEY_CONDITION_CLASSIFICATION are only read here, never written;
	 * contributeToSerializeMap encodes conditions under KEY_CONDITION_SETS instead.
	 */
	private static final String KEY_CONDITION_ASSETTYPE = "KEY_CONDITION_ASSETTYPE"; //$NON-NLS-1$
    private static final String KEY_CONDITION_CLASSIFICATION = "KEY_CONDITION_CLASSIFICATION"; //$NON-NLS-1$
	private static final String KEY_AUTOPUBLISH = "KEY_AUTOPUBLISH"; //$NON-NLS-1$
	private static final String KEY_PRIVATEREVIEWS = "KEY_PRIVATEREVIEWS"; //$NON-NLS-1$
	private static final String KEY_REVIEWBOARDENABLED = "KEY_REVIEWBOARDENABLED"; //$NON-NLS-1$
	private static final String KEY_REVIEWBOARDUSERS = "KEY_REVIEWBOARDUSERS"; //$NON-NLS-1$

    
    /**
     * An AND of conditions: one asset type condition at index 0 and any number of category
     * conditions, all of which must hold.
     */
    public static class ReviewConditionSet
    {
        /**
         * Raw List of ReviewCondition; the constructor puts the asset type condition at index 0,
         * and neither add nor remove moves it.
         */
        private List conditions;
        /**
         * Marker used as the asset type id of a set that accepts any type; the map constructor
         * turns it back into a null asset type condition.
         */
        public static final String ANY_TYPE_CONDITION_ID = "ANY"; //$NON-NLS-1$
        /**
         * True only when the constructor got no asset type condition; matches() then accepts every
         * asset type.
         */
        private boolean anyAssetType = false;
        
        /**
         * Copies categoryConditions into a new list, then inserts the asset type condition at the
         * front. A null asset type condition becomes a default ReviewCondition whose id is AT:ANY,
         * so the set still has a condition at index 0 and serializes as AT:ANY.
         */
        public ReviewConditionSet ( ReviewCondition assetTypeCondition, List categoryConditions )
        {
            this.conditions = new ArrayList();
            if ( categoryConditions != null )
                conditions.addAll(categoryConditions);
            if ( assetTypeCondition != null )
                conditions.add(0, assetTypeCondition);
            else
            {
                this.anyAssetType = true;
                conditions.add(0, new ReviewCondition());
            }        
        }
        
        /**
         * Appends after the existing conditions, so the asset type condition stays at index 0; no
         * duplicate check is made.
         */
        public void addReviewCondition ( ReviewCondition reviewCondition )
        {
            conditions.add(reviewCondition);
        }
        
        /**
         * Removes the first condition with the given id but refuses to remove the asset type
         * condition. It returns true only in that refused case; it returns false when a category
         * condition was removed, when nothing matched, or when the id is null.
         */
        public boolean removeReviewCondition ( String conditionID )
        {
            boolean retVal = false;
            
            if ( conditionID != null )
            {
                ReviewCondition condition;
                for ( Iterator i = conditions.iterator(); i.hasNext(); )
                {
                    condition = (ReviewCondition)i.next();
                    if ( conditionID.equals(condition.getId()) )
                    {
                        if ( condition.isConditionType(ReviewCondition.CONDITION_TYPE_ASSETTYPE) )
                            retVal = true;
                        else
                            this.conditions.remove(condition);
                        
                        // The list was changed directly rather than through the iterator, so the
                        // loop must stop here; calling next() again would throw
                        // ConcurrentModificationException.
                        break;
                    }
                        
                }
            }
            
            return retVal;
        }
        
        public List getConditions() { return this.conditions; }
        
        /**
         * Returns 0 when the list is null.
         */
        public int getConditionsCount()
        {
            if ( getConditions() == null )
                return 0;
            else
                return getConditions().size();
        }
        
        public boolean isAnyAssetType()
        {
            return anyAssetType;
        }
        
        /**
         * Returns true when the asset type condition is met and every category condition is met.
         * The asset type is met by an any-type set, or when the condition's AssetType has the same
         * URI as assetType. A null assetType leaves it unmet, so only any-type sets can match it.
         * A missing condition of either kind fails the whole set.
         */
        public boolean matches ( AssetType assetType, ManifestAccessor manifest )
        {
            boolean conditionsMet = true;
            // Starts false and only the asset type branch sets it, so a list without an asset type
            // condition never matches.
            boolean assetTypeMet = false;
            
            if ( conditions != null )
            {            
                ReviewCondition condition;
                for ( Iterator i = conditions.iterator(); i.hasNext(); )
                {
                    condition = (ReviewCondition)i.next();
                    if ( condition.isConditionType(ReviewCondition.CONDITION_TYPE_ASSETTYPE) )
                    {
                        // anyAssetType is checked first because the default ANY condition holds a
                        // String, not an AssetType, and getAssetType() returns null for it.
                        if ( isAnyAssetType() )
                            assetTypeMet = true;
                        else if ( assetType == null )
                            continue;
                        else if ( condition.isMissingCondition() == false )
                        {
                            AssetType at = condition.getAssetType();
                            // Asset types are compared by URI rather than by object identity, so
                            // an AssetType loaded separately still matches.
                            if ( at.getURI().equals(assetType.getURI()) )
                                assetTypeMet = true;
                        }
                        else
                        {
                            // An asset type that could not be resolved when loading can never
                            // match, so the whole set fails at once.
                            conditionsMet = false;
                            break;
                        }
                    }
                    else if ( condition.isConditionType(ReviewCondition.CONDITION_TYPE_CLASSIFICATION) )
                    {
                        if ( condition.isMissingCondition() )
                        {
                            conditionsMet = false;
                            break;
                        }
                        else
                        {
                            // A category is met when any node descriptor in the manifest's
                            // classification, or one of its ancestors reached through
                            // getGeneral(), has the same schema URI.
                            boolean matched = false;
                                                    
                            // The condition's URI is computed once and compared against every
                            // asset descriptor below.
                            NodeDescriptor nd = condition.getCategory();
                            String ndURI = Utilities.getClassificationSchemaURIString(EcoreUtil.getURI(nd),nd);
                                
                            // An asset without a classification leaves matched false, so any set
                            // with a category condition fails for it.
                            Classification assetClassification=manifest.getManifest().getClassification();                                                   
                            if (assetClassification!=null)                                 
                            {
                                EList dgList = assetClassification.getDescriptorGroup();
                                Iterator iter = dgList.iterator();
                                while ( iter.hasNext() )
                                {
                                    DescriptorGroup dg = (DescriptorGroup)iter.next();
                                    EList ndList = dg.getNodeDescriptor();
                                    // Stops at the first match inside a descriptor group; later
                                    // groups are still iterated but cannot reset matched.
                                    for ( Iterator ndItr = ndList.iterator(); ( matched == false && ndItr.hasNext() ); )
                                    {                           
                                        NodeDescriptor assetND = (NodeDescriptor)ndItr.next();
                                        
                                        // Walk up the category hierarchy of the asset's descriptor
                                        while ( assetND != null )
                                        {
                                            // Example: the condition is on category A and the
                                            // asset is tagged A/B. B's URI differs, getGeneral()
                                            // moves to A, A's URI equals ndURI, and the condition
                                            // is met through the parent.
                                            String assetNDURI = Utilities.getClassificationSchemaURIString(EcoreUtil.getURI(assetND),assetND);
                                            if ( ndURI.equals(assetNDURI) )
                                            {
                                                matched = true;
                                                break;
                                            }
                                            
                                            assetND = assetND.getGeneral();
                                        }
                                    }   
                                } 
                            }
                            
                            // One unmet category ends the loop; the remaining conditions are not
                            // checked.
                            if ( matched == false )
                            {
                                conditionsMet = false;
                                break;
                            }
                        }
                    }       
                }
            }
            
            if ( assetTypeMet && conditionsMet )
                return true;
            else
                return false;
        }

        /**
         * Overloads rather than overrides Object.equals, so collections and equals(Object) calls
         * do not use it. Two sets are equal when their counts match and each id in this set
         * appears somewhere in the other, in any order; for example, AT:u, ND:x, ND:y equals AT:u,
         * ND:y, ND:x.
         */
        public boolean equals(ReviewConditionSet conditionSet) 
        {
            boolean retVal = false;
            
            if ( getConditionsCount() == conditionSet.getConditionsCount() )
            {
                retVal = true;
                ReviewCondition conditionI;
                
                for ( Iterator i = conditions.iterator(); i.hasNext() && retVal; )
                {
                    boolean conditionMatches = false;
                    conditionI = ((ReviewCondition)i.next()); 
                    for ( Iterator j = conditionSet.getConditions().iterator(); j.hasNext() && conditionMatches == false; )
                    {
                        ReviewCondition conditionJ = (ReviewCondition)j.next();
                        if ( conditionI.getId().equals(conditionJ.getId()) )
                            conditionMatches = true;
                    }
                    
                    // Once an id is not found, retVal becomes false and the outer loop condition
                    // stops the walk.
                    retVal = retVal & conditionMatches;
                }               
            }   
    
            return retVal;
        }
    }
    
    /**
     * One condition, either an asset type or a classification category, identified by a prefixed
     * id that is also its serialized form.
     */
    public static class ReviewCondition
    {
        public static final int CONDITION_TYPE_ASSETTYPE = 1;
        public static final int CONDITION_TYPE_CLASSIFICATION = 2;
        
        /**
         * Each constructor overwrites this value. A value other than the two constants can only
         * come from the String constructor, and it leaves id null.
         */
        private int conditionType = -1;
        /**
         * The resolved AssetType or NodeDescriptor, the ANY marker String, or null when a stored
         * URI could not be resolved; null is what isMissingCondition tests.
         */
        private Object condition = null;
        /**
         * Type prefix plus conditionMapId, such as AT: followed by an asset type URI; used by
         * ReviewConditionSet.equals and written into KEY_CONDITION_SETS.
         */
        private String id = null;
        /**
         * The URI text the condition was built from, kept so that a missing condition can still be
         * named and serialized.
         */
        private String conditionMapId;
        
        /**
         * Builds the any-asset-type condition. condition holds the marker String, so
         * isMissingCondition is false while getAssetType returns null.
         */
        public ReviewCondition()
        {
            this.condition = ReviewConditionSet.ANY_TYPE_CONDITION_ID;
            this.conditionType = CONDITION_TYPE_ASSETTYPE;
            this.conditionMapId = ReviewConditionSet.ANY_TYPE_CONDITION_ID;            
            this.id = "AT:" + conditionMapId; //$NON-NLS-1$
        }
        
        /**
         * assetType must not be null; its URI becomes the map id, giving an id of AT: followed by
         * that URI.
         */
        public ReviewCondition ( AssetType assetType )
        {
            this.condition = assetType;
            this.conditionType = CONDITION_TYPE_ASSETTYPE;
            this.conditionMapId = assetType.getURI();            
            this.id = "AT:" + conditionMapId; //$NON-NLS-1$
        }
        
        /**
         * Keys the category by its classification schema URI string, the same form that matches()
         * compares and that the map constructor resolves back.
         */
        public ReviewCondition ( NodeDescriptor selectedCategory ) 
        {
            this.condition = selectedCategory;
            this.conditionType = CONDITION_TYPE_CLASSIFICATION;
            this.conditionMapId = Utilities.getClassificationSchemaURIString(EcoreUtil.getURI(selectedCategory),selectedCategory);            
            this.id = "ND:" + conditionMapId; //$NON-NLS-1$
        }
        
        /**
         * Used when a stored URI cannot be resolved. condition stays null, so the result counts as
         * missing, but it keeps its original id and round-trips unchanged through serialization.
         */
        public ReviewCondition ( String conditionMapId, int conditionType )
        {
            this.conditionType = conditionType;
            this.conditionMapId = conditionMapId;            
            
            switch ( conditionType )
            {
                case CONDITION_TYPE_ASSETTYPE :
                    this.id = "AT:" + this.conditionMapId; //$NON-NLS-1$
                    break;
                case CONDITION_TYPE_CLASSIFICATION :
                    this.id = "ND:" + this.conditionMapId; //$NON-NLS-1$
                    break;
                // Any other type leaves id null.
                default :
            }
        }
        
        /**
         * Wraps getConditionOnlyName in a localized message chosen by type and by whether the
         * condition is missing; an unknown type returns the bare name.
         */
        public String getName()
        {
            String message = null;
            switch ( conditionType )
            {
                case CONDITION_TYPE_ASSETTYPE :
                    if ( isMissingCondition() == false )
                        message = "review_condition_asset_type"; //$NON-NLS-1$
                    else
                        message = "review_condition_asset_type_missing"; //$NON-NLS-1$
                    break;
                case CONDITION_TYPE_CLASSIFICATION :
                    if ( isMissingCondition() == false )
                        message = "review_condition_categry"; //$NON-NLS-1$
                    else
                        message = "review_condition_categry_type_missing"; //$NON-NLS-1$
                    break;
                default :
            }
            
            // MessageFormat inserts the condition name as argument {0} of the localized pattern.
            return ( message == null ) ? 
                    getConditionOnlyName() :
                    MessageFormat.format(CoreMessages.getString(message),getConditionOnlyName()); 
        }
        
        /**
         * A missing condition has no object to name, so it shows its stored URI text. The ANY
         * marker is a String rather than an AssetType, so it gets the localized any-type label.
         */
        public String getConditionOnlyName()
        {                
            if ( isMissingCondition() )
                return conditionMapId;
            else
            {
            	switch ( conditionType )
            	{
            		case CONDITION_TYPE_ASSETTYPE :
            			if ( condition instanceof AssetType )
            				return ((AssetType)condition).getName();
            			else
            				return CoreMessages.getString("label_asset_type_any"); //$NON-NLS-1$
            		case CONDITION_TYPE_CLASSIFICATION :
            			return com.ibm.ram.repository.review.Utilities.getCategoryHierarchyName((NodeDescriptor)condition); 
            		default :
            			return condition.toString();
            	}
            }
        }
        
        public boolean isConditionType( int type )
        {
            if ( type == this.conditionType )
                return true;
            else
                return false;
        }
        
        /**
         * Returns null for the ANY condition, since it holds a String, and also for missing and
         * classification conditions.
         */
        public AssetType getAssetType()
        {
            if ( isConditionType(CONDITION_TYPE_ASSETTYPE) 
                    && condition instanceof AssetType )
                return (AssetType)condition;
            else
                return null;
        }
        
        /**
         * Returns null for asset type conditions and for a missing category, whose condition is
         * null.
         */
        public NodeDescriptor getCategory()
        {
            if ( isConditionType(CONDITION_TYPE_CLASSIFICATION) )
                return (NodeDescriptor)condition;
            else
                return null;
        }
        
        public String getId()
        {
            return this.id;
        }
        
        /**
         * Both known types return the stored URI text; any other type gives a question mark.
         */
        public String getConditionMapId()
        {
            switch ( conditionType )
            {
                case CONDITION_TYPE_ASSETTYPE :
                    return conditionMapId;
                case CONDITION_TYPE_CLASSIFICATION :
                    return conditionMapId;
                default :
                    return "?"; //$NON-NLS-1$
            }
        }
        
        /**
         * The String constructor always leaves condition null, so every condition it builds
         * reports as missing.
         */
        public boolean isMissingCondition()
        {
            if ( this.condition == null )
                return true;
            else
                return false;
        }
    }

	/**
	 * Decides whether a serialized map describes this class or one of three other named classes by
	 * comparing its KEY_XML_TYPE value with their names. A map without that key is accepted, while
	 * a present key with a null value is rejected.
	 */
	public static boolean isReviewConfigurationXML(HashMap map) {
		boolean result = false;
		if (map.containsKey("KEY_XML_TYPE")) { //$NON-NLS-1$
			String name = (String) map.get("KEY_XML_TYPE"); //$NON-NLS-1$
			if (name != null) {
				// Each Class object is loaded by name on first use and cached in a static field,
				// so later calls skip Class.forName. A class that cannot be loaded surfaces as
				// NoClassDefFoundError rather than a checked exception.
				Class c = reviewConfigurationClass;
				if (c == null) {
					try {
						c = Class.forName("com.ibm.ram.repository.review.ramdefault.ReviewConfiguration");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					reviewConfigurationClass = c;
				}
				result = name.equals(c.getName());
			}
			// Each further comparison runs only while no earlier name has matched; for example, a
			// value naming PolicyReviewConfiguration fails the first three checks and matches the
			// fourth.
			if (!result) {
				Class c = customReviewConfigurationClass;
				if (c == null) {
					try {
						c = Class
								.forName("com.ibm.ram.repository.review.ramdefault.CustomReviewConfiguration");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					customReviewConfigurationClass = c;
				}
				result = name.equals(c.getName());
			}
			if (!result) {
				Class c = clearQuestReviewConfigurationClass;
				if (c == null) {
					try {
						c = Class
								.forName("com.ibm.ram.repository.review.ramdefault.ClearQuestReviewConfiguration");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					clearQuestReviewConfigurationClass = c;
				}
				result = name.equals(c.getName());
			}
			if (!result) {
				Class c = policyReviewConfigurationClass;
				if (c == null) {
					try {
						c = Class
								.forName("com.ibm.ram.repository.review.ramdefault.PolicyReviewConfiguration");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					policyReviewConfigurationClass = c;
				}
				result = name.equals(c.getName());
			}
		} else {
			// A map with no type marker is treated as a review configuration.
			result = true;
		}
		return result;
	}

    /**
     * Null until set; the map constructor always stores an array, possibly empty.
     */
    private ReviewConditionSet[] conditionSets = null;
    private String name = null;
	private String description = null;
	private boolean reviewsPrivate = false;
	/**
	 * Initialized to true, but both constructors overwrite it: the no-argument one sets false and
	 * the map one takes the stored Boolean.
	 */
	private boolean autoPublish = true;
	/**
	 * Kept in step with reviewBoardUsers by setReviewBoardUsers.
	 */
	private boolean reviewBoardEnabled = false;
	private IUserInformation[] reviewBoardUsers = null;
	/**
	 * Caches for isReviewConfigurationXML, shared by all instances and filled lazily.
	 */
	static Class reviewConfigurationClass;
	static Class customReviewConfigurationClass;
	static Class clearQuestReviewConfigurationClass;
	static Class policyReviewConfigurationClass;
  
  /**
   * Creates an empty configuration on a fresh HashMap with no condition sets and auto publish off;
   * setReviewBoardUsers(null) also leaves the board disabled.
   */
  public ReviewConfiguration()
  {
      super(new HashMap());
      setConditionSets(null);
      setAutoPublish(false);
      setReviewBoardEnabled(false);
      setReviewBoardUsers(null);
  }

	/**
	 * Constructor
	 * 
	 * @param map -
	 *            import Map where the Review configuration elements are stored
	 * 
	 * @throws IRepositoryAccess.UserNotFoundException 
	 * 			  if a configured user is not found
	 */
	protected ReviewConfiguration(Map map) throws IRepositoryAccess.UserNotFoundException
    {
		super(map);
        
        // Collects condition sets from whichever stored format the map holds; the separate asset
        // type and category keys take precedence whenever either of them is present.
        List conditionSetList = new ArrayList();
        // Conditions stored under separate asset type and classification keys
        if ( map.containsKey(KEY_CONDITION_ASSETTYPE) || map.containsKey(KEY_CONDITION_CLASSIFICATION))
        {
            // In this format every asset type is combined with the same category conditions; for
            // example, types T1 and T2 with category C give two sets, T1 with C and T2 with C.
            List assetTypeConditions = new ArrayList();
            List categoryConditions = new ArrayList();
            // The asset type value may be a single URI String or a List of URI Strings; any other
            // value adds no asset type condition.
            Object typeValue = map.get(KEY_CONDITION_ASSETTYPE);
            if ( typeValue != null && typeValue instanceof String )
            {
                String assetTypeURI = (String) typeValue;
                try 
                {
                    AssetType at = AssetTypeManager.getInstance().getAssetType(assetTypeURI);
                    assetTypeConditions.add(new ReviewCondition(at));
                } 
                catch (IRepositoryAccess.AssetTypeNotFoundException e) 
                {
                    // An unknown asset type URI is kept as a missing condition, so the set is
                    // preserved but never matches.
                    assetTypeConditions.add(new ReviewCondition(assetTypeURI,ReviewCondition.CONDITION_TYPE_ASSETTYPE));
                }
            }    
            else if ( typeValue != null && typeValue instanceof List )
            {
                List assetTypeList = (List)map.get(KEY_CONDITION_ASSETTYPE);                
                for ( Iterator i = assetTypeList.iterator(); i.hasNext(); )
                {
                    String assetTypeURI = (String)i.next();
                    try 
                    {
                        AssetType at = AssetTypeManager.getInstance().getAssetType(assetTypeURI);
                        assetTypeConditions.add(new ReviewCondition(at));
                    } 
                    catch (IRepositoryAccess.AssetTypeNotFoundException e) 
                    {
                        assetTypeConditions.add(new ReviewCondition(assetTypeURI,ReviewCondition.CONDITION_TYPE_ASSETTYPE));
                    }
                }
            }   
    
            // Each category URI is resolved through the repository ResourceSet, loading its
            // resource on demand; an unresolved descriptor becomes a missing condition.
            List categoriesList = (List) map.get(KEY_CONDITION_CLASSIFICATION);
            if (categoriesList != null) 
            {
                for (Iterator cItr = categoriesList.iterator(); cItr.hasNext();) 
                {
                    String ndURIString = (String) cItr.next();
                    ResourceSet rs = IRepositoryAccess.FACTORY.getInstance().getResourceSet();
                    URI ndURI = Utilities.createClassificationSchemaURI(ndURIString,rs);
                    NodeDescriptor nd = (NodeDescriptor) rs.getEObject(ndURI, true);
                    if ( nd != null )
                        categoryConditions.add(new ReviewCondition(nd));
                    else
                        categoryConditions.add(new ReviewCondition(ndURIString,ReviewCondition.CONDITION_TYPE_CLASSIFICATION));
                }
            } 
            // With no asset type conditions, the categories go into one any-type set, so a
            // category-only configuration still yields exactly one set.
            if ( !assetTypeConditions.isEmpty() )
            {
                for ( Iterator i = assetTypeConditions.iterator(); i.hasNext(); )
                    conditionSetList.add(new ReviewConditionSet((ReviewCondition)i.next(),categoryConditions));
            }
            else
                conditionSetList.add(new ReviewConditionSet(null,categoryConditions));
        }
        else
        {
            // The format written by contributeToSerializeMap: AT: followed by the type URI, then
            // :ND: and a category URI for each category. For example, AT:ANY:ND:x:ND:y gives type
            // text ANY from substring(3, 6), and categories x and y.
            List conditionSets = (List) map.get(KEY_CONDITION_SETS);
            if ( conditionSets != null )
            {
                for ( Iterator i = conditionSets.iterator(); i.hasNext(); )
                {
                    String conditionSetValue = (String)i.next();
                    String assetTypeURI;
                    // substring(3) drops the three-character AT: prefix; for values in this
                    // format, indexOf is above 0 whenever the marker is present, because the value
                    // starts with that prefix.
                    if ( conditionSetValue.indexOf(":ND:") > 0 ) //$NON-NLS-1$
                        assetTypeURI = conditionSetValue.substring(3,conditionSetValue.indexOf(":ND:")); //$NON-NLS-1$
                    else
                        assetTypeURI = conditionSetValue.substring(3);
                    
                    ReviewCondition assetTypeCondition;    
                    try 
                    {
                        // The ANY marker becomes a null asset type condition, which the set
                        // constructor turns back into an any-type set.
                        if ( ReviewConditionSet.ANY_TYPE_CONDITION_ID.equals(assetTypeURI) )
                            assetTypeCondition = null;
                        else
                        {
                            AssetType at = AssetTypeManager.getInstance().getAssetType(assetTypeURI);
                            assetTypeCondition = new ReviewCondition(at);
                        }
                    } 
                    catch (IRepositoryAccess.AssetTypeNotFoundException e) 
                    {
                        assetTypeCondition = new ReviewCondition(assetTypeURI,ReviewCondition.CONDITION_TYPE_ASSETTYPE);
                    }
                    
                    List categoryConditions = new ArrayList();
                    String[] categoryURIs;
                    // Splitting from the first :ND: yields an empty leading element, so the loop
                    // below starts at index 1; splitting :ND:x:ND:y gives that empty element, then
                    // x, then y.
                    if ( conditionSetValue.indexOf(":ND:") > 0 ) //$NON-NLS-1$
                        categoryURIs = conditionSetValue.substring(conditionSetValue.indexOf(":ND:")).split(":ND:"); //$NON-NLS-1$
                    else
                        categoryURIs = new String[0];
                    
                    for ( int j = 1; j < categoryURIs.length; j++ )
                    {
                        String ndURIString = categoryURIs[j];
                        ResourceSet rs = IRepositoryAccess.FACTORY.getInstance().getResourceSet();
                        URI ndURI = Utilities.createClassificationSchemaURI(ndURIString,rs);
                        NodeDescriptor nd = (NodeDescriptor) rs.getEObject(ndURI, true);
                        if ( nd != null )
                            categoryConditions.add(new ReviewCondition(nd));
                        else
                            categoryConditions.add(new ReviewCondition(ndURIString,ReviewCondition.CONDITION_TYPE_CLASSIFICATION));
                    }
                    
                    conditionSetList.add(new ReviewConditionSet(assetTypeCondition,categoryConditions));
                }
            }
        }
        
		// Review board entries are user ids, each resolved to IUserInformation through the
		// SecurityManager; a missing key yields an empty board.
		List reviewBoardIDsList = (List) map.get(KEY_REVIEWBOARDUSERS);
		if (reviewBoardIDsList == null) {
			reviewBoardIDsList = new ArrayList();
		}
		com.ibm.ram.repository.security.SecurityManager sm = com.ibm.ram.repository.security.SecurityManager.getManager();
		List reviewBoardList = new ArrayList();
		for (int ruc = 0; ruc < reviewBoardIDsList.size(); ruc++) {
			String uid = (String) reviewBoardIDsList.get(ruc);
			reviewBoardList.add(sm.getUserInfo(uid));
		}
        setConditionSets((ReviewConditionSet[])conditionSetList.toArray(new ReviewConditionSet[conditionSetList.size()]));
        setName((String) map.get(KEY_NAME));
		setDescription((String) map.get(KEY_DESCRIPTION));
		// KEY_AUTOPUBLISH and KEY_REVIEWBOARDENABLED must hold Boolean values, because a null
		// would be unboxed and throw NullPointerException; KEY_PRIVATEREVIEWS is checked for null
		// below.
		setAutoPublish((Boolean) map.get(KEY_AUTOPUBLISH));
		// Order matters: setReviewBoardUsers runs after this and resets the flag from the user
		// count, so the stored KEY_REVIEWBOARDENABLED value is overridden.
		setReviewBoardEnabled((Boolean) map.get(KEY_REVIEWBOARDENABLED));
		setReviewBoardUsers((IUserInformation[]) reviewBoardList
				.toArray(new IUserInformation[reviewBoardList.size()]));
		// An absent private flag leaves reviewsPrivate at its default of false.
		Boolean privateReview = (Boolean) map.get(KEY_PRIVATEREVIEWS);
		if (privateReview != null) {
			setReviewsPrivate(privateReview.booleanValue());
		}
    }

	/**
	 * Returns true if autopublish should be done if review state is approved
	 * 
	 * @return autopublish - if review Asset should be published if Review state is approved
	 */
	public boolean isAutoPublish() {
		return autoPublish;
	}


	/**
	 * Sets if autopublish should be enable
	 * 
	 * @param autoPublish - if review Asset should be published if the review state is approved
	 */
	public void setAutoPublish(boolean autoPublish) {
		this.autoPublish = autoPublish;
	}

    public ReviewConditionSet[] getConditionSets() 
    {
        return conditionSets;
    }

    public void setConditionSets(ReviewConditionSet[] conditionSets) 
    {
        this.conditionSets = conditionSets;
    }
    
    /**
     * Returns 0 while no array has been set.
     */
    public int getConditionSetsCount()
    {
        if ( getConditionSets() == null )
            return 0;
        else
            return getConditionSets().length;
    }
    
    /**
	 * Gets the description for the review configuration
	 * 
	 * @return description - String
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the review configuration description
	 * 
	 * @param description -
	 *            String
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
     * @return Returns the name.
     */
    public String getName() 
    {
        return name;
    }
    /**
     * @param name The name to set.
     */
    public void setName(String name) 
    {
        this.name = name;
    }
    
    
	/**
	 * Gets if review board should be enable
	 * 
	 * @return boolean - if review board is enable
	 */
	public boolean isReviewBoardEnabled() {
		return reviewBoardEnabled;
	}

	/**
	 * Sets if review board should be enable
	 * 
	 * @param reviewBoardEnabled -
	 *            if review board is enable
	 */
	public void setReviewBoardEnabled(boolean reviewBoardEnabled) {
		this.reviewBoardEnabled = reviewBoardEnabled;
	}

	/**
	 * Contribute this configuration to the serialize Map
	 * 
	 * @param map -
	 *            Map to contribute to
	 */
	protected void contributeToSerializeMap(HashMap map) {
		// Superclass entries go in first; the keys below then replace any entries of the same
		// name.
		super.contributeToSerializeMap(map);
		// Records the runtime class name, so an instance of another class is stored under its own
		// name, which isReviewConfigurationXML checks.
		map.put("KEY_XML_TYPE", this.getClass().getName()); //$NON-NLS-1$
		map.put(KEY_DESCRIPTION, getDescription());
        map.put(KEY_NAME, getName());
        map.put(KEY_AUTOPUBLISH, new Boolean(isAutoPublish()));
        map.put(KEY_PRIVATEREVIEWS, new Boolean(isReviewsPrivate()));        
		map.put(KEY_REVIEWBOARDENABLED, new Boolean(isReviewBoardEnabled()));
        ReviewConditionSet[] conditionSets = getConditionSets();
        ReviewCondition condition;
        if ( conditionSets != null )
        {
            // Each set becomes one string of condition ids joined by colons; for example, ids AT:u
            // and ND:c give AT:u:ND:c, which the map constructor splits on :ND:. Because the asset
            // type id is first, the AT: prefix lands at the start.
            for ( int i = 0; i < conditionSets.length; i++ )
            {
                // An existing list under KEY_CONDITION_SETS is appended to, and a new one is
                // created only for the first set, so a null or empty array writes no key.
                List conditionSetList = (List) map.get(KEY_CONDITION_SETS);
                if ( conditionSetList == null )
                    map.put(KEY_CONDITION_SETS, conditionSetList = new ArrayList());
                
                StringBuffer conditionValue = new StringBuffer();
                for ( Iterator iter = conditionSets[i].getConditions().iterator(); iter.hasNext(); )
                {
                    condition = (ReviewCondition)iter.next();
                    conditionValue.append(condition.getId());
                    if ( iter.hasNext() )
                        conditionValue.append(":"); //$NON-NLS-1$
                }
                
                conditionSetList.add(conditionValue.toString());
            }
        }
		IUserInformation[] reviewBoardUsers = getReviewBoardUsers();
		if (reviewBoardUsers != null) {
			for (int uc = 0; uc < reviewBoardUsers.length; uc++) {
				// Users are appended to any list already in the map, and the key is written only
				// when at least one user exists; the map constructor reads an absent key as an
				// empty board.
				List reviewBoardList = (List) map.get(KEY_REVIEWBOARDUSERS);
				if (reviewBoardList == null) {
					reviewBoardList = new ArrayList();
				}
				// Only the uid is stored; the map constructor looks each uid up again.
				reviewBoardList.add(reviewBoardUsers[uc].getUid());
				map.put(KEY_REVIEWBOARDUSERS, reviewBoardList);
			}
		}
	}

	/**
	 * Get the assigned review board
	 * 
	 * @return IUserInformation[]
	 */
	public IUserInformation[] getReviewBoardUsers() {
		return reviewBoardUsers;
	}

	/**
	 * Set the assigned review board
	 * 
	 * @param reviewBoardUsers -
	 *            IUserInformation[]
	 */
	public void setReviewBoardUsers(IUserInformation[] reviewBoardUsers) {
		// The enabled flag is derived here: true for a non-empty array and false for null or
		// empty, overriding any earlier setReviewBoardEnabled call.
		this.reviewBoardUsers = reviewBoardUsers;
		if (reviewBoardUsers != null && reviewBoardUsers.length > 0) {
			setReviewBoardEnabled(true);
		} else {
			setReviewBoardEnabled(false);
		}
	}

	/**
	 * Gets if review should be private
	 * 
	 * @return boolean - if reviews are private
	 */
	public boolean isReviewsPrivate() {
		return reviewsPrivate;
	}

	/**
	 * Sets if reviews should be private
	 * 
	 * @param reviewsPrivate -
	 *            if reviews are private
	 */
	public void setReviewsPrivate(boolean reviewsPrivate) {
		// Independent of the other fields; the map constructor calls this only when the stored
		// flag is present.
		this.reviewsPrivate = reviewsPrivate;
	}

}
