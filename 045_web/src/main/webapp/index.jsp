<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The start of the setup: makes the session's server and configuration bean, then opens the wizard. --%>
<jsp:useBean id="serverFactory" class="com.ibm.ram.repository.setup.web.ServerFactory" scope="session"/>
<jsp:useBean id="ramConfigurationBean" class="com.ibm.ram.repository.setup.web.access.RAMConfigurationBean" scope="session"/>
<% response.sendRedirect(request.getContextPath() + "/wizard/main/MainServlet"); %>
