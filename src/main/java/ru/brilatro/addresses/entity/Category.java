package ru.brilatro.addresses.entity;

/**
 * A category of companies, shared by all cities.
 */
public class Category {
	/**
	 * Its _id in the categories table, the same in every city.
	 */
	private long	id;
	private String	name;

	public Category(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
