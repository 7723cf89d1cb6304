<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Connections.onPageLoadBegin}">
<html><head><title>Connections</title></head><body>
<h1>Connections</h1>
<h:messages/>
<h:form id="form"><%@ include file="/includes/context.jspf" %>
<p><h:outputText id="count" value="#{pc_Connections.WSRRReposCount}"/> service registry connections</p>
<h:dataTable id="connections" value="#{pc_Connections.WSRRRepoConfigs}" var="row">
	<h:column><h:outputLink value="#{row.editURL}"><f:param name="gid" value="#{param.gid}"/><f:param name="dtid" value="#{row.config.id}"/><h:outputText value="#{row.config.name}"/></h:outputLink></h:column>
	<h:column><h:outputText value="#{row.config.URL}"/></h:column>
	<h:column><h:commandButton id="sync" value="Synchronize" action="#{row.doSynchronizeWSSRTORAM}"/></h:column>
	<h:column><h:commandLink id="delete" value="Delete" action="#{pc_Connections.doDeleteWSRRConnection}"><f:param name="dtid" value="#{row.config.id}"/></h:commandLink></h:column>
</h:dataTable>
<h:commandButton id="b1" value="Add" action="#{pc_Connections.doAddConnectionAction}"/>
<h:commandButton id="b2" value="Delete all" action="#{pc_Connections.doDeleteWSRRConnections}"/>
</h:form>
<h:outputLink id="cq" value="editCQRepo.faces"><f:param name="gid" value="#{param.gid}"/><h:outputText value="Add a ClearQuest connection"/></h:outputLink>
</body></html>
</f:view>
