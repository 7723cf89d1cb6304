<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="com.ibm.faces.widgets" prefix="hx" %>

<f:view beforePhase="#{pc_Tools.onPageLoadBegin}">
<html><head><title>Tools</title></head><body>
<h1>Tools</h1>
<h:messages/>
<h:form id="form" enctype="multipart/form-data">
<h:commandButton id="b0" value="Build the search index" action="#{pc_Tools.doBuildSearchIndex}"/>
<h:commandButton id="b1" value="Send subscriptions" action="#{pc_Tools.doTriggerEmailSubscriptions}"/>
<h:commandButton id="b2" value="Update user information" action="#{pc_Tools.doUpdateCustomUserInfo}"/>
<h:commandButton id="b3" value="Synchronize ClearQuest" action="#{pc_Tools.doSynchronizeCQ}"/>
<p><h:outputText id="email" value="#{pc_Tools.userEmailMessage}"/>
<h:commandButton id="b8" value="Send a test e-mail" action="#{pc_Tools.doSendMail}"/></p>
<h:commandButton id="b9" value="Export the model" action="#{pc_Tools.doExportModel}"/>
<p>Model: <hx:fileupload id="importModel" binding="#{pc_Tools.importModel}"/>
Conflicts: <h:selectOneMenu id="importReplace" value="#{pc_Tools.importReplace}"><f:selectItem itemValue="no" itemLabel="Duplicate"/><f:selectItem itemValue="yes" itemLabel="Replace"/></h:selectOneMenu>
<h:commandButton id="b4" value="Import a model" action="#{pc_Tools.doImportModel}"/></p>
<p>Sample: <h:selectOneMenu id="sampleImport" value="#{pc_Tools.sampleImport}"><f:selectItems value="#{pc_Tools.sampleSelectItems}"/></h:selectOneMenu>
<h:commandButton id="b5" value="Import the sample" action="#{pc_Tools.doImportSample}"/></p>
<p>Theme: <hx:fileupload id="themeZipUpload" binding="#{pc_Tools.themeZipUpload}"/>
<h:commandButton id="b6" value="Upload a theme" action="#{pc_Tools.doUploadTheme}"/>
<h:commandButton id="b10" value="Download the current theme" action="#{pc_Tools.doDownloadCurrentTheme}"/>
<h:commandButton id="b7" value="Restore the default theme" action="#{pc_Tools.doRestoreDefaultTheme}"/></p>
</h:form>
</body></html>
</f:view>
