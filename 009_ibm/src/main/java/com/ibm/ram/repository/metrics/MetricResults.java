/*
 * Wraps a search result from the metrics index and exposes each document as an AssetInformation.
 * getAssets builds the asset list on its first call and caches it, dropping documents whose
 * download count or popularity for the chosen data range is below the configured minimum.
 * setDataRage, setMinimumDownloadCount and setMinimumPopularity must therefore run before that
 * first call, since later changes leave the cached list as it is. Each AssetInformation reads
 * index fields lazily and caches them, using -1 or null to mean "not read yet". The load methods
 * only call getters to fill those caches.
 */
package com.ibm.ram.repository.metrics;

import com.ibm.fsearch.Doc;
import com.ibm.fsearch.search.DocListResult;
import com.ibm.fsearch.search.DocListResultImpl;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.assets.IInternalAssetInformation;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Contains a list of assets that match a filter.
 */
public class MetricResults
{
    /**
     * Shared instance, so the list that getAssets caches on it is the same list object for every
     * caller.
     */
    public static final MetricResults EMPTY_RESULTS = new MetricResults();
    
    private static final Logger logger = Logger.getLogger(MetricResults.class);

    /**
     * Source of the index docs; getTotalMatches, getOffset and getAssetCount read it directly and
     * return 0 when it is null.
     */
    private DocListResult result;
    /**
     * Stays null until the first getAssets call, then holds the filtered list for good.
     */
    private List<AssetInformation> assets;
    
    /**
     * This class implements IAssetInformation, and wraps each asset's index doc (com.ibm.fsearch.Doc)
     */
    public class AssetInformation implements IAssetInformation, IInternalAssetInformation
    {
        /**
         * Every getter reads from this doc; the fields below only cache what has already been
         * parsed from it.
         */
        private Doc indexDoc;
        private String dataRange;
        private AssetIdentification assetIdentification;
        private String id;
        private String name;
        private String version;
        /**
         * -1 means "not read yet", so a field whose stored value is -1, or a missing stateId, is
         * looked up again on every call.
         */
        private int stateId=-1;
        private String state;
        private String type;
        private Date lastModified;
        private String shortDescription;
        private String community;
        /**
         * Not taken from the index; it stays 0 unless setChange is called.
         */
        private int change=0;
        private long downloadsWeek=-1;
        private long downloadsMonth=-1;
        private long downloadsQuarter=-1;
        private long downloadsYear=-1;
        private long downloadsTotal=-1;
        
        /**
         * Subscription counts use null instead of -1 as the "not read yet" marker, so any value
         * once parsed, including -1, is kept.
         */
        private Long subscriptionCountWeek=null;
        private Long subscriptionCountMonth=null;
        private Long subscriptionCountQuarter=null;
        private Long subscriptionCountYear=null;
        private Long subscriptionCountTotal=null;
        
        private long artifactBrowseCountWeek=-1;
        private long artifactBrowseCountMonth=-1;
        private long artifactBrowseCountQuarter=-1;
        private long artifactBrowseCountYear=-1;
        private long artifactBrowseCountTotal=-1;
        
        private long assetBrowseCountWeek=-1;
        private long assetBrowseCountMonth=-1;
        private long assetBrowseCountQuarter=-1;
        private long assetBrowseCountYear=-1;
        private long assetBrowseCountTotal=-1;
                
        private long popularityWeek=-1;
        private long popularityMonth=-1;
        private long popularityQuarter=-1;
        private long popularityYear=-1;
        private long popularityTotal=-1;
        
        /**
         * Constructor
         * 
         * @param indexDoc
         * @param dataRange
         */
        public AssetInformation(Doc indexDoc, String dataRange)
        {
            // dataRange is copied from the owning MetricResults when the object is made, so a
            // later setDataRage has no effect on existing objects.
            this.indexDoc=indexDoc;
            this.dataRange=dataRange;
        }
        
        /**
         * Reads all metrics fields
         */
        public void loadAssetInformationFields()
        {
            //metadata
            getId();
            // Each getter fills its cache field as it runs; a missing or non-numeric count field
            // throws NumberFormatException from here, because only the range methods such as
            // getDownloadCount catch it.
            getName();
            getVersion();
            getStateId();       
            getStateStr();   
            getTypeStr();
            getLastModified();   
            getShortDescription();   
            getGroupStr();   
            
            //download counts
            getDownloadCountLastWeek();
            getDownloadCountLastMonth();
            getDownloadCountLastQuarter();
            getDownloadCountLastYear();
            getDownloadCountTotal();
            
            //subscription counts
            getSubscriptionCountWeek();
            getSubscriptionCountMonth();
            getSubscriptionCountQuarter();
            getSubscriptionCountYear();
            getSubscriptionCountTotal();
            
            //browse counts
            getAssetBrowseCountWeek();   
            getAssetBrowseCountMonth();   
            getAssetBrowseCountQuarter();   
            getAssetBrowseCountYear();   
            getAssetBrowseCountTotal();   
            getArtifactBrowseCountWeek();   
            getArtifactBrowseCountMonth();   
            getArtifactBrowseCountQuarter();   
            getArtifactBrowseCountYear();   
            getArtifactBrowseCountTotal();   
            
            //popularity
            getAssetPopularityWeek();   
            getAssetPopularityMonth();   
            getAssetPopularityQuarter();   
            getAssetPopularityYear();   
            getAssetPopularityTotal();   
            
        }
        
        /**
         * load the fields used on the homepage popularity
         */
        public void loadHomepagePopularityFields() 
        {
        	// Reads only id, name and version plus week popularity; all three load methods call
        	// getId and getVersion, which equals and hashCode depend on.
        	getId();
            getName();
            getVersion();
        	getAssetPopularityWeek();
        }
        
        /**
         * load the fields used on the homepage downloads
         */
        public void loadHomepageDownloadFields() 
        {
        	getId();
            getName();
            getVersion();
        	getDownloadCountLastWeek();
        }
        
    	public AssetIdentification getAssetIdentification()
        {
    		// Built once from id and version, with isSubmissionAsset() always false and a null
    		// last argument, then reused.
    		if (assetIdentification==null) assetIdentification=new AssetIdentification(getId(),getVersion(),isSubmissionAsset(),null);
            return assetIdentification;
        }

        public AssetIdentification getMainAssetIdentification()
        {
            return getAssetIdentification();
        }
        
        public AssetIdentification getSubmissionAssetIndentification()
        {
            return null;
        }

        /**
         * @return the name
         */
        public String getName()
        {
            // A missing field leaves the cache null, so the index doc is asked again on each call;
            // the other string getters work the same way.
            if (name==null) name=indexDoc.getField("name");
            return name;
        }

        public String getShortDescription()
        {
            if (shortDescription==null) shortDescription=indexDoc.getField("shortDescription");
            return shortDescription;
        }

        public String getStateStr()
        {
            if (state==null) state=indexDoc.getField("state");
            return state;
        }

        public String getTypeStr()
        {
            if (type==null) type=indexDoc.getField("type");
            return type;
        }

        public Date getLastModified()
        {
            if (lastModified==null)
            {
                try
                {
                    // Parsed with the English short date and time style; a new DateFormat is
                    // created on each call that reaches this point.
                    lastModified=DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT,Locale.ENGLISH).parse(indexDoc.getField("lastModified"));
                }
                catch (ParseException e)
                {
                    // On a parse failure the cache stays null, so every later call parses again
                    // and logs again.
                    logger.warn("ParseException while retrieving last modified date from index",e);
                    return null;
                }
            }
            return lastModified;
        }

        public int getRelevance()
        {
            // Search score of this doc, read fresh on every call and never cached.
            return indexDoc.getScore();
        }

        public String getGroupStr()
        {
            if (community==null) community=indexDoc.getField("group");
            return community;
        }
        
        private int communityId=-1;
        public int getGroupId()
		{
			// Unlike the count getters, no range method wraps this, so a missing or non-numeric
			// groupId throws NumberFormatException to the caller.
			if (communityId==-1)
			{
				communityId = Integer.parseInt(indexDoc.getField("groupId"));
			}
			return communityId;
		}

        public String getId()
        {
            if (id==null) id=indexDoc.getField("guid");
            return id;
        }

        public String getVersion()
        {
            if (version==null) version=indexDoc.getField("version");
            return version;
        }

        public int getDbId()
        {
            // Parsed on every call with no cache; it throws NumberFormatException if the id field
            // is missing or not a number.
            return Integer.parseInt(indexDoc.getField("id"));
        }
        
        public long getDownloadCountLastWeek()
        {
        	// A missing or non-numeric field throws NumberFormatException here; getDownloadCount
        	// catches it, direct callers do not.
        	if (downloadsWeek==-1)
        	{
        	    downloadsWeek=Long.parseLong(indexDoc.getField("downloadsWeek"));
        	}
            return downloadsWeek;
        }

        public long getDownloadCountLastMonth()
        {
            if (downloadsMonth==-1)
            {
        	    downloadsMonth=Long.parseLong(indexDoc.getField("downloadsMonth"));
            }
            return downloadsMonth;
        }

        public long getDownloadCountLastQuarter()
        {
            if (downloadsQuarter==-1)
            {
        	    downloadsQuarter=Long.parseLong(indexDoc.getField("downloadsQuarter"));
            }
            return downloadsQuarter;
        }
        
        public long getDownloadCountLastYear()
        {
            if (downloadsYear==-1)
            {
        	    downloadsYear=Long.parseLong(indexDoc.getField("downloadsYear"));
            }
            return downloadsYear;
        }
        
        public long getDownloadCountTotal()
        {
            if (downloadsTotal==-1)
            {
        	    downloadsTotal=Long.parseLong(indexDoc.getField("downloadsTotal"));
            }
            return downloadsTotal;
        }

        /*
         * Download count for the configured data range
         */
        public long getDownloadCount()
        {
            // Chooses the field by exact, case-sensitive match: "quarter" reads downloadsQuarter,
            // while null, "total" or "Week" all fall through to downloadsTotal; a parse failure is
            // logged and yields 0.
            try
            {
	            if ("week".equals(dataRange)) return getDownloadCountLastWeek();
	            if ("month".equals(dataRange)) return getDownloadCountLastMonth();
	            if ("quarter".equals(dataRange)) return getDownloadCountLastQuarter();
	            if ("year".equals(dataRange)) return getDownloadCountLastYear();
	            return getDownloadCountTotal();
            } 
            catch (NumberFormatException e)
            {
            	logger.error("Error getting download count.  Metrics index might not be built",e);       
            	return 0;
            }
        }

        public Long getSubscriptionCountWeek()
        {
        	if (subscriptionCountWeek==null)
        	{
        	    // new Long(String) parses the text the same way Long.parseLong does, so a missing
        	    // field throws NumberFormatException.
        	    subscriptionCountWeek=new Long(indexDoc.getField("subscriptionsWeek"));
        	}
            return subscriptionCountWeek;
        }

        public Long getSubscriptionCountMonth()
        {
            if (subscriptionCountMonth==null)
            {
        	    subscriptionCountMonth=new Long(indexDoc.getField("subscriptionsMonth"));
            }
            return subscriptionCountMonth;
        }

        public Long getSubscriptionCountQuarter()
        {
            if (subscriptionCountQuarter==null)
            {
        	    subscriptionCountQuarter=new Long(indexDoc.getField("subscriptionsQuarter"));
            }
            return subscriptionCountQuarter;
        }
        
        public Long getSubscriptionCountYear()
        {
            if (subscriptionCountYear==null)
            {
        	    subscriptionCountYear=new Long(indexDoc.getField("subscriptionsYear"));
            }
            return subscriptionCountYear;
        }
        
        public Long getSubscriptionCountTotal()
        {
            if (subscriptionCountTotal==null)
            {
        	    subscriptionCountTotal=new Long(indexDoc.getField("subscriptionsTotal"));
            }
            return subscriptionCountTotal;
        }

        /*
         * Subscription count for the configured data range
         */
        public long getSubscriptionCount()
        {
            try
            {
	            // The Long from the getter is unboxed to long on return.
	            if ("week".equals(dataRange)) return getSubscriptionCountWeek();
	            if ("month".equals(dataRange)) return getSubscriptionCountMonth();
	            if ("quarter".equals(dataRange)) return getSubscriptionCountQuarter();
	            if ("year".equals(dataRange)) return getSubscriptionCountYear();
	            return getSubscriptionCountTotal();
            } 
            catch (NumberFormatException e)
            {
            	logger.error("Error getting subscription count.  Metrics index might not be built",e);       
            	return 0;
            }
        }
        
    	public long getArtifactBrowseCount()
		{
    		try
            {
	            // Reads the artifactBrowse* fields, while getAssetBrowseCount reads the browse*
	            // fields; range choice and the 0 on parse failure follow getDownloadCount.
	            if ("week".equals(dataRange)) return getArtifactBrowseCountWeek();
	            if ("month".equals(dataRange)) return getArtifactBrowseCountMonth();
	            if ("quarter".equals(dataRange)) return getArtifactBrowseCountQuarter();
	            if ("year".equals(dataRange)) return getArtifactBrowseCountYear();
	            return getArtifactBrowseCountTotal();
            } 
            catch (NumberFormatException e)
            {
            	logger.error("Error getting popularity.  Metrics index might not be built",e);       
            	return 0;
            }
		}
    	
    	public long getArtifactBrowseCountWeek()
		{
    		if (artifactBrowseCountWeek==-1)
    		{
    			artifactBrowseCountWeek=Long.parseLong(indexDoc.getField("artifactBrowseWeek"));
    		}
			return artifactBrowseCountWeek;
		}

		public long getArtifactBrowseCountMonth()
		{
			if (artifactBrowseCountMonth==-1)
    		{
				artifactBrowseCountMonth=Long.parseLong(indexDoc.getField("artifactBrowseMonth"));
    		}
			return artifactBrowseCountMonth;
		}

		public long getArtifactBrowseCountQuarter()
		{
			if (artifactBrowseCountQuarter==-1)
    		{
				artifactBrowseCountQuarter=Long.parseLong(indexDoc.getField("artifactBrowseQuarter"));
    		}
			return artifactBrowseCountQuarter;
		}

		public long getArtifactBrowseCountYear()
		{
			if (artifactBrowseCountYear==-1)
    		{
				artifactBrowseCountYear=Long.parseLong(indexDoc.getField("artifactBrowseYear"));
    		}
			return artifactBrowseCountYear;
		}

		public long getArtifactBrowseCountTotal()
		{
			if (artifactBrowseCountTotal==-1)
    		{
				artifactBrowseCountTotal=Long.parseLong(indexDoc.getField("artifactBrowseTotal"));
    		}
			return artifactBrowseCountTotal;
		}

        public long getAssetBrowseCount()
        {
            try
            {
	            // Week, month, quarter and year come from the browseWeek to browseYear fields, and
	            // anything else comes from browseTotal.
	            if ("week".equals(dataRange)) return getAssetBrowseCountWeek();
	            if ("month".equals(dataRange)) return getAssetBrowseCountMonth();
	            if ("quarter".equals(dataRange)) return getAssetBrowseCountQuarter();
	            if ("year".equals(dataRange)) return getAssetBrowseCountYear();
	            return getAssetBrowseCountTotal();
            } 
            catch (NumberFormatException e)
            {
            	logger.error("Error getting subscription count.  Metrics index might not be built",e);       
            	return 0;
            }
        }
        
    	public long getAssetBrowseCountWeek()
        {
    		if (assetBrowseCountWeek==-1)
    		{
    			assetBrowseCountWeek=Long.parseLong(indexDoc.getField("browseWeek"));
    		}
            return assetBrowseCountWeek;
        }

        public long getAssetBrowseCountMonth()
        {
        	if (assetBrowseCountMonth==-1)
    		{
        		assetBrowseCountMonth=Long.parseLong(indexDoc.getField("browseMonth"));
    		}
            return assetBrowseCountMonth;
        }

        public long getAssetBrowseCountQuarter()
        {
        	if (assetBrowseCountQuarter==-1)
    		{
        		assetBrowseCountQuarter=Long.parseLong(indexDoc.getField("browseQuarter"));
    		}
            return assetBrowseCountQuarter;
        }

        public long getAssetBrowseCountYear()
        {
        	if (assetBrowseCountYear==-1)
    		{
        		assetBrowseCountYear=Long.parseLong(indexDoc.getField("browseYear"));
    		}
            return assetBrowseCountYear;
        }

        public long getAssetBrowseCountTotal()
        {
        	if (assetBrowseCountTotal==-1)
    		{
        		assetBrowseCountTotal=Long.parseLong(indexDoc.getField("browseTotal"));
    		}
            return assetBrowseCountTotal;
        }   
        
        public long getPopularity()
        {       
            try
            {
	            // Same range choice as getDownloadCount; this value is what getAssets compares
	            // against minimumPopularity, though there it is parsed as int.
	            if ("week".equals(dataRange)) return getAssetPopularityWeek();
	            if ("month".equals(dataRange)) return getAssetPopularityMonth();
	            if ("quarter".equals(dataRange)) return getAssetPopularityQuarter();
	            if ("year".equals(dataRange)) return getAssetPopularityYear();
	            return getAssetPopularityTotal();
            } 
            catch (NumberFormatException e)
            {
            	logger.error("Error getting subscription count.  Metrics index might not be built",e);       
            	return 0;
            }
        }

        public long getAssetPopularityWeek()
        {
        	if (popularityWeek==-1)
       		{
        		popularityWeek=Long.parseLong(indexDoc.getField("popularityWeek"));
       		}
            return popularityWeek;
        }

        public long getAssetPopularityMonth()
        {
        	if (popularityMonth==-1)
       		{
        		popularityMonth=Long.parseLong(indexDoc.getField("popularityMonth"));
       		}
            return popularityMonth;
        }

        public long getAssetPopularityQuarter()
        {
        	if (popularityQuarter==-1)
       		{
        		popularityQuarter=Long.parseLong(indexDoc.getField("popularityQuarter"));
       		}
            return popularityQuarter;
        }

        public long getAssetPopularityYear()
        {
        	if (popularityYear==-1)
       		{
        		popularityYear=Long.parseLong(indexDoc.getField("popularityYear"));
       		}
            return popularityYear;
        }

        public long getAssetPopularityTotal()
        {
        	if (popularityTotal==-1)
       		{
        		popularityTotal=Long.parseLong(indexDoc.getField("popularityTotal"));
       		}
            return popularityTotal;
        }

        public double getAvgRating()
        {
            // Always 0; no rating field is read from the index doc.
            return 0;
        }

        /*
         * Returns -1 when the index doc has no state id
         */
        /**
         * The metrics index keeps no revision count: 0, as for a manifest that does not say.
         */
        public int getRevisionCount()
        {
            // Always 0 for index-backed assets.
            return 0;
        }

        public int getStateId()
        {    
        	if (stateId==-1)
        	{
        		// The field is fetched twice, once for the null check and once to parse; if it is
        		// present but not numeric, Integer.parseInt throws NumberFormatException.
        		if (indexDoc.getField("stateId")!=null)
        		{
        			stateId=Integer.parseInt(indexDoc.getField("stateId"));
        		}
        	}
            return stateId;
        }

		public ManagementStyle getManagementStyle()
		{
			// Every asset built from the metrics index reports the standard management style.
			return ManagementStyle.STANDARD_LITERAL;
		}

		public int getChange() 
		{
			return change;
		}

		public void setChange(int change) 
		{
			this.change = change;
		}

		@Override
	    public int hashCode()
		{
			// Uses the cache fields, not the getters; with both id and version still null the
			// result is 31*(31*1+0)+0 = 961.
			final int prime = 31;
			int result = 1;
			result = prime * result + ((id == null) ? 0 : id.hashCode());
			result = prime * result + ((version == null) ? 0 : version.hashCode());
			return result;
		}

		@Override
	    public boolean equals(Object obj)
		{
			// Compares only cached id and version, so an object whose getId and getVersion have
			// not run yet differs from a loaded object for the same doc; load first before putting
			// instances in sets or maps.
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			AssetInformation other = (AssetInformation) obj;
			if (id == null)
			{
				if (other.id != null)
					return false;
			}
			else if (!id.equals(other.id))
				return false;
			if (version == null)
			{
				if (other.version != null)
					return false;
			}
			else if (!version.equals(other.version))
				return false;
			return true;
		}

		public boolean isSubmissionAsset()    
		{
			// Index docs are treated as main assets, which also gives getAssetIdentification its
			// false flag.
			return false;
		}

		public boolean isSubmissionPending()
    	{
    		return false;
    	}
    }
    
    
    /**
     * Null selects the total fields in every range lookup.
     */
    private String dataRange = null;
    /**
     * 0 or any negative value turns this filter off, because getAssets checks it only when it is
     * greater than 0.
     */
    private int minimumDownloadCount = 0;
    private int minimumPopularity = 0;

    /**
     * @param searchResult
     */
    protected MetricResults(DocListResult searchResult)
    {
        // The search result may be null; getAssets then returns an empty list and the count
        // getters return 0.
        this.result = searchResult;
    }
    
    private MetricResults()
    {
        // Backs EMPTY_RESULTS with a DocListResultImpl made through its no-argument constructor.
        this.result = new DocListResultImpl();
    }
    
    /**
     * @return the found assets
     */
    public List<AssetInformation> getAssets()
    {
        if (assets==null)
        {
        	// This returns an immutable empty list without caching it, so callers must not add to
        	// it.
        	if (result==null) return Collections.emptyList();
        	
            assets = new ArrayList<AssetInformation>();
            
            // Each doc is checked against the minimums at the moment the list is built, in the
            // order the search result returns them.
            Iterator<Doc> iter = result.getDocs().iterator();
            while(iter.hasNext())
            {
                Doc searchDoc = iter.next();
                
                // Example: with minimum 5 and range "week", a doc whose downloadsWeek is "3" is
                // skipped; a missing, non-numeric or beyond-int value counts as 0 and is skipped
                // whenever the minimum is above 0.
                if (minimumDownloadCount>0&&getDownloadCount(searchDoc)<minimumDownloadCount) continue;
                if (minimumPopularity>0&&getPopularity(searchDoc)<minimumPopularity) continue;
                
                assets.add(new AssetInformation(searchDoc,getDataRange()));
            }
        }
        
        return assets;
    }

    /**
     * 
     * @param dataRange - can be one of the following: 
     *                    <ul><li>week</li>
     *                    <li>month</li>
     *                    <li>quarter</li>
     *                    <li>year</li>
     *                    <li>total (default)</li></ul>
     */
    protected void setDataRage(String dataRange)
    {
        // Drives both the filtering in getAssets and the range each new AssetInformation reports;
        // it only takes effect if set before the first getAssets call.
        this.dataRange=dataRange;
    }
    
    /**
     * @return the dataRange
     */
    protected String getDataRange() 
    {
        return dataRange;
    }

    public int getTotalMatches()
    {
        if (result==null) return 0;
        // Total matches reported by the search, which is independent of the page and of the
        // minimum filters.
        return result.getTotalMatches();
    }

    public int getOffset()
    {
        if (result==null) return 0;
        return result.getOffset();
    }

    public int getAssetCount()
    {
        if (result==null) return 0;
        // Reports the result's own doc count, not the size of the filtered list, so it can exceed
        // getAssets().size() when a minimum drops docs.
        return result.getDocCount();
    }

    /**
     * @return the minimumDownloadCount
     */
    public int getMinimumDownloadCount()
    {
    	return minimumDownloadCount;
    }

    /**
     * @param minimumDownloadCount the minimumDownloadCount to set
     */
    public void setMinimumDownloadCount(int minimumDownloadCount)
    {
    	// Read only while getAssets builds its list for the first time.
    	this.minimumDownloadCount = minimumDownloadCount;
    }

    /**
     * @return the minimumPopularity
     */
    public int getMinimumPopularity()
    {
    	return minimumPopularity;
    }
    
    /**
     * @param minimumPopularity the minimumPopularity to set
     */
    public void setMinimumPopularity(int minimumPopularity)
    {
    	this.minimumPopularity = minimumPopularity;
    }

    private int getDownloadCount(Doc indexDoc)
    {
    	try
    	{
    		// Parses as int with no caching, unlike the long getters in AssetInformation; a parse
    		// failure is logged and gives 0, which filters the doc out.
    		if ("week".equals(dataRange)) return Integer.parseInt(indexDoc.getField("downloadsWeek"));
    		if ("month".equals(dataRange)) return Integer.parseInt(indexDoc.getField("downloadsMonth"));
    		if ("quarter".equals(dataRange)) return Integer.parseInt(indexDoc.getField("downloadsQuarter"));
    		if ("year".equals(dataRange)) return Integer.parseInt(indexDoc.getField("downloadsYear"));
    		return Integer.parseInt(indexDoc.getField("downloadsTotal"));
    	}
    	catch (NumberFormatException e)
    	{
    		logger.error("Error getting download count.  Metrics index might not be built",e);		   
    		return 0;
    	}
    }
    
    private int getPopularity(Doc indexDoc)
    {
    	try
    	{
    		// Same range choice and 0-on-failure rule as getDownloadCount(Doc), applied to the
    		// popularity fields.
    		if ("week".equals(dataRange)) return Integer.parseInt(indexDoc.getField("popularityWeek"));
    		if ("month".equals(dataRange)) return Integer.parseInt(indexDoc.getField("popularityMonth"));
    		if ("quarter".equals(dataRange)) return Integer.parseInt(indexDoc.getField("popularityQuarter"));
    		if ("year".equals(dataRange)) return Integer.parseInt(indexDoc.getField("popularityYear"));
    		return Integer.parseInt(indexDoc.getField("popularityTotal"));
    	}
    	catch (NumberFormatException e)
    	{
    		logger.error("Error getting popularity.  Metrics index might not be built",e);		   
    		return 0;
    	}
    }

    /*
     * Loads only the fields used on the homepage popularity list for all the assets.
     */
    public void loadHomepagePopularityData()
    {
    	// Calls getAssets, so the range and the minimums must already be set; it then fills each
    	// asset's cache with the homepage popularity fields.
    	List<AssetInformation> assets = getAssets();
    	for (AssetInformation ai : assets)
    	{
    		ai.loadHomepagePopularityFields();
    	}
    }
    
    /*
     * Loads only the fields used on the homepage download list for all the assets.
     */
    public void loadHomepageDownloadData()
    {
    	// Like loadHomepagePopularityData, but caches week downloads instead of week popularity.
    	List<AssetInformation> assets = getAssets();
    	for (AssetInformation ai : assets)
    	{
    		ai.loadHomepageDownloadFields();
    	}
    }
    
}
