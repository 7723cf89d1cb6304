<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<%@ page import="java.util.Iterator, com.ibm.ram.repository.setup.web.ITarget, com.ibm.ram.repository.setup.web.settings.JVMHeapSettings" %>
<h1>JVM heap</h1>
<% JVMHeapSettings heapSettings = setupBean.getPerformanceTuningSettingsBean().getJvmHeapSettings(); %>
<%= show(heapSettings.getStatus()) %>
<form method="post" action="<%= request.getContextPath() %>/wizard/settings/NewJVMHeapSettingsServlet">
<% for (Iterator targets = heapSettings.getServerOrNodeToHeapSizeMap().keySet().iterator(); targets.hasNext();) {
	ITarget target = (ITarget) targets.next(); %>
<%= choice(target.getPath() + "_heapSize", heapSettings.getRecommendedHeapValues(), heapSettings.getServerOrNodeToHeapSizeMap().get(target)) %>
<% } %>
<%= button("JVMHeapSettingsPrevButton") %>
<%= button("JVMHeapSettingsNextButton") %>
</form>
</body></html>
