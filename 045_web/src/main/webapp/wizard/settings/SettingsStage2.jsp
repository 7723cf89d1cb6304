<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<%@ page import="java.util.Iterator, java.util.Map, com.ibm.ram.repository.setup.web.access.PerformanceTuningSettingsBean, com.ibm.ram.repository.setup.web.settings.ISetting" %>
<h1>Performance tuning</h1>
<% PerformanceTuningSettingsBean tuningBean = setupBean.getPerformanceTuningSettingsBean(); %>
<%= show(setupBean.getPerformanceTuningSettingsStatus()) %>
<% if (tuningBean != null) { %>
<form method="post" action="<%= request.getContextPath() %>/wizard/settings/NewPerformanceTuningRAMSettingsServlet">
<% ISetting[] settings = { tuningBean.getJvmGCSettings(), tuningBean.getPmiSettings(), tuningBean.getSessionSettings(),
		tuningBean.getWebContainerPoolSettings(), tuningBean.getWebContainerFileTransferSettings() };
   for (int i = 0; i < settings.length; i++) {
	Map values = settings[i].getValues(); %>
<%= show(settings[i].getStatus()) %>
<% for (Iterator keys = settings[i].getDefaultValues().keySet().iterator(); keys.hasNext();) {
	Object key = keys.next(); %>
<%= field(key.toString(), values != null && values.get(key) != null ? values.get(key) : settings[i].getDefaultValues().get(key)) %>
<% } } %>
<%= button("setupDefaultPerformanceSettings") %>
<%= button("PerformanceTuningRAMSettingsCancelButton") %>
<%= button("PerformanceTuningRAMSettingsSubmitButton") %>
</form>
<% } %>
</body></html>
