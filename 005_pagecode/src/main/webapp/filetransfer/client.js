// Opens the download manager (dd_href, the page of the download applet) for a file of the page's links;
// ddRequest1, which the page's download links call, sets dd_locale, dd_href, dd_height and dd_width.
function ddRequest2(url, filename) {
	window.open(dd_href + '?locale=' + dd_locale + '&url=' + encodeURIComponent(url) + '&filename=' + encodeURIComponent(filename),
		'downloads', 'height=' + dd_height + ',width=' + dd_width);
}
