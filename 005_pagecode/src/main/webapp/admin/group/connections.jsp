<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Connections.onPageLoadBegin}">
<html><head><title>Connections</title></head><body>
<h1>Connections</h1>
<h:messages/>
<h:form id="form"><%@ include file="/includes/context.jspf" %>
<h:commandButton id="b0" value="Synchronize" action="#{pc_Connections.doSynchronizeWSSRTORAM}"/>
<h:commandButton id="b1" value="Add" action="#{pc_Connections.doAddConnectionAction}"/>
<h:commandButton id="b2" value="Delete" action="#{pc_Connections.doDeleteWSRRConnections}"/>
</h:form>
</body></html>
</f:view>
