<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_EditWSRRRepo.onPageLoadBegin}">
<html><head><title>Service registry connection</title></head><body>
<h1>Service registry connection</h1>
<h:messages/>
<h:form id="form"><%@ include file="/includes/context.jspf" %>
<p>Name: <h:inputText id="name" value="#{pc_EditWSRRRepo.config.name}"/></p>
<p>Description: <h:inputText id="description" value="#{pc_EditWSRRRepo.config.description}"/></p>
<p>Address: <h:inputText id="url" value="#{pc_EditWSRRRepo.config.URL}"/></p>
<p>User: <h:inputText id="login" value="#{pc_EditWSRRRepo.config.login}"/>
Password: <h:inputSecret id="password" value="#{pc_EditWSRRRepo.config.password}"/></p>
<p>Use: <h:selectOneMenu id="connectionType" value="#{pc_EditWSRRRepo.config.connectionType}">
	<f:selectItem itemValue="publish" itemLabel="Publish"/><f:selectItem itemValue="synch" itemLabel="Synchronize"/><f:selectItem itemValue="publish_synch" itemLabel="Publish and synchronize"/>
</h:selectOneMenu>
Synchronize every: <h:inputText id="timerInterval" value="#{pc_EditWSRRRepo.config.timerInterval}"/></p>
<h:commandButton id="b0" value="Save" action="#{pc_EditWSRRRepo.doCreateConnectionAction}"/>
<h:commandButton id="b1" value="Cancel" action="#{pc_EditWSRRRepo.doCancelConnection}" immediate="true"/>
</h:form>
</body></html>
</f:view>
