/*
 * Holds one classmate's id, name, picture URL, local picture path, birth date, gender and two
 * update-tracking strings, all kept as strings.
 */
package belvevex.clickcampussolution.com.bloomingdale.bean_students;

public class bean_myclassmates {
/**
 * The fields are package-private, so classes in bean_students can also reach them directly.
 */
String st_id,st_name,st_pic,st_dob,st_local_pic;

    public String getSt_local_pic() {
        return st_local_pic;
    }

    public void setSt_local_pic(String st_local_pic) {
        this.st_local_pic = st_local_pic;
    }

    public String getSt_dob() {
        return st_dob;
    }

    /**
     * t_last_update_date and t_isupdate_available have getters but no setters, so only the
     * eight-argument constructor sets them.
     */
    public String getT_last_update_date() {
        return t_last_update_date;
    }

    public String getT_isupdate_available() {
        return t_isupdate_available;
    }

    String gender,t_last_update_date,t_isupdate_available;

    /**
     * Leaves every field null; only the fields with setters can be filled afterwards.
     */
    public bean_myclassmates() {
    }
    /**
     * gender is the last parameter, after the two update fields, even though the field order
     * differs.
     */
    public bean_myclassmates(String st_id, String st_name, String st_pic,String st_dob,String st_local_pic,String t_last_update_date, String t_isupdate_available,String gender) {
        this.st_id = st_id;
        this.st_name = st_name;
        this.st_pic = st_pic;
        this.st_dob = st_dob;
        this.st_local_pic = st_local_pic;
        this.gender = gender;
        this.t_last_update_date = t_last_update_date;
        this.t_isupdate_available = t_isupdate_available;
    }

    public String getSt_name() {
        return st_name;
    }

    public void setSt_name(String st_name) {
        this.st_name = st_name;
    }

    public String getSt_id() {
        return st_id;
    }

    public void setSt_id(String st_id) {
        this.st_id = st_id;
    }

    public String getSt_pic() {
        return st_pic;
    }

    public void setSt_pic(String st_pic) {
        this.st_pic = st_pic;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
