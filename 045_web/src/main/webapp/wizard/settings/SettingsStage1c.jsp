<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<%@ page import="com.ibm.ram.repository.setup.web.access.JMSOverSIBConfigurationSettingsBean" %>
<h1>Cache notifications over the service integration bus</h1>
<%= show(setupBean.getJmsOverSIBConfigurationStatus()) %>
<% JMSOverSIBConfigurationSettingsBean jmsBean = setupBean.getJMSOverSIBConfigurationSettingsBean(); %>
<form method="post" action="<%= request.getContextPath() %>/wizard/settings/NewJMSSIBSettingsServlet">
<% if (jmsBean != null) { %>
<%= show(jmsBean.getSettingsStatus()) %>
<%= field("jmsUserID", jmsBean.getJmsUserID()) %>
<%= secret("jmsPassword", jmsBean.getJmsPassword()) %>
<% } %>
<%= button("JMSOverSIBSettingsCancelButton") %>
<%= button("JMSOverSIBSettingsSubmitButton") %>
</form>
</body></html>
