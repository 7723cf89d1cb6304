<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Search.onPageLoadBegin}">
<html><head><title>Search</title></head><body>
<h1>Search</h1>
<%-- the page searches for the request parameter txt (search/index.faces?txt=...) --%>
<form action="index.faces" method="get"><p>Search: <input type="text" name="txt" value="<h:outputText value="#{pc_Search.txtSearch}"/>"/> <input type="submit" value="Search"/></p></form>
<%-- the search's facets: each item adds itself (a=FACET,ITEM) to the search's node (n=), each selection removes itself (r=);
	the facets run the search, so the messages that it adds come after them --%>
<h:dataTable id="facets" value="#{pc_Search.results.facets}" var="facet">
	<h:column><h:outputText value="#{pc_Search.facetLabels[facet.facetName][facet.facetName]}"/></h:column>
	<h:column><h:dataTable id="items" value="#{facet.items}" var="item">
		<h:column><h:outputLink value="index.faces"><f:param name="n" value="#{pc_Search.fullNode}"/><f:param name="a" value="#{item.facetName},#{item.itemName}"/><h:outputText
			value="#{pc_Search.facetLabels[item.facetName][item.itemName]}"/></h:outputLink> (<h:outputText value="#{item.displayCount}"/>)</h:column>
	</h:dataTable></h:column>
</h:dataTable>
<p>Tags:</p>
<h:dataTable id="tags" value="#{pc_Search.results.tags.items}" var="tag">
	<h:column><h:outputLink value="index.faces"><f:param name="n" value="#{pc_Search.fullNode}"/><f:param name="a" value="#{tag.facetName},#{tag.itemName}"/><h:outputText
		value="#{tag.itemName}"/></h:outputLink> (<h:outputText value="#{tag.displayCount}"/>)</h:column>
</h:dataTable>
<h:dataTable id="selections" value="#{pc_Search.allSelections}" var="selection">
	<h:column><h:outputText value="#{pc_Search.facetLabels[selection.facetName][selection.facetName]}"/></h:column>
	<h:column><h:outputText value="#{pc_Search.facetLabels[selection.facetName][selection.item]}"/></h:column>
	<h:column><h:outputLink value="index.faces"><f:param name="n" value="#{pc_Search.fullNode}"/><f:param name="r"
		value="#{selection.peer ? '~' : ''}#{selection.facetName},#{selection.item}"/><h:outputText value="Remove"/></h:outputLink></h:column>
</h:dataTable>
<h:messages/>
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
