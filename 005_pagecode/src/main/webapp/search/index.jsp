<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Search.onPageLoadBegin}">
<html><head><title>Search</title></head><body>
<h1>Search</h1>
<h:messages/>
<%-- the page searches for the request parameter txt (search/index.faces?txt=...) --%>
<form action="index.faces" method="get"><p>Search: <input type="text" name="txt" value="<h:outputText value="#{pc_Search.txtSearch}"/>"/> <input type="submit" value="Search"/></p></form>
<h:form id="form">
<%-- the search text that the form's actions work on --%>
<input type="hidden" name="txt" value="<h:outputText value="#{pc_Search.txtSearch}"/>"/>
<h:panelGroup rendered="#{pc_Search.renderResults}">
<p><h:outputText id="count" value="#{pc_Search.results.totalMatches}"/> assets, by <h:outputText id="sort" value="#{pc_Search.sortLabel}"/></p>
<p><h:outputLink id="feed" value="#{pc_Search.feedUrl}"><h:outputText value="Feed of this search"/></h:outputLink></p>
<h:dataTable id="results" binding="#{pc_Search.searchResults}" value="#{pc_Search.results.assetList}" var="asset">
	<h:column><h:outputLink value="#{facesContext.externalContext.requestContextPath}/assetDetail/generalDetails.faces"><f:param name="guid" value="#{asset.id}"/><f:param
		name="v" value="#{asset.version}"/><f:param name="submission" value="#{asset.submissionAsset}"/><h:outputText value="#{asset.name}"/></h:outputLink></h:column>
	<h:column><h:outputText value="#{asset.version}"/></h:column>
	<h:column><h:outputText value="#{asset.typeStr}"/></h:column>
	<h:column><h:outputText value="#{asset.stateStr}"/></h:column>
	<h:column><h:outputText value="#{asset.groupStr}"/></h:column>
	<h:column><h:outputText value="#{asset.avgRating}"/></h:column>
	<h:column><h:outputText value="#{asset.shortDescription}"/></h:column>
</h:dataTable>
<h:panelGroup rendered="#{pc_Search.subscribeAllowed}">
<p>Subscribe as: <h:inputText id="subscriptionName" value="#{pc_Search.subscriptionName}"/> <h:selectOneMenu id="frequency"
	value="#{pc_Search.subscriptionFrequency}" converter="selectItems"><f:selectItems value="#{pc_Search.subscriptionFrequencies}"/></h:selectOneMenu>
<h:commandButton id="b1" value="Subscribe to this search" action="#{pc_Search.doSubscribeAction}"/></p>
</h:panelGroup>
</h:panelGroup>
</h:form>
</body></html>
</f:view>
