<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<%@ page import="java.util.Iterator, com.ibm.ram.repository.setup.web.Node, com.ibm.ram.repository.setup.web.settings.NodeURLSettings" %>
<h1>Storage folders</h1>
<%= show(setupBean.getInitialRAMSettingsStatus()) %>
<% NodeURLSettings nodeURLSettings = setupBean.getNodeURLSettings();
   if (nodeURLSettings != null) { %>
<%= show(nodeURLSettings.getStatus()) %>
<form method="post" action="<%= request.getContextPath() %>/wizard/settings/NewNodeURLSettingsServlet">
<% for (Iterator nodes = nodeURLSettings.getNodeToRAMLocalMap().keySet().iterator(); nodes.hasNext();) {
	Node node = (Node) nodes.next(); %>
<%= field(node.getName() + "_RAM_Persist", nodeURLSettings.getNodeToRAMPersistMap().get(node)) %>
<%= field(node.getName() + "_RAM_Local", nodeURLSettings.getNodeToRAMLocalMap().get(node)) %>
<%= field(node.getName() + "_RAM_Index", nodeURLSettings.getNodeToRAMIndexMap().get(node)) %>
<% } %>
<%= button("NodeURLSettingsCancelButton") %>
<%= button("NodeURLSettingsSubmitButton") %>
</form>
<% } %>
</body></html>
