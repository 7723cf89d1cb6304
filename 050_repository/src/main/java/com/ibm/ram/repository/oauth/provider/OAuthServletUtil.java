package com.ibm.ram.repository.oauth.provider;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.oauth.OAuthMessage;
import net.oauth.SimpleOAuthValidator;
import net.oauth.server.OAuthServlet;

import org.apache.log4j.Logger;

import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.OAuthAccessorInfo;

/**
 * What the servlets share for OAuth requests: the answer to a failed OAuth request, and the user
 * that a signed request acts for.
 */
public class OAuthServletUtil {

	private static final Logger logger = Logger.getLogger(OAuthServletUtil.class);

	/** Checks the signed requests; it remembers the nonces of the last minutes, so a request is not taken twice. */
	static final SimpleOAuthValidator VALIDATOR = new SimpleOAuthValidator();

	/**
	 * Answers a failed OAuth request with the status and the OAuth problem of the exception (and
	 * a WWW-Authenticate header naming this server as the realm).
	 */
	public static void handleException(Exception e, HttpServletRequest request, HttpServletResponse response, boolean sendBody) throws IOException, ServletException {
		String realm = request.getScheme() + "://" + request.getServerName() + ':' + request.getServerPort(); //$NON-NLS-1$
		OAuthServlet.handleException(response, e, realm, sendBody);
	}

	/**
	 * The uid of the user for whom the access token of a signed OAuth request acts; null when the
	 * request carries no token, or its token is not an access token, or its signature does not hold.
	 */
	public static String getUid(HttpServletRequest request) {
		OAuthMessage message = OAuthServlet.getMessage(request, null);
		try {
			if (message.getToken() == null)
				return null;
			OAuthAccessorInfo info = IRepositoryAccess.FACTORY.getInstance().getOAuthAccessorInfo(message.getToken());
			VALIDATOR.validateMessage(message, info.accessor);
			return info.userid;
		} catch (Exception e) {
			if (logger.isDebugEnabled())
				logger.debug("OAuth request refused: " + e.getMessage(), e); //$NON-NLS-1$
			return null;
		}
	}
}
