/*
 * ORMLite entity for the services table, one service visit per row, linked by carId; it has no
 * liters column, so the statistics view fills misc with NULL for these rows.
 */
package ru.brilatro.mycar.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "services")
public class Service implements Entity {

	private static final long serialVersionUID = -6148311601377137406L;

	@DatabaseField(generatedId = true)
	public int _id;

	@DatabaseField
	public long datetime;

	@DatabaseField
	public String workDescription;

	@DatabaseField
	public float cost;

	@DatabaseField
	public String serviceCenter;

	@DatabaseField
	public int odometerReading;

	@DatabaseField
	public int carId;
}
