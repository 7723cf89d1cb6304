<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Dashboard.onPageLoadBegin}">
<html><head><title>Metrics</title></head><body>
<h1>Metrics</h1>
<h:messages/>
<h:form id="form">
<p>Report: <h:selectOneMenu id="reportId" value="#{pc_Dashboard.reportId}">
	<f:selectItem itemValue="repositoryContentsReport" itemLabel="Repository contents"/>
	<f:selectItem itemValue="searchReport" itemLabel="Searches"/>
	<f:selectItem itemValue="downloadsReport" itemLabel="Downloads"/>
	<f:selectItem itemValue="usersReport" itemLabel="Users"/>
	<f:selectItem itemValue="activityAudit" itemLabel="Activity audit"/>
	<f:selectItem itemValue="activityAuditReset" itemLabel="Activity audit, cleared"/>
</h:selectOneMenu>
Period: <h:selectOneMenu id="dateRange" value="#{pc_Dashboard.dateRange}"><f:selectItems value="#{pc_Dashboard.dateRanges}"/></h:selectOneMenu>
<h:commandButton id="b1" value="Show"/>
<h:commandButton id="b0" value="Export to CSV" action="#{pc_Dashboard.doExportToCSV}"/></p>
<h:panelGroup rendered="#{pc_Dashboard.reportId == 'repositoryContentsReport'}">
<p>Assets: <h:outputText id="assets" value="#{pc_Dashboard.numberOfAssets}"/></p>
<h:dataTable id="communities" value="#{pc_Dashboard.groupFacetList}" var="item"><h:column><h:outputText value="#{item.itemName}"/></h:column><h:column><h:outputText value="#{item.count}"/></h:column></h:dataTable>
<h:dataTable id="types" value="#{pc_Dashboard.typeFacetList}" var="item"><h:column><h:outputText value="#{item.itemName}"/></h:column><h:column><h:outputText value="#{item.count}"/></h:column></h:dataTable>
<h:dataTable id="states" value="#{pc_Dashboard.stateFacetList}" var="item"><h:column><h:outputText value="#{item.itemName}"/></h:column><h:column><h:outputText value="#{item.count}"/></h:column></h:dataTable>
</h:panelGroup>
<h:panelGroup rendered="#{pc_Dashboard.reportId == 'searchReport'}">
<p>Searches: <h:outputText id="searches" value="#{pc_Dashboard.totalSearches}"/></p>
<h:dataTable id="searchMetrics" value="#{pc_Dashboard.searchMetrics}" var="search"><h:column><h:outputText value="#{search.searchTerms}"/></h:column><h:column><h:outputText value="#{search.searchCount}"/></h:column><h:column><h:outputText value="#{search.searchViewCount}"/></h:column></h:dataTable>
</h:panelGroup>
<h:panelGroup rendered="#{pc_Dashboard.reportId == 'downloadsReport'}">
<p>Downloads: <h:outputText id="downloads" value="#{pc_Dashboard.downloadCount}"/>, subscriptions: <h:outputText id="subscriptions" value="#{pc_Dashboard.subscriptionCount}"/></p>
<h:dataTable id="downloadMetrics" value="#{pc_Dashboard.assetActivityMetrics.assets}" var="asset"><h:column><h:outputText value="#{asset.name}"/></h:column><h:column><h:outputText value="#{asset.downloadCount}"/></h:column><h:column><h:outputText value="#{asset.subscriptionCount}"/></h:column></h:dataTable>
</h:panelGroup>
<h:panelGroup rendered="#{pc_Dashboard.reportId == 'usersReport'}">
<h:dataTable id="users" value="#{pc_Dashboard.userActivityMetrics.userStatistics}" var="user"><h:column><h:outputText value="#{user.name}"/></h:column><h:column><h:outputText value="#{user.numberOfLicensesAcquiredLastYear}"/></h:column></h:dataTable>
</h:panelGroup>
<h:panelGroup rendered="#{pc_Dashboard.reportId == 'activityAudit'}">
<h:dataTable id="activities" value="#{pc_Dashboard.tableEntries}" var="entry">
	<h:column><h:selectBooleanCheckbox id="selected" value="#{entry.selected}"/></h:column>
	<h:column><h:outputText value="#{entry.name}"/></h:column>
	<h:column><h:outputText value="#{entry.description}"/></h:column>
</h:dataTable>
<h:commandButton id="b2" value="Generate the audit" action="#{pc_Dashboard.generateAudit}"/>
<p>Activities: <h:outputText id="auditCount" value="#{pc_Dashboard.numberOfAuditResults}"/></p>
<h:dataTable id="audit" value="#{pc_Dashboard.audit}" var="activity">
	<h:column><h:outputText value="#{activity.name}"/></h:column>
	<h:column><h:outputText value="#{activity.target}"/></h:column>
	<h:column><h:outputText value="#{activity.user.name}"/></h:column>
	<h:column><h:outputText value="#{activity.timestamp}"/></h:column>
</h:dataTable>
</h:panelGroup>
</h:form>
</body></html>
</f:view>
