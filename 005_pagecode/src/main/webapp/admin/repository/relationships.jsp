<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Relationships.onPageLoadBegin}">
<html><head><title>Relationship types</title></head><body>
<h1>Relationship types</h1>
<h:messages/>
<p><h:outputText id="count" value="#{pc_Relationships.relationshipCount}"/> relationship types</p>
<h:dataTable id="relationships" value="#{pc_Relationships.relationshipList}" var="rel" rows="#{pc_Relationships.rowsPerPage}">
	<h:column><h:outputLink value="relationships.faces"><f:param name="rid" value="#{rel.relationship.name}"/><h:outputText value="#{rel.relationship.name}"/></h:outputLink></h:column>
	<h:column><h:outputText value="#{rel.relationship.reverse.name}"/></h:column>
</h:dataTable>
<h:form id="relationshipForm">
<p>Name: <h:inputText id="pRelName" value="#{pc_Relationships.newRelationshipPname}"/>
Reverse name: <h:inputText id="sRelName" value="#{pc_Relationships.newRelationshipSname}"/>
<h:commandButton id="b0" value="Create" action="#{pc_Relationships.doCreateRelationship}"/></p>
</h:form>
<h:form id="deleteForm" rendered="#{pc_Relationships.relationship != null}"><%@ include file="/includes/context.jspf" %>
<p><h:outputText id="selected" value="#{pc_Relationships.relationship.name}"/>, used by the asset types:
<h:dataTable id="types" value="#{pc_Relationships.typeDependencies}" var="type"><h:column><h:outputText value="#{type.name}"/></h:column></h:dataTable></p>
<h:commandButton id="b1" value="Edit" action="#{pc_Relationships.doEditRelationship}"/>
<h:commandButton id="b2" value="Remove" action="#{pc_Relationships.checkDeleteRelationship}"/>
<h:commandButton id="b3" value="Remove from the types too" action="#{pc_Relationships.doRemoveRelationship}" rendered="#{pc_Relationships.deleteDialogVisible}"/>
</h:form>
</body></html>
</f:view>
