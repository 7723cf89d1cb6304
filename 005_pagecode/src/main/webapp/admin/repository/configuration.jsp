<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_AdvancedConfiguration.onPageLoadBegin}">
<html><head><title>Configuration</title></head><body>
<h1>Configuration</h1>
<h:messages/>
<h:form id="form">
<p><h:selectBooleanCheckbox id="stellentOn" value="#{pc_AdvancedConfiguration.stellentOn}"/> Convert documents for the artifact index
(Stellent), time-out in minutes: <h:inputText id="stellentTimeout" value="#{pc_AdvancedConfiguration.stellentTimeoutMinutes}"/></p>
<p>Asset index every: <h:selectOneMenu id="assetBuilderMenu" value="#{pc_AdvancedConfiguration.assetBuilderMenu}"><f:selectItems value="#{pc_AdvancedConfiguration.timeValues}"/></h:selectOneMenu>
<h:inputText id="assetIndexSchedule" value="#{pc_AdvancedConfiguration.assetIndexSchedule}"/></p>
<p>Artifact index every: <h:selectOneMenu id="artifactBuilderMenu" value="#{pc_AdvancedConfiguration.artifactBuilderMenu}"><f:selectItems value="#{pc_AdvancedConfiguration.timeValues}"/></h:selectOneMenu>
<h:inputText id="artifactIndexSchedule" value="#{pc_AdvancedConfiguration.artifactIndexSchedule}"/></p>
<p>Immediate subscriptions every: <h:selectOneMenu id="subscriptionBuilderMenu" value="#{pc_AdvancedConfiguration.subscriptionBuilderMenu}"><f:selectItems value="#{pc_AdvancedConfiguration.timeValues}"/></h:selectOneMenu>
<h:inputText id="subscriptionIndexSchedule" value="#{pc_AdvancedConfiguration.subscriptionIndexSchedule}"/></p>
<p><h:outputText value="#{pc_AdvancedConfiguration.ramPackageName}"/>: <h:selectOneMenu id="ramLoggingLevel" value="#{pc_AdvancedConfiguration.ramLoggingLevel}"><f:selectItems value="#{pc_AdvancedConfiguration.debugLevels}"/></h:selectOneMenu>
<h:outputText value="#{pc_AdvancedConfiguration.fsearchPackageName}"/>: <h:selectOneMenu id="fsearchLoggingLevel" value="#{pc_AdvancedConfiguration.fsearchLoggingLevel}"><f:selectItems value="#{pc_AdvancedConfiguration.debugLevels}"/></h:selectOneMenu>
<h:outputText value="#{pc_AdvancedConfiguration.pagecodePackageName}"/>: <h:selectOneMenu id="pagecodeLoggingLevel" value="#{pc_AdvancedConfiguration.pagecodeLoggingLevel}"><f:selectItems value="#{pc_AdvancedConfiguration.debugLevels}"/></h:selectOneMenu></p>
<h:commandButton id="b0" value="Save" action="#{pc_AdvancedConfiguration.doSaveConfiguration}"/>
<h:commandButton id="b1" value="Export the repository" action="#{pc_AdvancedConfiguration.doExportModel}"/>
</h:form>
</body></html>
</f:view>
