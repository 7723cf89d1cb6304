package com.ibm.ram.problems.util;

import com.ibm.ram.problems.Post;
import com.ibm.ram.problems.Topic;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.mail.MailUtilities;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.security.IUser;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Helpers of the problem-tracking and discussion code: configuration beans kept as XML text, the
 * users and communities that they name by id, and messages with ${...} variables.
 */
public class ProblemsUtil {

	private ProblemsUtil() {
	}

	/**
	 * @return the bean or map as the XML of java.beans.XMLEncoder
	 */
	public static String encodeToXML(Object value) {
		return com.ibm.ram.internal.common.util.Utilities.encodeToXML(value);
	}

	/**
	 * Reads what encodeToXML wrote. A decoded map is put into the map given; any other decoded object
	 * of the class of the one given is returned in its place.
	 *
	 * @return the object read, or the one given when the text is empty or holds no object of its kind
	 */
	@SuppressWarnings("unchecked")
	public static <T> T decodeXML(String xml, T target) {
		if (xml == null || xml.length() == 0)
			return target;
		Object value;
		XMLDecoder decoder = null;
		try {
			decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes("UTF-8"))); //$NON-NLS-1$
			value = decoder.readObject();
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		} catch (RuntimeException e) {
			return target;
		} finally {
			if (decoder != null)
				decoder.close();
		}
		if (target instanceof Map && value instanceof Map) {
			((Map) target).putAll((Map) value);
			return target;
		}
		return target != null && target.getClass().isInstance(value) ? (T) value : target;
	}

	public static User lookupUser(int userId) throws IRepositoryAccess.UserNotFoundException {
		return IRepositoryAccess.FACTORY.getInstance().getUser(userId);
	}

	/**
	 * @return the community of that id
	 */
	public static ResourceGroup lookupTeamspace(int teamId) throws IRepositoryAccess.ResourceGroupNotFoundException {
		return IRepositoryAccess.FACTORY.getInstance().getResourceGroup(teamId).getResourceGroups().get(0);
	}

	/**
	 * @return the message with its ${...} variables of the asset and the user resolved, as in mail
	 */
	public static String resolveParameterizedMessage(IAsset asset, IUser user, String message) {
		return MailUtilities.resolveParameterizedMessage(asset, user, message);
	}

	/**
	 * Resolves the problem's variables (${ram.problem.submitter.name}, ${ram.problem.url},
	 * ${ram.problem.description}) and, when a response is given, the response's
	 * (${ram.problem.response.submitter.name}, ${ram.problem.response.response}), then the asset's and
	 * the user's as in mail.
	 */
	public static String resolveParameterizedMessage(IAsset asset, IUser user, Topic problem, Post response, String message) {
		if (message == null)
			return null;
		if (problem != null) {
			StringBuffer url = new StringBuffer(String.valueOf(ConfigurationManager.getInstance().getProperty("ram.serverPath"))); //$NON-NLS-1$
			if (asset != null)
				CoreUtilities.createAssetDetailsLink(asset, url);
			message = replace(message, "${ram.problem.submitter.name}", problem.getUser() != null ? problem.getUser().getName() : null); //$NON-NLS-1$
			message = replace(message, "${ram.problem.url}", url.toString()); //$NON-NLS-1$
			message = replace(message, "${ram.problem.description}", problem.getDescription()); //$NON-NLS-1$
		}
		if (response != null) {
			message = replace(message, "${ram.problem.response.submitter.name}", response.getUser() != null ? response.getUser().getName() : null); //$NON-NLS-1$
			message = replace(message, "${ram.problem.response.response}", response.getDescription()); //$NON-NLS-1$
		}
		return resolveParameterizedMessage(asset, user, message);
	}

	private static String replace(String message, String variable, String value) {
		return message.replace(variable, value != null ? value : ""); //$NON-NLS-1$
	}

}
