<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<%@ page import="com.ibm.ram.repository.setup.web.access.InstallRAMSetupBean" %>
<h1>Install the applications</h1>
<% InstallRAMSetupBean installBean = setupBean.getInstallRAMSetupBean(); %>
<%= show(setupBean.getSettingsSelectionStatus()) %>
<%= show(installBean.getRamFilesInstallLocationStatus()) %>
<%= show(installBean.getRamAppFileInstallLocationStatus()) %>
<%= show(installBean.getInstallRAMStatus()) %>
<form method="post" action="<%= request.getContextPath() %>/wizard/deployment/NewDeployRAMServlet">
<%= field("ramFilesInstallLocation", installBean.getRamFilesInstallLocation()) %>
<%@ include file="/wizard/targets.jspf" %>
<%= check("installHelp", installBean.isInstallHelpApplication()) %>
<%= choice("ramHelpSelectedServersPathList", paths, null) %>
<%= check("installAsset", installBean.isInstallAssetApplication()) %>
<%= choice("ramAssetSelectedServersPathList", paths, null) %>
<% for (String name : new String[] { "RAM", "RTC", "JTS", "Help", "Asset" }) { %>
<%= check("start" + name, false) %><%= check("uninstall" + name, false) %>
<% } %>
<%= button("NewInstallRAMTestInstallLocationButton") %>
<%= button("NewInstallRAMSetupInstallButton") %>
<%= button("NewInstallRAMSetupStartButton") %>
<%= button("NewInstallRAMSetupUninstallButton") %>
<%= button("NewInstallRAMSetupPrevButton") %>
<%= button("NewInstallRAMSetupNextButton") %>
</form>
<p><a href="<%= request.getContextPath() %>/wizard/deployment/NewUpdateRAMSetup">Update an installed release</a></p>
</body></html>
