/*
 * Holds one company record as plain data: ids linking it to a city and a category, text fields for
 * display, and a favorite flag.
 */
package ru.brilatro.addresses.entity;

public class Company {
	private long id;
	private long cityId;
	private long categoryId;

	private String name;
	private String logo;
	private String phones;
	private String address;
	private String info;
	
	private String site;
	/**
	 * This is the only field with a setter; every other field is fixed by the constructor.
	 */
	private boolean isFavorite;

	/**
	 * The arguments follow the field order, ending with site and then the favorite flag.
	 */
	public Company(long id, long cityId, long categoryId, String name,
			String logo, String phones, String address, String info, String site, boolean isFavorite) {
		super();
		this.id = id;
		this.cityId = cityId;
		this.categoryId = categoryId;
		this.name = name;
		this.logo = logo;
		this.phones = phones;
		this.address = address;
		this.info = info;
		this.site = site;
		this.isFavorite = isFavorite;
	}

	public long getId() {
		return id;
	}

	public long getCityId() {
		return cityId;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getPhones() {
		return phones;
	}

	public String getAddress() {
		return address;
	}

	public String getInfo() {
		return info;
	}
	
	public String getSite() {
		return site;
	}
	
	public boolean isFavorite() {
		return isFavorite;
	}
	
	public void setFavorite(boolean value) {
		isFavorite = value;
	}
	
	@Override
	public String toString() {
		// The result lists id through info and leaves out site and the favorite flag.
		return "Company [id=" + id + ", cityId=" + cityId + ", categoryId="
				+ categoryId + ", name=" + name + ", logo=" + logo
				+ ", phones=" + phones + ", address=" + address + ", info="
				+ info + "]";
	}
}
