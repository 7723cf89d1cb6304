<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Dashboard.onPageLoadBegin}">
<html><head><title>Metrics</title></head><body>
<h1>Metrics</h1>
<h:messages/>
<h:form id="form">
<h:commandButton id="b0" value="Export to CSV" action="#{pc_Dashboard.doExportToCSV}"/>
</h:form>
</body></html>
</f:view>
