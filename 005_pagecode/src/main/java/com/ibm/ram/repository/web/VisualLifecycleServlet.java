package com.ibm.ram.repository.web;

import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.util.RAMURLEncoder;
import com.ibm.ram.internal.common.data.lifecycle.VisualLifecycle;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.json.JsonUtil;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.lifecycle.LifecycleManager;
import com.ibm.ram.repository.rest.RestUtils;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Saves the lifecycle that the lifecycle applet posts to visual/lifecycle (a VisualLifecycle as JSON):
 * a new lifecycle is created in its community, another one updated, as the signed-in user. The reply
 * is a VisualLifecycle whose lifecycle holds the saved one's identifier and etag, as URL-encoded JSON;
 * a lifecycle that the repository refuses is answered 400.
 */
public class VisualLifecycleServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		VisualLifecycle visualLifecycle = (VisualLifecycle) JsonUtil.readJsonObjectFromStream(request.getInputStream(), VisualLifecycle.class, true, null);
		Lifecycle lifecycle = visualLifecycle.getLifecycle();
		LifecycleManager manager = new LifecycleManager();
		User user = RestUtils.getUser(RepositorySessionHandler.getRepositorySessionHandler().getCurrentUser(), manager.getBaseURI());
		try {
			if (lifecycle.getIdentifier() == null || manager.isNewLifecycle(lifecycle)) {
				manager.createCommunityLifecycle(lifecycle, user);
			} else {
				manager.updateLifecycle(lifecycle, user);
			}
		} catch (RAMRuntimeException e) {
			// refused, such as a second lifecycle of the same name in the community: the applet reports that it was not saved
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
			return;
		}
		// the applet reads the saved lifecycle's identifier and etag (its resolved workflow refers to itself)
		Lifecycle saved = new Lifecycle();
		saved.setIdentifier(lifecycle.getIdentifier());
		saved.setEtag(lifecycle.getEtag());
		VisualLifecycle reply = new VisualLifecycle();
		reply.setLifecycle(saved);
		response.setContentType("text/plain;charset=UTF-8"); //$NON-NLS-1$
		Writer out = response.getWriter();
		out.write(RAMURLEncoder.encode(JsonUtil.getGson().toJson(reply)));
		out.close();
	}
}
