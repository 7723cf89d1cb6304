<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>Cache notifications over the service integration bus</h1>
<%= show(setupBean.getJmsOverSIBConfigurationStatus()) %>
<form method="post" action="<%= request.getContextPath() %>/wizard/settings/NewJMSSIBSettingsServlet">
<%= button("JMSOverSIBSettingsCancelButton") %>
<%= button("JMSOverSIBSettingsSubmitButton") %>
</form>
</body></html>
