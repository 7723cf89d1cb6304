package com.ibm.ram.internal.common.data;

import com.ibm.ram.internal.jaxb.EventType;
import com.ibm.ram.internal.jaxb.Vote;

/**
 * A reviewer voted on an asset; a vote can meet the rule of an exit condition, so the policies
 * of actions run.
 */
public class UserVotesEvent extends Event {

	private Vote fVote;

	public EventType getType() {
		return EventType.ACTION;
	}

	public void setVote(Vote vote) {
		fVote = vote;
	}
}
