/*
 * ORMLite entity for the filling table, one fuel purchase per row. carId links it to a Car _id,
 * datetime is compared against epoch-millisecond ranges, and liters appears as misc in the
 * statistics view.
 */
package ru.brilatro.mycar.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "filling")
public class Filling implements Entity {

	private static final long serialVersionUID = 5617868519567018738L;
	
	@DatabaseField(generatedId = true)
	public int _id;

	@DatabaseField
	public long datetime;

	@DatabaseField
	public float cost;

	@DatabaseField
	public float liters;

	@DatabaseField
	public String fillingStation;

	@DatabaseField
	public int odometerReading;

	@DatabaseField
	public int carId;
}
