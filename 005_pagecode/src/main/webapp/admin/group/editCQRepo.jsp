<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_EditCQRepo.onPageLoadBegin}">
<html><head><title>ClearQuest connection</title></head><body>
<h1>ClearQuest connection</h1>
<h:messages/>
<h:form id="form"><%@ include file="/includes/context.jspf" %>
<p>Name: <h:inputText id="name" value="#{pc_EditCQRepo.cqConnection.selectedName}"/></p>
<p>Description: <h:inputText id="description" value="#{pc_EditCQRepo.cqConnection.selectedDescription}"/></p>
<p>Schema: <h:inputText id="schema" value="#{pc_EditCQRepo.cqConnection.selectedSchema}"/>
Database: <h:inputText id="database" value="#{pc_EditCQRepo.cqConnection.selectedDatabase}"/></p>
<p>User: <h:inputText id="userName" value="#{pc_EditCQRepo.cqConnection.userName}"/>
Password: <h:inputSecret id="password" value="#{pc_EditCQRepo.cqConnection.password}"/></p>
<p>Web address: <h:inputText id="url" value="#{pc_EditCQRepo.cqConnection.selectedURL}"/></p>
<h:commandButton id="b0" value="Create" action="#{pc_EditCQRepo.doCreateConnectionAction}"/>
<h:commandButton id="b1" value="Cancel" action="#{pc_EditCQRepo.doCancelConnection}" immediate="true"/>
</h:form>
</body></html>
</f:view>
