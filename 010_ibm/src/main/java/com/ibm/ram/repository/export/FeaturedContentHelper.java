/*
 * Picks featured artifacts from an asset manifest by matching artifact names against configured
 * wildcard patterns, up to a configured count. getFeaturedContentArtifacts reads the cached
 * configuration and takes the already chosen filterArtifacts off that count. It then asks
 * getMatchingArtifacts for each pattern in order. That method skips thumbnails, artifacts already
 * in filterArtifacts and, when a delta builder is given, artifacts with no stream in the delta.
 * The configuration is shared state on the singleton: getFeaturedContentConfiguration loads it
 * lazily, and save replaces it and stores it as serialized text in a configuration property.
 */
package com.ibm.ram.repository.export;

import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.common.emf.ArtifactDetails;
import com.ibm.ram.common.util.DeltaAssetFileBuilder;
import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.internal.common.util.SerializationHelper;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.configuration.RAMConfigurationException;
import com.ibm.ram.repository.security.IUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;

public class FeaturedContentHelper
{
	private static Logger logger = Logger.getLogger(FeaturedContentHelper.class);
	/**
	 * Cached configuration, null until the first getFeaturedContentConfiguration or save call.
	 */
	private FeaturedContentConfiguration featuredContentConfiguration;

	/**
	 * The singleton instance of the FeaturedContentHelper
	 * 
	 */
	private static class FeaturedContentHelperInstance
	{
		/**
		 * Holder class idiom: the instance is built on first getInstance call, and class
		 * initialization makes that thread safe without locking.
		 */
		private static final FeaturedContentHelper _instance = new FeaturedContentHelper();
	}

	/**
	 * Get the singleton FeaturedContentHelper.
	 * 
	 * @return The featured content helper.
	 */
	public static FeaturedContentHelper getInstance()
	{
		return FeaturedContentHelperInstance._instance;
	}

	/**
	 * Retrieves the featured content configuration from stored configuration property. If
	 * empty, create empty configuration
	 * 
	 * @return FeaturedContentConfiguration
	 */
	public FeaturedContentConfiguration getFeaturedContentConfiguration( )
	{
		// Once set, the cache is kept, so later changes to the stored property are seen only
		// through save.
		if (featuredContentConfiguration == null)
		{
			try
			{
				String xml = ConfigurationManager.getInstance().getProperty("com.ibm.ram.featured.content.configuration");
				if (xml != null )
				{
					SerializationHelper serializationHelper = new SerializationHelper( xml );
					Map map = (Map)serializationHelper.deserialize();
					featuredContentConfiguration = new FeaturedContentConfiguration( map );
				}
			}
			catch (Throwable t)
			{
				// Any failure, including a deserialized value that is not a Map, is only logged,
				// and an empty configuration is used instead.
				logger.error( t );
			}
			
			if (featuredContentConfiguration == null)
			{
				featuredContentConfiguration = new FeaturedContentConfiguration();
			}
		}
		return featuredContentConfiguration;
	}
		
	/**
	 * Saves the featured content configuration.
	 * 
	 * @param user
	 * @param config
	 * @throws TransformerConfigurationException
	 * @throws TransformerException
	 * @throws ParserConfigurationException 
	 * @throws RAMConfigurationException 
	 */
	public void save( IUser user, FeaturedContentConfiguration config ) throws TransformerConfigurationException, TransformerException, ParserConfigurationException, RAMConfigurationException
	{
		// The cache is replaced before serializing, so if serialize throws or returns null the
		// in-memory configuration still changes but nothing is stored.
		featuredContentConfiguration = config;
		SerializationHelper serializationHelper = new SerializationHelper( config );
		String xml = serializationHelper.serialize();
		if (xml != null)
		{
			ConfigurationManager.getInstance().setProperty(user, "com.ibm.ram.featured.content.configuration", xml);
		}
	}
	
	public boolean matchFileName( String fileName, String name )
	{
		// Only '*' is translated, and the rest of the name stays a regex, so "." matches any
		// character. For example "*.doc" becomes "(.*).doc", which matches "Report.DOC" because
		// case is ignored and the whole name must match.
		name = name.replace("*", "(.*)");
		Pattern pattern = Pattern.compile(name, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		return pattern.matcher(fileName).matches();
	}
	
	public List<ArtifactDetail> getFeaturedContentArtifacts( ManifestAccessor manifestAccessor, DeltaAssetFileBuilder deltaBuilder, 
	        List<Artifact> filterArtifacts )
	{
	    int noAlreadyPresent = 0;
	    if ( filterArtifacts != null )
	    {
	        noAlreadyPresent = filterArtifacts.size();
	    }
		List<ArtifactDetail> featuredContentList = new ArrayList<ArtifactDetail>();
		
		FeaturedContentConfiguration config = getFeaturedContentConfiguration();
		if (config != null )
		{
			if ( ! manifestAccessor.isArtifactsEmpty() )
			{
			    // Remaining budget: with count 5 and 2 already present this is 3. Zero or less
			    // adds nothing.
			    int configCount = config.getCount() - noAlreadyPresent;
                // The list is still empty here, so this only checks that configCount is above
                // zero.
                if (featuredContentList.size() < configCount )
				{
					List<String> list = config.getFeaturedContent();
					if ( list != null )
					{
						for (String featuredContent : list)
						{
							// Each pattern adds only what is left of the budget, and never an
							// artifact that an earlier pattern added. With configCount 3, if the
							// first pattern matched 2, the next may add at most 1 other.
							List<ArtifactDetail> matchingList = getMatchingArtifacts(manifestAccessor, deltaBuilder, featuredContent, configCount, filterArtifacts);
                            if ( matchingList != null && ! matchingList.isEmpty() )
                            {
								for (ArtifactDetail detail : matchingList)
								{
									if (featuredContentList.size() < configCount && ! featuredContentList.contains(detail))
									{
										featuredContentList.add(detail);
									}
								}
							}
						}
						return featuredContentList;
					}
				}
			}
		}
		return featuredContentList;
	}
	
	private List<ArtifactDetail> getMatchingArtifacts( ManifestAccessor manifestAccessor, DeltaAssetFileBuilder deltaBuilder, 
			String featuredContent, int count, List<Artifact> filterArtifacts )
	{
		List<ArtifactDetail> featuredContentList = new ArrayList<ArtifactDetail>();
		
		if (! manifestAccessor.isArtifactsEmpty() )
		{
			ArtifactDetails details = manifestAccessor.getArtifactDetails();
			if ( details != null )
			{            
				// The loop stops once count matches are found. It is passed the full budget rather
				// than what is left, so the caller trims the extra and drops duplicates.
				for (Iterator<ArtifactDetail> iter = details.getArtifactDetails().iterator(); iter.hasNext() && featuredContentList.size() < count; ) 
				{
					ArtifactDetail detail = iter.next();
					// Thumbnails and already chosen artifacts are excluded before the
					// cheaper-to-skip name match and the stream lookup in isNewArtifact.
					if (!isThumbnailArtifact( detail ) && ! alreadyAdded( filterArtifacts, detail ) )
					{
						if (isNewArtifact( detail, deltaBuilder ) )
						{
							if (matchFileName(detail.getName(), featuredContent))
							{
								featuredContentList.add(detail);
							}
						}
					}
				}
			}
		}
		return featuredContentList;
	}
    
    private boolean alreadyAdded( List<Artifact> filterArtifacts, ArtifactDetail detail )
    {
        if ( filterArtifacts == null )
        {
            return false;
        }
        for ( Artifact artifact : filterArtifacts )
        {
            // Matches by equals against the detail's artifact, and null entries in the filter list
            // are ignored.
            if ( artifact != null && artifact.equals( detail.getArtifact() ) )
            {
                return true;
            }
        }
        return false;
    }

	private boolean isThumbnailArtifact(ArtifactDetail detail) 
	{
		if (detail.getPath() != null)
		{
			if (detail.getPath().startsWith("/.com.ibm.ram.data/.thumbnails"))
			{
				return true;
			}
		}
		return false;
	}
	

	/**
	 * Without a delta builder every artifact counts as new. With one, an artifact is new only if
	 * the builder returns stream information for its path and name.
	 */
	private boolean isNewArtifact( ArtifactDetail detail, DeltaAssetFileBuilder deltaBuilder )
    {
        if ( deltaBuilder == null )
        {
            return true;
        }
        InputStreamInformation is = null;
        try 
        {
	        is = deltaBuilder.getArtifactStreamInformation(
	            detail.getPath(), detail.getName() );
	        if ( is == null )
	        {
	            return false;
	        }
        }
        finally
        {
        	if (is != null)
        	{
        		// The stream is opened only to test that it exists, so it is closed right away on
        		// every path, including when the lookup throws.
        		is.closeIs();
        	}
        }
        return true;
    }

}
