/*
 * Holds one action's fields, set only in the constructor. It is filled either from parsed catalog
 * data or from a row of the actions table.
 */
package ru.brilatro.addresses.entity;

/**
 * A discount or offer of one company in one city.
 */
public class Action {
	private long	id;
	private long	cityId;
	private long	companyId;
	private String	title;
	private String	text;

	public Action(long id, long cityId, long companyId, String title, String text) {
		this.id = id;
		this.cityId = cityId;
		this.companyId = companyId;
		this.title = title;
		this.text = text;
	}

	public long getId() {
		return id;
	}

	public long getCityId() {
		return cityId;
	}

	public long getCompanyId() {
		return companyId;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		// The text field is not included.
		return "Action [id=" + id + ", cityId=" + cityId + ", companyId=" + companyId + ", title=" + title + "]";
	}
}
