package ru.brilatro.addresses.entity;

/**
 * A city of the catalog; toString is the name the city spinner shows.
 */
public class City {
	private long	id;
	private String	name;

	public City(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	@Override
	public String toString() {
		return name;
	}
}
