package com.ibm.ram.client;

import com.ibm.ram.internal.jaxb.VoteChoice;

/**
 * A vote on an asset in its current state, approve or reject, with an optional comment; cast it
 * with RAMStateHistory.castVote.
 */
public class RAMVote {

	public static final String APPROVE = VoteChoice.APPROVE;

	public static final String REJECT = VoteChoice.REJECT;

	private String fVoteChoice;

	private String fComment;

	public String getVoteChoice() {
		return fVoteChoice;
	}

	/**
	 * @param voteChoice APPROVE or REJECT
	 */
	public void setVoteChoice(String voteChoice) {
		fVoteChoice = voteChoice;
	}

	public String getComment() {
		return fComment;
	}

	public void setComment(String comment) {
		fComment = comment;
	}
}
