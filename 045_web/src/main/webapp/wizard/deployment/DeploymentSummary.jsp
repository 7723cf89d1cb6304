<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<%@ page import="com.ibm.ram.repository.setup.web.servlets.IStatus" %>
<h1>Deployment summary</h1>
<% IStatus installStatus = setupBean.getInstallRAMSetupBean().getInstallRAMStatus(); %>
<p>RAM1WebApplication: <%= installStatus.isOK() ? "installed" : "not installed" %></p>
<%= show(installStatus) %>
<%= show(setupBean.getInstallRAMSetupBean().getApplicationRAMStatus()) %>
<%= show(setupBean.getInstallRAMSetupBean().getInstallRAMHelpStatus()) %>
<%= show(setupBean.getInstallRAMSetupBean().getInstallRAMAssetStatus()) %>
<form method="post" action="<%= request.getContextPath() %>/wizard/deployment/NewDeployRAMServlet">
<%= button("NewInstallRAMSetupPrevButton") %>
</form>
<p><a href="<%= request.getContextPath() %>/wizard/database/NewDatabaseSetupServlet">Next: the database</a></p>
</body></html>
