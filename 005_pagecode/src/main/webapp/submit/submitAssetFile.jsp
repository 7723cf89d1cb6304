<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view>
<html><head><title>Submit an asset: attach</title>
<script type="text/javascript">
function toggleAssetSubmitButton(enable) { document.getElementById('form:b1').disabled = !enable; }
function uploadComplete() { location.reload(); }
function displayArtifactRefreshStatusErrMsg() { document.getElementById('uploadStatus').innerHTML = 'The uploaded files could not be attached: the list of the asset\'s files was not refreshed. Reload the page, or upload the files again.'; }
</script></head><body>
<h1>Submit an asset: attach</h1>
<h:messages/>
<p id="uploadStatus"></p>
<applet code="com.ibm.ram.applet.upload.RAMUpload2" codebase="../applets/" width="700" height="300">
<param name="locale" value="<%= request.getLocale() %>"/>
</applet>
<h:dataTable id="artifacts" value="#{submitAssetHandler.submitAssetFile.artifacts}" var="artifact">
<h:column><h:outputText value="#{artifact.path}"/></h:column>
<h:column><h:outputText value="#{artifact.name}"/></h:column>
</h:dataTable>
<h:form id="form">
<h:commandButton id="b0" value="Back" action="#{submitAssetHandler.submitAssetFile.doBackAction}"/>
<h:commandButton id="b1" value="Next" action="#{submitAssetHandler.submitAssetFile.doNextAction}"/>
<h:commandButton id="b2" value="Cancel" action="#{submitAssetHandler.doCancelAction}"/>
</h:form>
</body></html>
</f:view>
