/*
 * Stores a forum's settings as entries of an inherited key-value map, each under its own string
 * key. Every getter falls back to a default when its key is absent: -1 for ids, false for
 * tracking, an empty array for asset ids, and null for the team server configuration. Asset ids
 * are kept as one semicolon-separated string, and the team server configuration is kept as Gson
 * JSON text.
 */
package com.ibm.ram.problems;

import com.google.gson.Gson;

public class ForumMetadata extends DiscussionObjectMetadata
{
	
	private static final long serialVersionUID = 3688372432226646659L;
	private static String ASSET_ID_KEY = "ASSET_ID";
	private static String TRACKING_ENABLED_KEY = "TRACKING_ENABLED";
	private static String PROBLEMS_CONFIG_ID_KEY = "PROBLEMS_CONFIG_ID";
	private static String ID_KEY = "ID";
	private static String JAZZ_CONFIG_KEY = "JAZZ_CONFIG";

	public int getID()
	{
		int ret = -1;
		if (containsKey(ID_KEY))
		{
			// The stored value must be an Integer, or the cast throws.
			ret = ((Integer)get(ID_KEY)).intValue();
		}
		
		return ret;
	}
	
	public void setID(int id)
	{
		put(ID_KEY,new Integer(id));
	}
	
    public int[] getAssetIDs()
    {
        int[] ret;

        if (containsKey(ASSET_ID_KEY))
        {
        	String value;
        	// The asset entry may hold a single Integer instead of the usual string, so both forms
        	// are turned into text before splitting.
        	if (get(ASSET_ID_KEY) instanceof Integer)
        	{
        		value = ((Integer)get(ASSET_ID_KEY)).toString();
        	}
        	else
        	{
        		value = (String)get(ASSET_ID_KEY);
        	}
        	
            // An empty string is special-cased because splitting it would give one empty token.
            // For "12;34;" the split drops the trailing empty part, giving {12, 34}.
            String[] assetIDs = value.length() == 0 ? new String[0] : value.split(";");
            ret = new int[assetIDs.length];

            for (int i = 0; i < assetIDs.length; i++)
                ret[i] = Integer.parseInt(assetIDs[i]);

            return ret;
        }
        else
        {
        	ret = new int[0];
        	return ret;
        }
    }

    public void setAssetIDs(int[] assetIDs)
    {
        StringBuffer assetIDValue = new StringBuffer();

        for (int i = 0; i < assetIDs.length; i++)
        {
            // Every id gets a trailing ";", so {12, 34} is stored as "12;34;" and an empty array
            // is stored as "".
            assetIDValue.append(assetIDs[i]);
            assetIDValue.append(";");
        }

        put(ASSET_ID_KEY, assetIDValue.toString());
    }
	
	public boolean getTrackingEnabled()
	{
		boolean ret = false;
		if (containsKey(TRACKING_ENABLED_KEY))
		{
			ret = ((Boolean)get(TRACKING_ENABLED_KEY)).booleanValue();
		}
		
		return ret;
	}   

	public void setTrackingEnabled(boolean trackingEnabled)
	{
		put(TRACKING_ENABLED_KEY,new Boolean(trackingEnabled));
	}   
	
	/**
	 * Returns the id of the problems configuration associated to this
	 * forum.
	 * 
	 * @return the problems configuration id, or -1 if no configuration
	 * has been associated
	 * 
	 */
	public int getProblemsConfigId()
	{
		int ret = -1;
		if (containsKey(PROBLEMS_CONFIG_ID_KEY))
		{
			ret = ((Integer)get(PROBLEMS_CONFIG_ID_KEY)).intValue();
		}
		
		return ret;
	}

	public void setProblemsConfigId(int problemsConfigId)
	{
		// -1 removes the key rather than storing it, so the getter's -1 default applies again.
		if (problemsConfigId ==  -1)
			remove(PROBLEMS_CONFIG_ID_KEY);
		else
			put(PROBLEMS_CONFIG_ID_KEY,new Integer(problemsConfigId));
	}

	/**
	 * The forum's link to a team server project, kept as its JSON; null when it has none.
	 */
	public JazzConfig getJazzConfig()
	{
		String json = (String) get(JAZZ_CONFIG_KEY);
		return json == null ? null : new Gson().fromJson(json, JazzConfig.class);
	}

	public void setJazzConfig(JazzConfig config)
	{
		// A null configuration is stored as a null value, which the getter then turns back into
		// null.
		put(JAZZ_CONFIG_KEY, config == null ? null : new Gson().toJson(config));
	}
}
