/*
 * Holds one vehicle position snapshot as strings: device id, name, from latitude, to longitude,
 * current location text, current latitude and longitude, speed and date. None are parsed to
 * numbers here, so callers must convert coordinates and speed themselves.
 */
package belvevex.clickcampussolution.com.bloomingdale.bean_students;

public class bean_vehical {
    /**
     * No field has a setter, so values come only from the nine-argument constructor.
     */
    String veh_device_id,veh_name,veh_from_latitude,veh_to_longitude,veh_current_location,veh_current_latitude,veh_current_longitude,veh_speed,veh_date;
    public String getVeh_date() {
        return veh_date;
    }

    public String getVeh_device_id() {
        return veh_device_id;
    }

    public String getVeh_name() {
        return veh_name;
    }

    public String getVeh_from_latitude() {
        return veh_from_latitude;
    }

    public String getVeh_to_longitude() {
        return veh_to_longitude;
    }

    public String getVeh_current_location() {
        return veh_current_location;
    }

    public String getVeh_current_latitude() {
        return veh_current_latitude;
    }

    public String getVeh_current_longitude() {
        return veh_current_longitude;
    }

    public String getVeh_speed() {
        return veh_speed;
    }

    /**
     * The parameters follow the field declaration order.
     */
    public bean_vehical(String veh_device_id, String veh_name, String veh_from_latitude, String veh_to_longitude, String veh_current_location, String veh_current_latitude, String veh_current_longitude, String veh_speed,String veh_date) {
        this.veh_device_id = veh_device_id;
        this.veh_name = veh_name;
        this.veh_from_latitude = veh_from_latitude;
        this.veh_to_longitude = veh_to_longitude;
        this.veh_current_location = veh_current_location;
        this.veh_current_latitude = veh_current_latitude;
        this.veh_current_longitude = veh_current_longitude;
        this.veh_speed = veh_speed;
        this.veh_date = veh_date;
    }

    /**
     * An instance built this way keeps every field null, since nothing can set them later.
     */
    public bean_vehical() {
    }
}
