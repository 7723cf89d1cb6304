<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<%@ page import="com.ibm.ram.repository.setup.web.access.InitialRAMSettingsBean" %>
<h1>Application settings</h1>
<% InitialRAMSettingsBean settingsBean = setupBean.getInitialRAMSettingsBean(); %>
<%= show(setupBean.getInitialRAMSettingsStatus()) %>
<% if (settingsBean != null) { %>
<form method="post" action="<%= request.getContextPath() %>/wizard/settings/NewInitialRAMSettingsServlet">
<%= choice("licenseType", settingsBean.getAvailableLicenseTypes(), settingsBean.getLicenseType()) %>
<%= field("licenseField", settingsBean.getLicenseField()) %>
<%= field("webServerURL", settingsBean.getWebServerPathURL()) %>
<%= field("webServicesURL", settingsBean.getWebServicesPathURL()) %>
<%= field("helpApplicationURL", settingsBean.getHelpApplicationURL()) %>
<%= field("assetApplicationURL", settingsBean.getAssetApplicationURL()) %>
<% if (settingsBean.isContextRootEditable()) { %>
<%= field("webServerContextRoot", settingsBean.getWebServerContextRoot()) %>
<%= field("webServicesContextRoot", settingsBean.getWebServicesContextRoot()) %>
<%= field("helpApplicationContextRoot", settingsBean.getHelpApplicationContextRoot()) %>
<%= field("assetApplicationContextRoot", settingsBean.getAssetApplicationContextRoot()) %>
<% } %>
<%= button("InitialRAMSettingsCancelButton") %>
<%= button("InitialRAMSettingsPrevButton") %>
<%= button("InitialRAMSettingsSubmitButton") %>
</form>
<% } %>
</body></html>
