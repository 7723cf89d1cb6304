<%-- Whole-asset transfer for the rich client: POST uploads an asset, GET downloads one (?assetid&version) or releases its licences (?releaseLicenses). --%><%@ page import="com.ibm.ram.repository.web.RAMAssetAccess" %><%
	if ("POST".equals(request.getMethod()))
		new RAMAssetAccess().upload(request, response);
	else
		new RAMAssetAccess().download(request, response);
%>
