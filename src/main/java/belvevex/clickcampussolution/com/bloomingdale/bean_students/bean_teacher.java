/*
 * Holds one teacher's record: id, name, phone, class, section, picture URL, department, type,
 * local path, birth date and update-tracking strings. Three constructors fill different subsets of
 * these fields. The 10-argument form sets the birth date and update fields, and the 9-argument
 * form sets the department and type instead.
 */
package belvevex.clickcampussolution.com.bloomingdale.bean_students;

public class bean_teacher {
    String t_id,t_name,t_phone,t_class,t_sec,t_pic,t_dept,t_type,local_path,t_dob,t_last_update_date,t_isupdate_available;

    /**
     * The update fields and t_dob have getters only, so only the 10-argument constructor can set
     * them.
     */
    public String getT_last_update_date() {
        return t_last_update_date;
    }

    public String getT_isupdate_available() {
        return t_isupdate_available;
    }

    /**
     * Leaves every field null; t_dob and the update fields then stay null for good, since they
     * have no setters.
     */
    public bean_teacher() {
    }

    /**
     * The seventh argument is t_dob here but t_dept in the 9-argument form; both are Strings, so a
     * wrong overload still compiles.
     */
    public bean_teacher(String t_id, String t_name, String t_phone, String t_class, String t_sec, String t_pic, String t_dob, String local_path, String t_last_update_date, String t_isupdate_available) {
        this.t_id = t_id;
        this.t_name = t_name;
        this.t_phone = t_phone;
        this.t_class = t_class;
        this.t_sec = t_sec;
        this.t_pic = t_pic;
        this.t_dob = t_dob;
        this.local_path = local_path;
        this.t_last_update_date = t_last_update_date;
        this.t_isupdate_available = t_isupdate_available;
    }

    /**
     * Leaves t_dob, t_last_update_date and t_isupdate_available null.
     */
    public bean_teacher(String t_id, String t_name, String t_phone, String t_class, String t_sec, String t_pic, String t_dept, String t_type,String local_path) {
        this.t_id = t_id;
        this.t_name = t_name;
        this.t_phone = t_phone;
        this.t_class = t_class;
        this.t_sec = t_sec;
        this.t_pic = t_pic;
        this.t_dept = t_dept;
        this.t_type = t_type;
        this.local_path = local_path;
    }

    public String getLocal_path() {
        return local_path;
    }

    /**
     * local_path is the only field settable in both constructors and afterwards.
     */
    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public String getT_dob() {
        return t_dob;
    }

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getT_name() {
        return t_name;
    }

    public void setT_name(String t_name) {
        this.t_name = t_name;
    }

    public String getT_phone() {
        return t_phone;
    }

    public void setT_phone(String t_phone) {
        this.t_phone = t_phone;
    }

    public String getT_class() {
        return t_class;
    }

    public void setT_class(String t_class) {
        this.t_class = t_class;
    }

    public String getT_sec() {
        return t_sec;
    }

    public void setT_sec(String t_sec) {
        this.t_sec = t_sec;
    }

    public String getT_pic() {
        return t_pic;
    }

    public void setT_pic(String t_pic) {
        this.t_pic = t_pic;
    }

    public String getT_dept() {
        return t_dept;
    }

    public void setT_dept(String t_dept) {
        this.t_dept = t_dept;
    }

    public String getT_type() {
        return t_type;
    }

    public void setT_type(String t_type) {
        this.t_type = t_type;
    }
}
