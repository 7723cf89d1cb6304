/*
 * Answers administrative questions about a ClearQuest backend, such as schemas, databases, record
 * types, fields, states, choice lists, saved queries, charts and reports, through one shared
 * instance built in the static initializer. Almost every public method takes a session from the
 * inherited pool, asks the ClearQuest native API, and returns the session with checkIn in a
 * finally block, so a failing call does not keep a session checked out. Methods that need live
 * field behaviour build a throwaway entity, fill it through setEntityValue, read what they need,
 * and always Revert and detach it so nothing is saved. Null or unusable configs give empty arrays,
 * null or a message instead of opening a session.
 */
package com.ibm.ram.problems.cq;

import com.ibm.ram.defects.cq.CQQueryConfig;
import com.ibm.ram.problems.ProblemConstants;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.admin.ClearQuestConfig;
import com.ibm.ram.problems.admin.EntityTracker;
import com.ibm.ram.problems.admin.ProblemsAdminServiceImpl;
import com.ibm.ram.problems.admin.ProblemsConfigFieldDefImpl;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.rational.clearquest.cqjni.CQDatabaseDesc;
import com.rational.clearquest.cqjni.CQDatabaseDescs;
import com.rational.clearquest.cqjni.CQEntity;
import com.rational.clearquest.cqjni.CQEntityDef;
import com.rational.clearquest.cqjni.CQException;
import com.rational.clearquest.cqjni.CQSession;
import com.rational.clearquest.cqjni.CQWorkSpaceMgr;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;


public class CQAdminServiceImpl
	extends CQServiceBase
	implements CQAdminService, ProblemConstants
{
    /**
     * Assigned in the static block before SOLE_INSTANCE is built, so the debug helper and every
     * method can use it without a null check.
     */
    private static Logger logger;
    private static void debug(String msg){
    	if (logger.isDebugEnabled()){
    		logger.debug(msg);
    	}
    }

    /**
     * The only instance, since the constructor is private; callers reach all instance methods
     * through it.
     */
    public final static CQAdminServiceImpl SOLE_INSTANCE;
    private CQAdminServiceImpl() {
        super();
    }

    
    /**
     * Passed as the master database argument of GetAccessibleDatabases in getAllDatabases; it has
     * no setter here.
     */
    private String fMasterDB = "MASTR";
	  
    static {
	        logger = Logger.getLogger(CQAdminServiceImpl.class);
		    SOLE_INSTANCE = new CQAdminServiceImpl();
    }


	public String[] getAllSchemas( ) 
		throws CQException, InterruptedException
	{
	    // Uses an unauthenticated session because listing installed schema sets needs no team
	    // config.
	    CQSession session = getUnauthenticatedCQSession( );
	    String[] schemas;
	    try {
	        schemas = session.GetInstalledDbSets( );
	    } finally {
	        // make sure to release the taken session
	        if (session != null) {
	            checkIn(session);
	        }
	    }
	    return schemas;
	}


	/**
	 * A null schema returns an empty array without opening a session; otherwise the result holds
	 * one database name per accessible database in the order the descriptor list gives them.
	 */
	public String[] getAllDatabases( String schema ) 
		throws CQException, InterruptedException
	{		
	    List ret = new ArrayList();
	    if (schema != null)
        {
	        CQSession session = getUnauthenticatedCQSession( );
	        try
            {
	            CQDatabaseDescs descripts = session.GetAccessibleDatabases( fMasterDB, "", schema );
	            for( int i=0; i<descripts.Count( ); ++i )
                {
	                CQDatabaseDesc descript = descripts.Item( i );
	                ret.add( descript.GetDatabaseName( ) );
	            }
	        }
            finally
            {
                // make sure to release the taken session
                if (session != null) {
                    checkIn(session);
                }
	        }
	    }
        return (String[]) ret.toArray(new String[ret.size( )]);
	}	
	
	/**
	 * Returns the sorted names of the submittable record types whose GetType value is 1, or an
	 * empty array for a null config.
	 */
	public String[] getAllEnityDefNames(CQAdminTeamConfig config)
		throws CQException, InterruptedException {
		CQSession session = null;
		if (config==null){
			return new String[0];
		}
	    try
        {
	        session = getCQSession(config);
	        String[] ret = session.GetEntityDefNamesForSubmit();
	        
	        //filter by stateful - assuming stateful types only...
	        List statefulEntities = new ArrayList();
	        for (int i = 0; i < ret.length; i++) {
	            CQEntityDef def = session.GetEntityDef(ret[i]);
	            long type = def.GetType();
	            if (type == 1L ){
	                statefulEntities.add(ret[i]);
	            }
	            // explicitly release the native entity def
                def.detach();
                def = null;
	        }
	        // The ArrayList is raw, so toArray with a typed array is needed before the cast to
	        // String[] can succeed.
	        ret = (String[]) statefulEntities.toArray(new String[statefulEntities.size()]);
	        
	        //sort 'em so they'll be out in same order each time
		    Arrays.sort(ret);
		    return ret;
	    } finally {
	        checkIn(session);
	    }
	}

	/**
	 * Builds one field descriptor per field of the record type, with names sorted so that ret[i]
	 * always matches names[i].
	 */
	public ProblemsConfigFieldDefImpl[] getAllFieldDefs(CQAdminTeamConfig config, String entityName)
		throws CQException, InterruptedException {
		CQSession session = null;
		if (config==null || entityName == null){
			return new ProblemsConfigFieldDefImpl[0];
		}
		CQEntity tempEntity = null;
			
		try
        {
            session = getCQSession(config);    
            CQEntityDef entityDef = session.GetEntityDef(entityName);
            String[] names = entityDef.GetFieldDefNames( );
            Arrays.sort( names );
            ProblemsConfigFieldDefImpl[] ret = new ProblemsConfigFieldDefImpl[names.length];
            
            if (logger.isDebugEnabled()){
                logger.debug("About to create a CQ Entity of type " + entityName);
            }
            // Requiredness and maximum length are read from a built entity, not from the entity
            // def, so a temporary entity is needed. It is reverted in the finally block and never
            // committed.
            tempEntity = session.BuildEntity(entityName);
            if (logger.isDebugEnabled()){
                logger.debug("Create worked " + tempEntity.hashCode());
            }
            for( int i=0; i<ret.length; ++i )
            {
                ret[i] = new ProblemsConfigFieldDefImpl( );
                ret[i].setHeaderName( names[i] );
                ret[i].setDescription( entityDef.GetFieldHelpText( names[i] ) );
                ret[i].setType( CQUtil.cqToRAMTypeMap(entityDef.GetFieldDefType( names[i] )) );
                long requiredness = tempEntity.GetFieldRequiredness( names[i] );
                // 1 = required, 3 = read-only
                ret[i].setRequired( 1L == requiredness );
                ret[i].setReadonly( 3L == requiredness );
                ret[i].setMaxLength(tempEntity.GetFieldMaxLength( names[i]));
            }
			    
			return ret;
	    } finally {
	    	// explicit revert/detach and checkIn
            if (tempEntity != null){
            	// Revert comes before detach so the unsaved entity is discarded in ClearQuest
            	// before the Java handle is let go.
            	tempEntity.Revert();
            	tempEntity.detach();
            	tempEntity = null;
	        }
			checkIn(session);
	    }
	}
	
	
	/**
	 * A config with no entity name, the entity name "NONE", or a repo config that is not a
	 * CQAdminTeamConfig yields an empty array. CQException from the lookup is wrapped in
	 * ProblemException.
	 */
	public String[] getStateList(ClearQuestConfig clearQuestConfig)
	throws ProblemException, InterruptedException 
	{
	    if (clearQuestConfig == null || clearQuestConfig.getEntityName() == null || clearQuestConfig.getEntityName().equals("NONE") || !(clearQuestConfig.getDefectRepoConfig() instanceof CQAdminTeamConfig)){
	        return new String[0];
	    }
	    CQAdminTeamConfig config = (CQAdminTeamConfig)clearQuestConfig.getDefectRepoConfig();
	    CQSession session = null;
	    try {
	        session = this.getCQSession(config);
            String[] names = new String[0];
            CQEntityDef entityDef = session.GetEntityDef(clearQuestConfig.getEntityName());
            names = entityDef.GetStateDefNames();
            return names;
        } catch (CQException e) {
            throw new ProblemException(e);
	    }
        finally {
            checkIn(session);
        }
	}
	
	/**
	 * With no backend id the tracker is reported as "Pending" without opening a session. The same
	 * guards as getStateList return null instead.
	 */
	public String getCurrentEntityState(ClearQuestConfig clearQuestConfig, EntityTracker entityTracker)
	throws CQException, InterruptedException
	{
	    if (clearQuestConfig == null || clearQuestConfig.getEntityName() == null || clearQuestConfig.getEntityName().equals("NONE") || !(clearQuestConfig.getDefectRepoConfig() instanceof CQAdminTeamConfig)){
	        return null;
	    }
	    CQAdminTeamConfig config = (CQAdminTeamConfig)clearQuestConfig.getDefectRepoConfig();
	    CQSession session = null;
	    String ret = "Pending";
	    String idAsString = entityTracker.getBackendId();
	    if (idAsString!=null){
    		try {
	    		session = getCQSession(config);
	    		// A non-numeric id throws NumberFormatException after the session is taken; the
	    		// finally block still checks the session in.
	    		long id = Long.parseLong(idAsString);
	    		CQEntity entity = session.GetEntityByDbId(clearQuestConfig.getEntityName(), id);
	    		// Reload refreshes the fetched entity before its current state name is read.
	    		entity.Reload();
	    		ret = entity.LookupStateName();
	        } finally {
	            checkIn(session);
	        }
	    }
	    return ret;
	}	
	
	/**
	 * Builds a temporary entity, copies every configured additional field into it, then reads the
	 * choice list of fieldName. The list therefore comes from an entity that carries those values.
	 */
	public String[] getFieldChoiceValues(ClearQuestConfig clearQuestConfig, String fieldName)
		throws CQException, InterruptedException {
		CQSession session = null;
		if (fieldName==null || clearQuestConfig == null || clearQuestConfig.getEntityName() == null || !(clearQuestConfig.getDefectRepoConfig() instanceof CQAdminTeamConfig)){
			return new String[0];
		}
		CQAdminTeamConfig config = (CQAdminTeamConfig)clearQuestConfig.getDefectRepoConfig();
		CQEntity tempEntity = null;

        try
        {
            if (logger.isDebugEnabled()){
                logger.debug("Get Session");
            }
            session = getCQSession(config);    
            if (logger.isDebugEnabled()){
                logger.debug("Got Session");
                logger.debug("Session = " + session);
                logger.debug("Session isDetached = " + session.isDetached());
                logger.debug("Session isDetached = " + session.CheckHeartbeat());
            }
		    String[] ret = new String[0];
            if (logger.isDebugEnabled()){
                logger.debug("Build Entity \"" + clearQuestConfig.getEntityName() + "\"");
            }
            tempEntity = session.BuildEntity(clearQuestConfig.getEntityName());
            if (logger.isDebugEnabled()){
                logger.debug("Built");
                logger.debug("getAdditionalFields = " + clearQuestConfig.getAdditionalFields());
            }
            
			// The keys are copied into an array before the loop, and each value is looked up again
			// from the map.
			Set keys = clearQuestConfig.getAdditionalFields().keySet();
            if (logger.isDebugEnabled()){
                logger.debug("keys = " + keys);
            }
			String[] names = (String[])keys.toArray(new String[keys.size()]);
            if (logger.isDebugEnabled()){
                logger.debug("About to set values");
            }
			for (int i = 0; i < names.length; i++) {
                if (clearQuestConfig.getAdditionalFields().containsKey(names[i])){
					Object value = clearQuestConfig.getAdditionalFields().get(names[i]);
					setEntityValue(tempEntity, names[i], value);
                }
            }
	        ret = tempEntity.GetFieldChoiceList(fieldName);
		    return ret;
	    }finally {
            if (tempEntity != null){
                // GetDbId is evaluated for the debug message even when debug logging is off.
                debug("detach - entity " + tempEntity.GetDbId());
                tempEntity.Revert();
                tempEntity.detach();
            }
            checkIn(session);
        }
	}

	/**
	 * An Object[] value adds one value per element with AddFieldValue, and a null element adds "".
	 * For example {"a", null} calls AddFieldValue(name, "a") then AddFieldValue(name, ""). Any
	 * other value replaces the field with its toString, or "" when null.
	 */
	private void setEntityValue(CQEntity tempEntity, String name, Object value) throws CQException {
		if (value instanceof Object[]){
			Object[] values = (Object[])value;
			for (int i = 0; i < values.length; i++) {
				if (values[i]!=null){
                    if (logger.isDebugEnabled()){
                        logger.debug("AddFieldValue(" + name + ", " + values[i].toString() + ")");
                    }
					// this field is multi-select, so just add the value
					tempEntity.AddFieldValue(name, values[i].toString());
				} else {
	                if (logger.isDebugEnabled()){
	                    logger.debug("AddFieldValue(" + name + ", \"\")");
	                }
					tempEntity.AddFieldValue(name, "");
				}
			}
			// Arrays return here, so SetFieldValue is never also called for a multi-value field.
			return;
		}
		if (value != null){
            if (logger.isDebugEnabled()){
                logger.debug("SetFieldValue(" + name + ", " + value.toString() + ")");
            }
	        tempEntity.SetFieldValue(name, value.toString());
	    } else {
            if (logger.isDebugEnabled()){
                logger.debug("SetFieldValue(" + name + ", \"\")");
            }
			tempEntity.SetFieldValue(name, "");
			
	    }
    }//end setEntityValue()

	/**
	 * Returns "Config is null" for an unusable config, otherwise whatever Validate reports for a
	 * temporary entity. The entity is reverted afterwards, so nothing is submitted.
	 */
	public String validateConfig(ClearQuestConfig cqConfig) throws ProblemException, CQException, InterruptedException {
		CQSession session = null;
		if (cqConfig == null || cqConfig.getEntityName() == null || !(cqConfig.getDefectRepoConfig() instanceof CQAdminTeamConfig)){
			return "Config is null";
		}
	    CQAdminTeamConfig config = (CQAdminTeamConfig)cqConfig.getDefectRepoConfig();
	    CQEntity tempEntity = null;

        try
        {
            session = getCQSession(config);    
		    String ret = "";
    		tempEntity = session.BuildEntity(cqConfig.getEntityName());
    		Map cqConfigMap = cqConfig.getFieldsMap();
    		// The map values, not its keys, are used as field names, and each field gets the same
    		// fixed sample text so required fields are not empty during validation.
    		for (Iterator iter = cqConfigMap.values().iterator(); iter.hasNext();) {
    			Object field = iter.next();
    			if (field != null){
    				tempEntity.SetFieldValue(field.toString(), "Test User Entered Value");
                }
            }
    		//also set the additional fields
    		String[] names = cqConfig.getAdditionalFieldNames();
    		// Additional fields are set after the mapped fields, so an additional field with the
    		// same name overwrites the sample text.
    		for (int i = 0; i < names.length; i++){
    		    if (cqConfig.getAdditionalFields().containsKey(names[i])){
    		        Object value = cqConfig.getAdditionalFields().get(names[i]);
    		        setEntityValue(tempEntity, names[i], value);
    		    }
    		}
    		ret = tempEntity.Validate();
    		return ret;
	    }finally {
            if (tempEntity != null){
                debug("detach - entity " + tempEntity.GetDbId());
                tempEntity.Revert();
                tempEntity.detach();
            }
            checkIn(session);
        }
	}
    
    public static CQAdminTeamConfig loadAdminTeamConfig(int configId) throws ProblemException, IRepositoryAccess.ProblemTrackingRepositoryNotFoundException {
        //Hmm. We're not caching anything here... just exposing the delegate explicitly.
        return (CQAdminTeamConfig) ProblemsAdminServiceImpl.loadDefectRepoConfig(configId);
    }

	/**
	 * Returns an empty array for a null config, for a null list, and when the native library
	 * throws UnsatisfiedLinkError for charts.
	 */
	public String[] fetchChartList(CQAdminTeamConfig config)
		throws CQException, InterruptedException {
        
		if (config==null){
			return new String[0];
		}
        
        CQSession session = null;
		try {
		    String[] ret = null;
		    // The inner try only catches the link error, while the outer finally still checks the
		    // session in on every path.
		    try
            {
                session = getCQSession(config);
                CQWorkSpaceMgr workspaceManager = session.GetWorkSpace();
                ret = workspaceManager.GetChartList(1L);
    		    if (ret == null){
    			    ret = new String[0];
                }
		    } catch (UnsatisfiedLinkError ule){
		        //the native CQ library may not support charts
		        ret = new String[0];
		    }
		    return ret;
	    } finally {
	        checkIn(session);
	    }
	}
    
	/**
	 * Unlike fetchChartList, an UnsatisfiedLinkError here propagates to the caller; a null list
	 * becomes an empty array.
	 */
	public String[] fetchReportList(CQAdminTeamConfig config)
		throws CQException, InterruptedException {
        
		if (config==null){
			return new String[0];
		}
		
        CQSession session = null;
		try {
		    session = getCQSession(config);
    		CQWorkSpaceMgr workspaceManager = session.GetWorkSpace();
    		String[] ret = workspaceManager.GetReportList(1L);
    		if (ret == null){
    			ret = new String[0];
    		}
		    return ret;
	    } finally {
	        checkIn(session);
	    }
	}

	public String[] fetchQueryList(CQAdminTeamConfig config) throws CQException, InterruptedException {
        
		if (config==null){
			return new String[0];
		}
		
		CQSession session = null;
		try{
		    session = getCQSession(config);
    		CQWorkSpaceMgr workspaceManager = session.GetWorkSpace( );
    		String[] ret = workspaceManager.GetQueryList( 1L );
    		if( ret == null ) {
    			ret = new String[0];
    		}
		    return ret;
		    
	    } finally {
	        checkIn(session);
	    }
	}
	
	/**
	 * Resolves a saved item name to its database id as a string. Queries use GetQueryDbId, while
	 * charts and reports search a name list and a parallel id list. Any other type, or no match,
	 * returns null.
	 */
	public String fetchCQQueryId(CQQueryConfig config)
    throws ProblemException, CQException, InterruptedException
	{
	        
		if (config == null || config.getCQQueryName() == null){
			return null;
		}
		
		String ret = null;
		CQSession session = null;
		
	    try{
    		// The cast assumes the problems config holds a CQAdminTeamConfig; any other type
    		// throws ClassCastException before a session is taken.
    		session = getCQSession((CQAdminTeamConfig)config.getProblemsConfig().getDefectRepoConfig());
    		CQWorkSpaceMgr workspaceManager = session.GetWorkSpace( );

    		if (config.getType().equals("Query")){
    		    long queryId = workspaceManager.GetQueryDbId( config.getCQQueryName() );
    		    ret = String.valueOf(queryId);
    		}
    		else if (config.getType().equals("Chart")){
                try{ 
        		    String[] names = workspaceManager.GetChartList(3L);
        		    String[] ids = workspaceManager.GetChartDbIdList( 3L );
        		    // names[i] and ids[i] are read as a pair, so both lists must come back in the
        		    // same order and length.
        		    for (int i = 0; i < names.length; i++) {
        		        if (names[i].equals( config.getCQQueryName()) ){
        		            ret = ids[i];
        		            // Setting i to names.length ends the loop at the first matching name,
        		            // so a later duplicate name never overwrites ret.
        		            i=names.length;
        		        }
        		    }
                } catch (UnsatisfiedLinkError ule) {
                    //the native CQ library may not support charts
                    ret = null;
                }
            } 
    		else if (config.getType().equals("Report")){
    		    String[] names = workspaceManager.GetReportList(3L);
    		    String[] ids = workspaceManager.GetReportDbIdList( 3L );
    		    for (int i = 0; i < names.length; i++) {
    		        if (names[i].equals( config.getCQQueryName()) ){
    		            ret = ids[i];
    		            i=names.length;
    		        }
    		    }
    		}
    		return ret;
		    
	    } finally {
	        checkIn(session);
	    }
	}

    /**
     * Builds a config from fresh metadata that carries only the team id; nothing is loaded from or
     * saved to a repository here.
     */
    public static CQAdminTeamConfig createAdminTeamConfig(int groupid)
    throws FileNotFoundException, IOException, ClassNotFoundException {
        CQAdminTeamConfigMetadata metadata = new CQAdminTeamConfigMetadata();
        metadata.setTeamId(groupid);
        return new CQAdminTeamConfig(metadata);
    }


    /**
     * Validation succeeds when getCQSession returns without throwing; any failure reaches the
     * caller as its own exception.
     */
    public void validateDefectRepoConfig(CQAdminTeamConfig config)
    throws Exception {
        CQSession session = null;
        try {
            if (logger.isInfoEnabled())
                logger.info("validate config");
            session = getCQSession(config);
            if (logger.isInfoEnabled())
                logger.info("validation result - success");
        } finally{
            checkIn(session);
        }
    }  
    
    public void validateCQInstall() throws CQInstallException{
        try{
            //This will try to load clearQuest Session plus dlls etc.
            //if there's a problem, then we know there's a problem with the CQ Install
            Class clazz = Class.forName("com.rational.clearquest.cqjni.CQSession");
            clazz.newInstance();
        } catch (ClassNotFoundException e){
            // A missing class is reported as a missing jar, and the more specific catch comes
            // first so it is not taken by the Throwable branch.
            throw new CQJNIJarNotFoundException(e);
        } catch (Throwable t){
            // Every other failure, including errors raised while linking the native libraries, is
            // reported as missing DLLs.
            throw new CQDLLsNotFoundException(t);
        }
    }
    
}//end class...
