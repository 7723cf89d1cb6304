/*
 * Stand-in for the Jazz team server's web side, which can't be had here: the requests that the setup's
 * lifecycle step makes (form login, server version, contributors, process templates and their deployment,
 * project areas with their administrators, members and roles), answered from the items of the stand-in team
 * server on this machine (LoopbackServer) whose repository is the URI this servlet is reached at, so the
 * project area that the step creates is the one that the repository's client then reads. As the repository's
 * friend server: its root services, the OAuth token requests and the user's authorization (granted at once, as
 * no one signs in here), and, for a consumer's access token, the work items of a project area (a change request
 * posted to /oslc/contexts/AREA/workitems is created with its type's start action; GET of the Location reads it).
 */
package com.ibm.team.repository.client;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.workitem.common.model.IWorkItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import net.oauth.OAuth;
import net.oauth.OAuthMessage;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The team server's web side, mounted at the repository's path.
 */
public class LoopbackServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/** The version of the team server that this stands in for. */
	private static final String VERSION = "4.0"; //$NON-NLS-1$

	private static final String PROCESS = "/service/com.ibm.team.process.internal.common.service.IProcessRestService/"; //$NON-NLS-1$

	private static final String USER = "com.ibm.team.repository.client.user"; //$NON-NLS-1$

	private static final String WORK_ITEM = "/resource/itemOid/com.ibm.team.workitem.WorkItem/"; //$NON-NLS-1$

	private static final String DC = "http://purl.org/dc/terms/"; //$NON-NLS-1$

	/** The OAuth tokens handed out: "request", "authorized" (a request token that the user authorized) or "access". */
	private static final Map<String, String> TOKENS = Collections.synchronizedMap(new HashMap<String, String>());

	/** The repository's URI: the address that this request reached, lower case as the setup stores it. */
	private static String repositoryURI(HttpServletRequest request) {
		int port = request.getServerPort();
		boolean defaultPort = port == ("https".equals(request.getScheme()) ? 443 : 80); //$NON-NLS-1$
		return (request.getScheme() + "://" + request.getServerName() + (defaultPort ? "" : ":" + port) + request.getContextPath()).toLowerCase(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static LoopbackServer server(HttpServletRequest request) {
		return LoopbackServer.get(TeamPlatform.uuid(repositoryURI(request)));
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String path = request.getPathInfo() == null ? "" : request.getPathInfo(); //$NON-NLS-1$
		String user = (String) request.getSession().getAttribute(USER);
		if (path.equals("/rootservices")) { //$NON-NLS-1$
			response.setContentType("application/rdf+xml"); //$NON-NLS-1$
			response.getWriter().print("<rdf:Description xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:dc=\"" + DC //$NON-NLS-1$
					+ "\" xmlns:jfs=\"http://jazz.net/xmlns/prod/jazz/jfs/1.0/\" xmlns:oslc_cm=\"http://open-services.net/xmlns/cm/1.0/\">" //$NON-NLS-1$
					+ "<dc:title>Team server</dc:title><oslc_cm:cmServiceProviders rdf:resource=\"" + base(request) + "/oslc/workitems/catalog\"/>" //$NON-NLS-1$ //$NON-NLS-2$
					+ "<jfs:oauthRequestTokenUrl rdf:resource=\"" + base(request) + "/oauth-request-token\"/><jfs:oauthUserAuthorizationUrl rdf:resource=\"" //$NON-NLS-1$ //$NON-NLS-2$
					+ base(request) + "/oauth-authorize\"/><jfs:oauthAccessTokenUrl rdf:resource=\"" + base(request) + "/oauth-access-token\"/></rdf:Description>"); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		if (path.equals("/oauth-authorize")) { //$NON-NLS-1$
			String token = request.getParameter(OAuth.OAUTH_TOKEN);
			if (!"request".equals(TOKENS.get(token))) { //$NON-NLS-1$
				response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unknown request token " + token); //$NON-NLS-1$
				return;
			}
			TOKENS.put(token, "authorized"); //$NON-NLS-1$
			response.sendRedirect(OAuth.addParameters(request.getParameter(OAuth.OAUTH_CALLBACK), OAuth.OAUTH_TOKEN, token, "oauth_verifier", token)); //$NON-NLS-1$
			return;
		}
		if (path.startsWith(WORK_ITEM)) {
			if (authorized(request, response)) {
				try {
					changeRequest(response, request.getRequestURL().toString(),
							(IWorkItem) server(request).fetch(() -> UUID.valueOf(path.substring(WORK_ITEM.length()))));
				} catch (TeamRepositoryException e) {
					response.sendError(HttpServletResponse.SC_NOT_FOUND, e.getMessage());
				}
			}
			return;
		}
		if (!path.startsWith("/service/")) { //$NON-NLS-1$
			response.setContentType("text/plain"); //$NON-NLS-1$
			response.getWriter().print(user != null ? user : "authrequired"); //$NON-NLS-1$
			return;
		}
		if (user == null) {
			response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
			return;
		}
		LoopbackServer server = server(request);
		StringBuilder value = new StringBuilder();
		if (path.endsWith(".IServerStatusRestService/productInfo")) { //$NON-NLS-1$
			element(value, "version", VERSION); //$NON-NLS-1$
		} else if (path.endsWith(".IAdminRestService/contributor")) { //$NON-NLS-1$
			LoopbackServer.Contributor contributor = server.findContributor(request.getParameter("userId")); //$NON-NLS-1$
			if (contributor != null) {
				contributor(value, contributor.userId, contributor);
			}
		} else if (path.equals(PROCESS + "processDefinitions")) { //$NON-NLS-1$
			for (LoopbackServer.Template template : server.templates()) {
				value.append("<processDefinition>"); //$NON-NLS-1$
				element(value, "processId", template.processId); //$NON-NLS-1$
				element(value, "itemId", template.getItemId().getUuidValue()); //$NON-NLS-1$
				element(value, "name", template.name); //$NON-NLS-1$
				value.append("</processDefinition>"); //$NON-NLS-1$
			}
		} else if (path.equals(PROCESS + "projectArea") || path.equals(PROCESS + "projectAreaByUUID")) { //$NON-NLS-1$ //$NON-NLS-2$
			LoopbackServer.ProjectArea area = request.getParameter("name") != null //$NON-NLS-1$
					? (LoopbackServer.ProjectArea) server.findProjectArea(request.getParameter("name")) //$NON-NLS-1$
					: server.findProjectArea(UUID.valueOf(String.valueOf(request.getParameter("uuid")))); //$NON-NLS-1$
			if (area != null) {
				projectArea(value, area, server);
			}
		} else if (!path.equals(PROCESS + "predefinedProcesses")) { //$NON-NLS-1$ (no template is predefined)
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		envelope(response, value);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String path = request.getPathInfo() == null ? "" : request.getPathInfo(); //$NON-NLS-1$
		String base = base(request);
		try {
			if (path.equals("/oauth-request-token") || path.equals("/oauth-access-token")) { //$NON-NLS-1$ //$NON-NLS-2$
				// an access token for a request token that the user authorized
				if (path.equals("/oauth-access-token") && !"authorized".equals(TOKENS.remove(oauthToken(request)))) { //$NON-NLS-1$ //$NON-NLS-2$
					response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
					return;
				}
				String token = java.util.UUID.randomUUID().toString();
				TOKENS.put(token, path.equals("/oauth-access-token") ? "access" : "request"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				response.setContentType("application/x-www-form-urlencoded"); //$NON-NLS-1$
				response.getWriter().print(OAuth.formEncode(OAuth.newList(OAuth.OAUTH_TOKEN, token, OAuth.OAUTH_TOKEN_SECRET, java.util.UUID.randomUUID().toString())));
				return;
			}
			if (path.startsWith("/oslc/contexts/") && path.endsWith("/workitems")) { //$NON-NLS-1$ //$NON-NLS-2$
				if (authorized(request, response)) {
					createWorkItem(request, response, path.substring("/oslc/contexts/".length(), path.length() - "/workitems".length())); //$NON-NLS-1$ //$NON-NLS-2$
				}
				return;
			}
			if (path.equals("/auth/j_security_check")) { //$NON-NLS-1$
				String user = request.getParameter("j_username"); //$NON-NLS-1$
				String password = request.getParameter("j_password"); //$NON-NLS-1$
				if (user == null || user.length() == 0 || password == null || password.length() == 0) {
					response.sendRedirect(base + "/auth/authfailed"); //$NON-NLS-1$
					return;
				}
				server(request).login(user);
				request.getSession().setAttribute(USER, user);
				response.sendRedirect(base + "/authenticated/identity"); //$NON-NLS-1$
				return;
			}
			if (request.getSession().getAttribute(USER) == null) {
				response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
				return;
			}
			StringBuilder value = new StringBuilder();
			if (path.startsWith("/service/com.ibm.team.process.internal.service.web.IProcessDefinitionFileService")) { //$NON-NLS-1$
				LoopbackServer.Template template = server(request).deployTemplate(process(request.getPart("uploadFileInput").getInputStream())); //$NON-NLS-1$
				element(value, "processId", template.processId); //$NON-NLS-1$
			} else if (path.equals(PROCESS + "projectArea")) { //$NON-NLS-1$
				projectArea(value, saveProjectArea(request, server(request)), server(request));
			} else {
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			envelope(response, value);
		} catch (TeamRepositoryException e) {
			response.sendError(HttpServletResponse.SC_CONFLICT, e.getMessage());
		}
	}

	/** The address of the team server (the login's redirections name it in full, as its clients follow them). */
	private static String base(HttpServletRequest request) {
		return request.getRequestURL().substring(0, request.getRequestURL().length() - request.getRequestURI().length())
				+ request.getContextPath();
	}

	/** The token of the request's OAuth Authorization header, or null. */
	private static String oauthToken(HttpServletRequest request) {
		for (OAuth.Parameter parameter : OAuthMessage.decodeAuthorization(request.getHeader("Authorization"))) { //$NON-NLS-1$
			if (OAuth.OAUTH_TOKEN.equals(parameter.getKey())) {
				return parameter.getValue();
			}
		}
		return null;
	}

	/** Whether the request is signed with an access token; else it is answered 401, asking for one. */
	private static boolean authorized(HttpServletRequest request, HttpServletResponse response) throws IOException {
		if ("access".equals(TOKENS.get(oauthToken(request)))) { //$NON-NLS-1$
			return true;
		}
		response.setHeader("WWW-Authenticate", "OAuth realm=\"" + base(request) + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
		return false;
	}

	/**
	 * Creates a work item in the project area from the posted change request: its type (the last segment of
	 * dc:type's resource), title and description.
	 */
	private void createWorkItem(HttpServletRequest request, HttpServletResponse response, String areaName) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document posted = factory.newDocumentBuilder().parse(request.getInputStream());
			Element type = (Element) posted.getElementsByTagNameNS(DC, "type").item(0); //$NON-NLS-1$
			String typeURL = type == null ? "" : type.getAttributeNS("http://www.w3.org/1999/02/22-rdf-syntax-ns#", "resource"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			LoopbackServer server = server(request);
			IProjectArea area = server.findProjectArea(areaName);
			if (area == null) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND, "No project area " + areaName); //$NON-NLS-1$
				return;
			}
			IWorkItem item = server.createWorkItem(area, typeURL.substring(typeURL.lastIndexOf('/') + 1));
			item.setValue("summary", text(posted, "title")); //$NON-NLS-1$ //$NON-NLS-2$
			item.setValue("description", text(posted, "description")); //$NON-NLS-1$ //$NON-NLS-2$
			item = server.saveWorkItem(item, null);
			String location = base(request) + WORK_ITEM + item.getItemId().getUuidValue();
			response.setStatus(HttpServletResponse.SC_CREATED);
			response.setHeader("Location", location); //$NON-NLS-1$
			changeRequest(response, location, item);
		} catch (SAXException e) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new IOException(e);
		} catch (TeamRepositoryException e) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
		}
	}

	private static String text(Document document, String name) {
		return document.getElementsByTagNameNS(DC, name).getLength() == 0 ? null : document.getElementsByTagNameNS(DC, name).item(0).getTextContent();
	}

	/** The work item as an OSLC change request. */
	private static void changeRequest(HttpServletResponse response, String location, IWorkItem item) throws IOException {
		StringBuilder value = new StringBuilder("<oslc_cm:ChangeRequest xmlns:oslc_cm=\"http://open-services.net/xmlns/cm/1.0/\" xmlns:dc=\"" + DC //$NON-NLS-1$
				+ "\" xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" rdf:about=\"" + location + "\">"); //$NON-NLS-1$ //$NON-NLS-2$
		element(value, "dc:title", item.getValue("summary")); //$NON-NLS-1$ //$NON-NLS-2$
		element(value, "dc:description", item.getValue("description")); //$NON-NLS-1$ //$NON-NLS-2$
		element(value, "dc:type", item.getWorkItemType()); //$NON-NLS-1$
		element(value, "oslc_cm:status", item.getState()); //$NON-NLS-1$
		response.setContentType("application/x-oslc-cm-change-request+xml"); //$NON-NLS-1$
		response.getWriter().print(value.append("</oslc_cm:ChangeRequest>")); //$NON-NLS-1$
	}

	/**
	 * Creates the project area (item ID new) from its process template, or adds administrators,
	 * members and members' roles to it.
	 */
	private static LoopbackServer.ProjectArea saveProjectArea(HttpServletRequest request, LoopbackServer server) throws TeamRepositoryException {
		JsonObject admins = new Gson().fromJson(request.getParameter("jsonAdmins"), JsonObject.class); //$NON-NLS-1$
		JsonObject members = new Gson().fromJson(request.getParameter("jsonMembers"), JsonObject.class); //$NON-NLS-1$
		Map<String, List<String>> roles = new LinkedHashMap<String, List<String>>();
		if (members != null && members.has("roles")) { //$NON-NLS-1$
			for (Map.Entry<String, JsonElement> role : members.getAsJsonObject("roles").entrySet()) { //$NON-NLS-1$
				roles.put(role.getKey(), strings(role.getValue().getAsJsonArray()));
			}
		}
		UUID id;
		UUID stateId = null;
		if ("new".equals(request.getParameter("itemId"))) { //$NON-NLS-1$ //$NON-NLS-2$
			id = server.createProjectArea(request.getParameter("name"), UUID.valueOf(String.valueOf(request.getParameter("processUuid")))).getItemId(); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			id = UUID.valueOf(String.valueOf(request.getParameter("itemId"))); //$NON-NLS-1$
			stateId = UUID.valueOf(String.valueOf(request.getParameter("stateId"))); //$NON-NLS-1$
		}
		return server.updateProjectArea(id, stateId, added(admins), added(members), roles);
	}

	private static List<String> added(JsonObject changes) {
		return changes != null && changes.has("add") ? strings(changes.getAsJsonArray("add")) : new ArrayList<String>(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static List<String> strings(JsonArray array) {
		List<String> strings = new ArrayList<String>();
		for (JsonElement element : array) {
			strings.add(element.getAsString());
		}
		return strings;
	}

	/** The process of the uploaded template archive: its XML entry. */
	private static byte[] process(InputStream archive) throws IOException, TeamRepositoryException {
		ZipInputStream zip = new ZipInputStream(archive);
		try {
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				if (entry.getName().endsWith(".xml")) { //$NON-NLS-1$
					ByteArrayOutputStream process = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					for (int n = zip.read(buffer); n != -1; n = zip.read(buffer)) {
						process.write(buffer, 0, n);
					}
					return process.toByteArray();
				}
			}
		} finally {
			zip.close();
		}
		throw new TeamRepositoryException("The process template holds no process"); //$NON-NLS-1$
	}

	/** The project area, its process and its administrators and members with their roles. */
	private static void projectArea(StringBuilder value, LoopbackServer.ProjectArea area, LoopbackServer server) {
		element(value, "name", area.name); //$NON-NLS-1$
		element(value, "itemId", area.getItemId().getUuidValue()); //$NON-NLS-1$
		element(value, "stateId", area.getStateId().getUuidValue()); //$NON-NLS-1$
		value.append("<process>"); //$NON-NLS-1$
		element(value, "name", area.processName); //$NON-NLS-1$
		value.append("</process>"); //$NON-NLS-1$
		for (String admin : area.admins) {
			value.append("<admins>"); //$NON-NLS-1$
			contributor(value, server.userId(admin), null);
			value.append("</admins>"); //$NON-NLS-1$
		}
		for (Map.Entry<String, List<String>> member : area.members.entrySet()) {
			value.append("<members>"); //$NON-NLS-1$
			contributor(value, server.userId(member.getKey()), null);
			for (String role : member.getValue()) {
				value.append("<roles>"); //$NON-NLS-1$
				element(value, "id", role); //$NON-NLS-1$
				value.append("</roles>"); //$NON-NLS-1$
			}
			value.append("</members>"); //$NON-NLS-1$
		}
	}

	private static void contributor(StringBuilder value, String userId, LoopbackServer.Contributor contributor) {
		element(value, "userId", userId); //$NON-NLS-1$
		if (contributor != null) {
			element(value, "itemId", contributor.getItemId().getUuidValue()); //$NON-NLS-1$
			element(value, "stateId", contributor.getStateId().getUuidValue()); //$NON-NLS-1$
		}
	}

	private static void element(StringBuilder value, String name, String text) {
		value.append('<').append(name).append('>');
		if (text != null) {
			value.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		}
		value.append("</").append(name).append('>'); //$NON-NLS-1$
	}

	/** The answer in the team server's SOAP form. */
	private static void envelope(HttpServletResponse response, StringBuilder value) throws IOException {
		response.setContentType("text/xml;charset=UTF-8"); //$NON-NLS-1$
		response.getWriter().print("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>" //$NON-NLS-1$
				+ "<response><returnValue><value>" + value + "</value></returnValue></response></soapenv:Body></soapenv:Envelope>"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
