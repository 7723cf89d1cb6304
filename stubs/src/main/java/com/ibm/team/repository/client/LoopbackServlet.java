/*
 * Stand-in for the Jazz team server's web side, which can't be had here: the requests that the setup's
 * lifecycle step makes (form login, server version, contributors, process templates and their deployment,
 * project areas with their administrators, members and roles), answered from the items of the stand-in team
 * server on this machine (LoopbackServer) whose repository is the URI this servlet is reached at, so the
 * project area that the step creates is the one that the repository's client then reads.
 */
package com.ibm.team.repository.client;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The team server's web side, mounted at the repository's path.
 */
public class LoopbackServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/** The version of the team server that this stands in for. */
	private static final String VERSION = "4.0"; //$NON-NLS-1$

	private static final String PROCESS = "/service/com.ibm.team.process.internal.common.service.IProcessRestService/"; //$NON-NLS-1$

	private static final String USER = "com.ibm.team.repository.client.user"; //$NON-NLS-1$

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
		// the address of the repository (the login's redirections name it in full, as its clients follow them)
		String base = request.getRequestURL().substring(0, request.getRequestURL().length() - request.getRequestURI().length())
				+ request.getContextPath();
		try {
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
