/*
 * ORMLite entity for the oilChange table, one oil change per row, linked to a car by carId; its
 * cost counts toward full cost, and its odometerReading feeds the per-kilometer figure.
 */
package ru.brilatro.mycar.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "oilChange")
public class OilChange implements Entity {
	
	private static final long serialVersionUID = -332880869688834820L;

	@DatabaseField(generatedId = true)
	public int _id;

	@DatabaseField
	public long datetime;

	@DatabaseField
	public float cost;

	@DatabaseField
	public float liters;

	@DatabaseField
	public String oilBrand;

	@DatabaseField
	public int odometerReading;

	@DatabaseField
	public int carId;

}
