/*
 * Holds one attendance record as a date string and a status string, both set by the constructor
 * and changeable through setters.
 */
package belvevex.clickcampussolution.com.bloomingdale.bean_students;

public class bean_attendnace {
    String Date,status;

    public bean_attendnace(String date, String status) {
        Date = date;
        this.status = status;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
