<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Tools.onPageLoadBegin}">
<html><head><title>Tools</title></head><body>
<h1>Tools</h1>
<h:messages/>
<h:form id="form" enctype="multipart/form-data">
<h:commandButton id="b0" value="Build the search index" action="#{pc_Tools.doBuildSearchIndex}"/>
<h:commandButton id="b1" value="Send subscriptions" action="#{pc_Tools.doTriggerEmailSubscriptions}"/>
<h:commandButton id="b2" value="Update user information" action="#{pc_Tools.doUpdateCustomUserInfo}"/>
<h:commandButton id="b3" value="Synchronize ClearQuest" action="#{pc_Tools.doSynchronizeCQ}"/>
<h:commandButton id="b4" value="Import a model" action="#{pc_Tools.doImportModel}"/>
<h:commandButton id="b5" value="Import the samples" action="#{pc_Tools.doImportSample}"/>
<h:commandButton id="b6" value="Upload a theme" action="#{pc_Tools.doUploadTheme}"/>
<h:commandButton id="b7" value="Restore the default theme" action="#{pc_Tools.doRestoreDefaultTheme}"/>
</h:form>
</body></html>
</f:view>
