/*
 * Runs as a background job whose data is a JSON string naming an action; only "delete" has an
 * effect, removing the Jazz links listed under values for the given asset.
 */
package com.ibm.ram.repository.web.jazz;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.ram.internal.json.JsonUtil;
import com.ibm.ram.problems.ResourceLinkList;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.web.ws.background.jobs.BackgroundJob;

public class UpdateOSLCLinks extends BackgroundJob 
{
	public UpdateOSLCLinks(IRepositoryAccess.Job job)
	{
		super(job);
	}

	/**
	 * Parses the job data as a JSON object. Actions other than delete are ignored, and null is
	 * returned as the job time in every case.
	 */
	@Override
	public IRepositoryAccess.JobTime call() throws Exception {
		String data = (String)getData();
		JsonObject json = new JsonParser().parse(data).getAsJsonObject();
		String action = json.get("action").getAsString();
		if("delete".equals(action))
		{
			deleteOSLCLinks(json);
		}
		
		return null;
	}
	
	private void deleteOSLCLinks(JsonObject json)
	{
		String asset = json.get("asset").getAsString();
		JsonArray values = json.get("values").getAsJsonArray();
		// Each element of values is read as a ResourceLinkList, and its links are removed for the
		// asset, with null and -1 passed as the remaining arguments.
		for(int i=0; i<values.size(); i++)
		{
			ResourceLinkList list = JsonUtil.getGson().fromJson(values.get(i), ResourceLinkList.class);
			com.ibm.ram.repository.internal.jazz.ResourceLinkUtil.removeJazzLinks(list.getLinks(), null, asset, -1);
		}
	}
}
