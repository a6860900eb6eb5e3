/*
 * Names the database, table and columns that DatabaseHandler uses for its schema, inserts and
 * queries.
 */
package dortenex.battery.database;

public class DbConstants {


	public static final String dbName="BatteryDB";
	public static final String TableName = "BatteryHistory";
	public static final String colID="_id";
	public static final String colDATE="BatteryDATE";
	public static final String colLEVEL="BatteryLEVEL";
	
	
}
