package com.ibm.ram.client;

import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.client.RESTClient;
import com.ibm.ram.internal.jaxb.Comment;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.Vote;
import com.ibm.ram.internal.jaxb.VoteChoice;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;

/**
 * The history of an asset's state on the server, as RAMAsset.getCurrentStateHistory gives it: the
 * user votes on the asset in that state, or comments on it, through the server's REST services.
 */
public class RAMStateHistory {

	private final RAMAsset fAsset;

	private final StateHistory fHistory;

	RAMStateHistory(RAMAsset asset, StateHistory history) {
		fAsset = asset;
		fHistory = history;
	}

	/**
	 * Votes on the asset. A comment of the vote is posted to the history first and the vote links
	 * it, as the server keeps a vote's comment.
	 */
	public void castVote(RAMVote vote) {
		Vote jaxbVote = new Vote();
		VoteChoice choice = new VoteChoice();
		choice.setValue(vote.getVoteChoice());
		jaxbVote.setChoice(choice);
		try {
			RESTClient client = fAsset.getRestClient();
			if (vote.getComment() != null) {
				Comment comment = postComment(client, vote.getComment());
				jaxbVote.setComment(JAXBLinksUtil.<Comment> getLink(null, JAXBLinksUtil.getLink(fHistory).getHref()
						+ "/comments/" + JAXButil.urlEncode(comment.getIdentifier()))); //$NON-NLS-1$
			}
			client.putVote(fHistory.getAsset(), fHistory.getIdentifier(), jaxbVote);
		} catch (RAMServiceException e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Comments on the asset in this state.
	 */
	public void comment(RAMComment comment) {
		try {
			postComment(fAsset.getRestClient(), comment.getBody());
		} catch (RAMServiceException e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		}
	}

	private Comment postComment(RESTClient client, String body) throws RAMServiceException {
		Comment comment = new Comment();
		comment.setBody(body);
		Link<StateHistory> historyRef = JAXBLinksUtil.getLink(fHistory);
		return client.postComment(historyRef, comment);
	}
}
