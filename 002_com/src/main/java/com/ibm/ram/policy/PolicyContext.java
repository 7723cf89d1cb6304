package com.ibm.ram.policy;

import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.client.RAMSession;
import com.ibm.ram.internal.jaxb.Asset;

import java.util.ArrayList;
import java.util.List;

/**
 * Context for the policy. Used to get the asset and to check the event that
 * triggered the policy.
 */
public class PolicyContext
{

	/**
	 * The asset the policy is being run against.
	 */
	private Asset asset;

	/**
	 * The list of pending events for the policy.
	 */
	private List<PolicyEvent> eventList;
	
	/**
	 * The RAM asset represented by the context.
	 */
	private RAMAsset ramAsset;

	private RAMSession ramSession;
	
	public RAMSession getRAMSession() {
		return ramSession;
	}

	public void setRAMSession(RAMSession ramSession) {
		this.ramSession = ramSession;
	}

	/**
	 * Constructs a context object for the given asset.
	 * 
	 * @param asset for context.
	 */
	public PolicyContext(Asset asset)
	{
		this.asset = asset;
		this.eventList = new ArrayList<PolicyEvent>();
	}

	/**
	 * Returns the asset for the context.
	 * 
	 * @return {@link Asset}
	 */
	public Asset getAsset()
	{
		return asset;
	}

	/**
	 * Set the asset for the context.
	 * 
	 * @param asset The asset for the context.
	 */
	public void setAsset(Asset asset)
	{
		this.asset = asset;
	}
	
	/**
	 * Return the list of events for the policy to process.
	 * @return The list of {@link PolicyEvent}s for the policy.
	 */
	public List<PolicyEvent> getEventList()
	{
		return eventList;
	}
	
	/**
	 * Add a create event with the asset passed into the list.
	 * 
	 * @param asset to add create event for.
	 */
	public void createAsset(Asset asset)
	{
		// Event code 0 is used for create and 1 for update. Create events are appended with no
		// duplicate check.
		getEventList().add(new PolicyEvent(0, asset));
	}
	
	/**
	 * Add an update event for the asset and version passed into the list.
	 * Existing events for the same asset and version, or events without an
	 * identified asset, are removed first.
	 * 
	 * @param asset The asset with update.
	 */
	public void updateAsset(Asset asset) {
		// Both a GUID and a version are needed. An asset missing either is ignored and gets no
		// event.
		if(asset==null||asset.getId()==null||asset.getId().getGUID()==null||asset.getId().getVersion()==null) return;
		// check list for previous update events and remove them if necessary
		for(int i=0;i<getEventList().size();i++) {
			Asset curAsset=getEventList().get(i).getAsset();
			// keep events for other assets or versions
			if(curAsset!=null&&curAsset.getId()!=null&&(!asset.getId().getGUID().equals(curAsset.getId().getGUID())||!asset.getId().getVersion().equals(curAsset.getId().getVersion()))) {
				continue;
			}
			getEventList().remove(i);
			// Step back after remove(i) so the element shifted into slot i is examined next.
			i--;
		}
		
		getEventList().add(new PolicyEvent(1, asset));
	}
	
	/**
	 * Helper method for the RAMAsset on the context.
	 * @return RAMAsset for the context.
	 */
	public RAMAsset getRAMAsset(){
		// Loaded from the session once and cached, so later changes to the asset or session do not
		// refresh it. A session and an asset with an id must be set first, or this throws
		// NullPointerException.
		if (ramAsset==null){
			ramAsset = getRAMSession().getAsset(asset.getId().getGUID(), asset.getId().getVersion());
		}
		return ramAsset;
	}
}
