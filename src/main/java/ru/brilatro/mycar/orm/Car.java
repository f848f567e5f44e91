/*
 * ORMLite entity for the cars table; _id is generated by the database and is the value that
 * Filling, OilChange and Service rows store as carId. Only name is declared non-null.
 */
package ru.brilatro.mycar.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "cars")
public class Car implements Entity{

	private static final long serialVersionUID = 7782259117837778205L;

	@DatabaseField(generatedId = true)
	public int _id;

	@DatabaseField(canBeNull = false)
	public String name;

	@DatabaseField
	public float cost;

	@DatabaseField
	public String manufacturer;

	@DatabaseField
	public String model;

	@DatabaseField
	public long purchaseDate;

	@DatabaseField
	public long releaseDate;

	@DatabaseField
	public int engineCapacity;

	@DatabaseField
	public String bodyType;

	@DatabaseField
	public String vin;

	@DatabaseField
	public String color;

	@DatabaseField
	public int odometerReading;

	@Override
	public String toString() {
		// ArrayAdapter shows toString in the spinner, so each car is listed by its name.
		return name;
	}
}
