<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_ErrorManualConfig.onPageLoadBegin}">
<html><head><title>Database configuration</title></head><body>
<h1>Database configuration</h1>
<h:messages/>
<p>Version <h:outputText id="version" value="#{pc_ErrorManualConfig.softwareVersion}"/></p>
<h:dataTable id="problems" value="#{pc_ErrorManualConfig.configurationMessages}" var="problem">
	<h:column><h:outputText value="#{problem}"/></h:column>
</h:dataTable>
<h:form id="form" rendered="#{pc_ErrorManualConfig.admin}">
<h:commandButton id="b0" value="Retry" action="#{pc_ErrorManualConfig.doRetry}"/>
<h:commandButton id="b1" value="Accept the missing files" action="#{pc_ErrorManualConfig.doAcceptMissingBIN}" rendered="#{pc_ErrorManualConfig.missingBIN}"/>
</h:form>
</body></html>
</f:view>
