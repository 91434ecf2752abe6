/*
 * Holds one event's fields, all as strings: id, day, month, year, title, description and several
 * scheduling values. Every field is public, so callers can read and write the fields directly or
 * use the getters and setters. Three constructors fill different subsets of the fields, and the
 * rest stay null until a setter runs.
 */
package belvevex.clickcampussolution.com.bloomingdale.bean_students;

public class bean_event {
   public String idd;public String day;public String months;public String year;public String event;public String desc;public String recieved;
    public String no_days;public String no_of_time;public String stop;public String count;public String dates;public String times;public String notify_day;

    /**
     * notify_day, times, dates and count are set by no constructor, so they are null until their
     * setters are called.
     */
    public String getNotify_day() {
        return notify_day;
    }

    public void setNotify_day(String notify_day) {
        this.notify_day = notify_day;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {

        return count;
    }



    /**
     * Leaves every field null; callers fill them through setters or direct field access.
     */
    public bean_event(){}

    /**
     * Sets only the first six fields; recieved, no_days, no_of_time, stop and the four setter-only
     * fields stay null.
     */
    public bean_event(String idd, String day, String months, String year, String event,String desc){
    this.idd=idd;
    this.day=day;
    this.months=months;
    this.year=year;
    this.event=event;
    this.desc=desc;
    }

    /**
     * extra1 to extra4 are accepted but not stored. Besides the six basic fields, only recieved,
     * no_days, no_of_time and stop are filled, so this constructor's arguments run two positions
     * past the fields it sets. For example, stop is the fourteenth argument, not the eleventh.
     */
    public bean_event(String idd, String day, String months, String year, String event, String desc, String recieved, String no_days, String no_of_time, String extra1, String extra2, String extra3, String extra4, String stop) {
        this.idd = idd;
        this.day = day;
        this.months = months;
        this.year = year;
        this.event = event;
        this.desc = desc;
        this.recieved = recieved;
        this.no_days = no_days;
        this.no_of_time = no_of_time;
        this.stop = stop;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRecieved() {
        return recieved;
    }

    public void setRecieved(String recieved) {
        this.recieved = recieved;
    }

    public String getNo_days() {
        return no_days;
    }

    public void setNo_days(String no_days) {
        this.no_days = no_days;
    }

    public String getNo_of_time() {
        return no_of_time;
    }

    public void setNo_of_time(String no_of_time) {
        this.no_of_time = no_of_time;
    }

    public String getStop() {
        return stop;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    public String getIdd() {
        return idd;
    }

    public void setIdd(String idd) {
        this.idd = idd;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
