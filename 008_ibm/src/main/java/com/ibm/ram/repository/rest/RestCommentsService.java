/*
 * Reads and adds comments on an asset's lifecycle. GET loads the asset with its lifecycle and
 * finds the state history entry named after "stateHistories", through AssetLifecycleManager and
 * for the current user. It then returns either all of that entry's comments or, when an identifier
 * follows "comments", the one comment whose link href yields that identifier. POST parses a
 * Comment from the request body, hands it to AssetLifecycleManager.comment for the asset, and
 * returns that same object.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Comment;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.lifecycle.AssetLifecycleManager;
import com.ibm.ram.repository.security.RAMEntitlementException;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments on an entry of an asset's lifecycle history.
 * 
 * <address>".../assets/{guid}/{version}/stateHistories/{history}/comments/{identifier}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the comment, or all comments of the entry when no identifier is given
 * POST: Comment on the asset
 * </p>
 */
public class RestCommentsService extends AbstractResourceService {

	public RestCommentsService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			Asset asset = getAsset(response, AssetPropOptions.MINIMUM.setLifecycle(true));
			String historyId = getSegment(response, "stateHistories", 0);
			String identifier = getSegment(response, "comments", 0);
			StateHistory history = new AssetLifecycleManager(getBaseURL()).getStateHistoryById(asset, historyId, getContext().getUser());
			// A null history ends the request as not found before any comment is examined.
			if (history == null)
				throw new ResourceNotFoundException("State history " + historyId + " was not found");
			List<Comment> comments = new ArrayList<Comment>();
			for (Link<Comment> link : history.getComments()) {
				// Without an identifier, every comment is collected. With one, the first comment
				// whose href gives a matching identifier is returned at once, and the rest are not
				// looked at.
				if (identifier == null)
					comments.add(link.getValue());
				else if (identifier.equals(JAXBLinksUtil.getCommentIdentifier(link.getHref())))
					return setValue(response, "comment", Comment.class, link.getValue());
			}
			// Reaching here with an identifier means no comment matched. Without one, an entry
			// that has no comments yields an empty list.
			if (identifier != null)
				throw new ResourceNotFoundException("Comment " + identifier + " was not found");
			return setValues(response, "Comments", comments);
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}

	public Response doPost() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			Asset asset = getAsset(response, AssetPropOptions.MINIMUM.setLifecycle(true));
			Comment comment = readBody(Comment.class);
			new AssetLifecycleManager(getBaseURL()).comment(asset, getContext().getUser(), comment);
			return setValue(response, "comment", Comment.class, comment);
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}
}
