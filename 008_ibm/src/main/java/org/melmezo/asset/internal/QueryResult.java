/*
 * Binds through JAXB, field by field, one page of a query answer. A title, the paging numbers, the
 * links to the next and previous pages and the results of type T are elements, and about and base
 * are attributes. @XmlSeeAlso adds the listed resource classes to the JAXB context, so results
 * held only as T can be bound to them.
 */
package org.melmezo.asset.internal;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the QueryResult resource of the repository's OSLC asset services.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QueryResult")
// the resources that a query lists and that no element of the schema names
@XmlSeeAlso({ com.ibm.ram.internal.jaxb.Workflow.class, com.ibm.ram.internal.jaxb.State.class, com.ibm.ram.internal.jaxb.Community.class,
		com.ibm.ram.internal.jaxb.CommunityAssetType.class, com.ibm.ram.internal.jaxb.AssetType.class, com.ibm.ram.internal.jaxb.Policy.class,
		com.ibm.ram.internal.jaxb.PolicyGovernor.class, com.ibm.ram.internal.jaxb.Subscription.class, com.ibm.ram.internal.jaxb.Artifact.class,
		com.ibm.ram.internal.jaxb.Category.class, com.ibm.ram.internal.jaxb.CategorySchema.class, com.ibm.ram.internal.jaxb.AssetAttribute.class,
		com.ibm.ram.internal.jaxb.SearchResult.class, com.ibm.ram.internal.jaxb.SearchResultEntry.class, com.ibm.ram.internal.jaxb.SearchFilter.class,
		com.ibm.ram.internal.jaxb.SearchFilterItem.class })
public class QueryResult<T> {

	protected String title;
	// Integer rather than int, so each paging number is null when the XML leaves it out; callers
	// must check before unboxing.
	protected Integer startIndex;
	protected Integer pageSize;
	protected Integer totalCount;
	// The adjoining pages are plain strings, not ResourceRefs, so they carry no name text.
	protected String nextPage;
	protected String previousPage;
	// T is erased, so JAXB binds each entry by the XML type it finds, among the classes the
	// context knows, including those named in @XmlSeeAlso.
	protected List<T> results;
	@XmlAttribute
	protected String about;
	@XmlAttribute
	protected String base;

	public String getTitle() {
		return title;
	}

	public void setTitle(String value) {
		this.title = value;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(Integer value) {
		this.startIndex = value;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer value) {
		this.pageSize = value;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer value) {
		this.totalCount = value;
	}

	public String getNextPage() {
		return nextPage;
	}

	public void setNextPage(String value) {
		this.nextPage = value;
	}

	public String getPreviousPage() {
		return previousPage;
	}

	public void setPreviousPage(String value) {
		this.previousPage = value;
	}

	// Returns the live list, creating it on first call, so results are read and added in place;
	// the class has no setter for it.
	public List<T> getResults() {
		if (results == null)
			results = new ArrayList<T>();
		return results;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String value) {
		this.about = value;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String value) {
		this.base = value;
	}
}
