/*
 * Prompts through an IConIO for one user data key of an offering, checks each answer with the
 * agent's validation and stores the accepted value in the profile. It also finds an offering's job
 * and profile among all jobs.
 */
package com.ibm.ram.install.setup.server.info;

import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.ICustomPanelData;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.common.core.model.IOffering;

import java.util.Collections;

import org.eclipse.core.runtime.IStatus;

public class PropertyPrompter
{
	private final ICustomPanelData data;
	private final IConIO io;

	public PropertyPrompter(ICustomPanelData data, IConIO io)
	{
		this.data = data;
		this.io = io;
	}

	public void promptFor(String offeringId, String key, String message, String example, boolean exampleAsDefault)
	{
		IOffering offering = getOffering(offeringId);
		IProfile profile = data.getProfile();

		String existingValue = profile.getOfferingUserData(key, offeringId);
		// A value already stored in the profile replaces the example and becomes the default, so
		// running the prompt again offers the earlier answer.
		if (existingValue != null && existingValue.length() > 0)
		{
			example = existingValue;
			exampleAsDefault = true;
		}

		if (example == null) example = "";

		io.display("");
		io.display(message);
		String value = "";
		while (true)
		{
			String newValue = "";
			// With a default, empty input becomes the default. Without one, the example is only
			// displayed and the user must type a value.
			if (!example.equals("") && exampleAsDefault)
			{
				io.getUserInput(example);
			}
			else
			{
				if (example.length() > 0)
				{
					io.display(Messages.Example + " " + example);
					value = "";
				}
				else
					value = "";

				io.getUserInput();
			}

			newValue = io.getString().trim();

			// A rejected answer prints the agent's message and leaves value empty, so the loop
			// prompts again until a valid non-empty value arrives.
			IStatus status = validate(offering, key, newValue);
			if (status.isOK())
				value = newValue;
			else
				io.display(status.getMessage());

			if (value.length() != 0)
				break;
		}

		profile.setOfferingUserData(key, value, offeringId);
	}

	private IStatus validate(IOffering offering, String key, String value)
	{
		return data.getAgent().validateOfferingUserData(offering, Collections.singletonMap(key, value));
	}

	/**
	 * Searches only the profile jobs, not all jobs, and returns the first offering whose id
	 * matches, or null.
	 */
	private IOffering getOffering(String offeringId)
	{
		for (IAgentJob job : data.getProfileJobs())
		{
			IOffering offering = job.getOffering();
			if (offering != null && offering.getIdentity().getId().equals(offeringId))
				return offering;
		}

		return null;
	}

	private IAgentJob[] getJobs()
	{
		return data.getAllJobs();
	}

	// will return null if no profile to work with

	public IProfile getMyProfile(String offeringId)
	{
		IAgentJob myJob = getMyJob(offeringId);
		if (myJob == null)
			return null;
		return myJob.getAssociatedProfile();
	}

	// will return null if no profile to work with

	public IAgentJob getMyJob(String offeringId)
	{
		IAgentJob[] myJobs = getJobs();
		if (myJobs == null)
			return null;

		for (int i = 0; i < myJobs.length; i++)
		{
			IProfile associatedProfile = myJobs[i].getAssociatedProfile();
			IOffering offering = myJobs[i].getOffering();
			// Jobs on profiles of kind self or license are skipped, so only jobs on other profile
			// kinds can match.
			if (associatedProfile != null && !associatedProfile.getProfileKind().equals("self") && !associatedProfile.getProfileKind().equals("license"))
			{
				if (offering != null && offeringId.equals(offering.getIdentity().getId()))
					return myJobs[i];
			}
		}

		return null;
	}
}
