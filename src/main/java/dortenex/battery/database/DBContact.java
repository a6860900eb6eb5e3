/*
 * Holds one battery reading as an id, a date string and a level, with plain getters and setters.
 * The two-argument constructor leaves the id at 0. DatabaseHandler.addRecord reads only the date
 * and level, so the id a caller sets is not stored.
 */
package dortenex.battery.database;

public class DBContact {
	    //private variables
	    int _id;
	    /**
	     * Holds whatever string the caller passes. updateservice passes epoch milliseconds as
	     * decimal digits.
	     */
	    String _BatteryDATE;
	    /**
	     * Holds a percentage from 0 to 100 when built by updateservice.
	     */
	    int _BatteryLEVEL;
	     
	    // Empty constructor
	    public DBContact(){
	         
	    }
	    // constructor
	    public DBContact(int id, String BTDate, int BTLevel){
	        this._id = id;
	        this._BatteryDATE = BTDate;
	        this._BatteryLEVEL = BTLevel;
	    }
	     
	    // constructor
	    public DBContact(String BTDate, int BTLevel){
	        this._BatteryDATE = BTDate;
	        this._BatteryLEVEL = BTLevel;
	    }
	    // setting id
	    public void setID(int id){
	        this._id = id;
	    }
	     
	    // setting date
	    public void setBatteryDATE(String BTDate){
	        this._BatteryDATE = BTDate;
	    }
	     
	    // setting level
	    public void setBatteryLEVEL(int BTLevel){
	        this._BatteryLEVEL = BTLevel;
	    }
	     
	    // getting ID
	    public int getID(){
	        return this._id;
	    }
	     
	    // getting date
	    public String getBatteryDATE(){
	        return this._BatteryDATE;
	    }
	     
	    // getting level
	    public int getBatteryLEVEL(){
	        return this._BatteryLEVEL;
	    }

	}
