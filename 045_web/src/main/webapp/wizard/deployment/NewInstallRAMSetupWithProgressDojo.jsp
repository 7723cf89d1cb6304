<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>Deployment in progress</h1>
<%-- The chosen action runs in the frame, which shows its progress as it goes. --%>
<iframe src="<%= request.getContextPath() %>/wizard/deployment/NewDeployRAMServlet?deploymentStatus=true" width="100%" height="400"></iframe>
<form method="post" action="<%= request.getContextPath() %>/wizard/deployment/NewDeployRAMServlet">
<%= button("NewInstallRAMSetupWithProgressNextButton") %>
</form>
</body></html>
