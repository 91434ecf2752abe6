/*
 * Holds one error log entry as five strings: id, device, mobile, date and message. It is
 * Serializable, and every field can be read and changed through getters and setters.
 */
package belvevex.clickcampussolution.com.bloomingdale.bean_students;

import java.io.Serializable;

public class beans_error implements Serializable{
    String error_id;
    String error_device;
    String error_mobile;
    String error_date;
    String error_message;

    /**
     * Leaves all five fields null so they can be filled one by one through the setters.
     */
    public beans_error(){}
    /**
     * The arguments are taken in declaration order: id, device, mobile, date, then message.
     */
    public beans_error(String error_id, String error_device, String error_mobile, String error_date,String error_message) {
        this.error_id = error_id;
        this.error_device = error_device;
        this.error_mobile = error_mobile;
        this.error_date = error_date;
        this.error_message = error_message;
    }

    public String getError_id() {
        return error_id;
    }

    public void setError_id(String error_id) {
        this.error_id = error_id;
    }

    public String getError_device() {
        return error_device;
    }

    public void setError_device(String error_device) {
        this.error_device = error_device;
    }

    public String getError_mobile() {
        return error_mobile;
    }

    public void setError_mobile(String error_mobile) {
        this.error_mobile = error_mobile;
    }

    public String getError_date() {
        return error_date;
    }

    public void setError_date(String error_date) {
        this.error_date = error_date;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }
}
