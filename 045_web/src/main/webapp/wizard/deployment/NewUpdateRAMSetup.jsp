<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<%@ page import="com.ibm.ram.repository.setup.web.access.InstallRAMSetupBean" %>
<h1>Update the applications</h1>
<% InstallRAMSetupBean installBean = setupBean.getInstallRAMSetupBean(); %>
<%= show(installBean.getRamFilesInstallLocationStatus()) %>
<%= show(installBean.getUpdateRAMStatus()) %>
<form method="post" action="<%= request.getContextPath() %>/wizard/deployment/NewDeployRAMServlet">
<input type="hidden" name="NewUpdateRAMSetup" value="true">
<%= field("ramFilesInstallLocation", installBean.getRamFilesInstallLocation()) %>
<%@ include file="/wizard/targets.jspf" %>
<%= button("NewInstallRAMTestInstallLocationButton") %>
<%= button("NewUpdateRAMSetupButton") %>
</form>
</body></html>
