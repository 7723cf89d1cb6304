<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Relationships.onPageLoadBegin}">
<html><head><title>Relationship types</title></head><body>
<h1>Relationship types</h1>
<h:messages/>
<h:form id="form">
<h:commandButton id="b0" value="Create" action="#{pc_Relationships.doCreateRelationship}"/>
<h:commandButton id="b1" value="Edit" action="#{pc_Relationships.doEditRelationship}"/>
<h:commandButton id="b2" value="Remove" action="#{pc_Relationships.doRemoveRelationship}"/>
</h:form>
</body></html>
</f:view>
