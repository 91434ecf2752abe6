/*
 * Holds one student's profile as 21 strings: identity, family names, contact, class placement,
 * transport, fee category, address, picture URL and local path, two vehicle values and
 * update-tracking fields. The only constructor takes every field, so each instance starts with all
 * 21 values given, any of which may be null. Most fields can be changed later through setters.
 */
package belvevex.clickcampussolution.com.bloomingdale.bean_students;

public class bean_students {
    /**
     * Declared in the same order as the constructor parameters; keep both in step when adding a
     * field.
     */
    String stu_id,stu_session,stu_name,stu_fat_name,stu_mot_name,stu_sex,stu_mob,stu_dob,stu_class,
            stu_sec,stu_adm_no,
            stu_roll_no,stu_transport,stu_fee_category,stu_address,pic_url,local_path,vehical1,vehical2,t_last_update_date,t_isupdate_available;

    public String getLocal_path() {
        return local_path;
    }

    /**
     * t_last_update_date and t_isupdate_available have no setters, so they keep their constructor
     * values.
     */
    public String getT_last_update_date() {
        return t_last_update_date;
    }

    public String getT_isupdate_available() {
        return t_isupdate_available;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    /**
     * Every argument is a String, so swapping two positions compiles without error and silently
     * stores values in the wrong fields.
     */
    public bean_students(String stu_id, String stu_session, String stu_name, String stu_fat_name, String stu_mot_name, String stu_sex, String stu_mob, String stu_dob, String stu_class, String stu_sec, String stu_adm_no, String stu_roll_no, String stu_transport, String stu_fee_category, String stu_address, String pic_url,String local_path,String vehical1,String vehical2,String t_last_update_date,String t_isupdate_available) {
        this.stu_id = stu_id;
        this.stu_session = stu_session;
        this.stu_name = stu_name;
        this.stu_fat_name = stu_fat_name;
        this.stu_mot_name = stu_mot_name;
        this.stu_sex = stu_sex;
        this.stu_mob = stu_mob;
        this.stu_dob = stu_dob;
        this.stu_class = stu_class;
        this.stu_sec = stu_sec;
        this.stu_adm_no = stu_adm_no;
        this.stu_roll_no = stu_roll_no;
        this.stu_transport = stu_transport;
        this.stu_fee_category = stu_fee_category;
        this.stu_address = stu_address;
        this.pic_url = pic_url;
        this.local_path = local_path;
        this.vehical1 = vehical1;
        this.vehical2 = vehical2;
        this.t_last_update_date = t_last_update_date;
        this.t_isupdate_available = t_isupdate_available;
    }

    /**
     * stu_mob, pic_url and the identity and placement fields each have a getter and a setter.
     */
    public String getStu_mob() {
        return stu_mob;
    }

    public void setStu_mob(String stu_mob) {
        this.stu_mob = stu_mob;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getStu_id() {
        return stu_id;
    }

    public void setStu_id(String stu_id) {
        this.stu_id = stu_id;
    }

    public String getStu_session() {
        return stu_session;
    }

    public void setStu_session(String stu_session) {
        this.stu_session = stu_session;
    }

    public String getStu_name() {
        return stu_name;
    }

    public void setStu_name(String stu_name) {
        this.stu_name = stu_name;
    }

    public String getStu_fat_name() {
        return stu_fat_name;
    }

    public void setStu_fat_name(String stu_fat_name) {
        this.stu_fat_name = stu_fat_name;
    }

    public String getStu_mot_name() {
        return stu_mot_name;
    }

    public void setStu_mot_name(String stu_mot_name) {
        this.stu_mot_name = stu_mot_name;
    }

    public String getStu_sex() {
        return stu_sex;
    }

    public void setStu_sex(String stu_sex) {
        this.stu_sex = stu_sex;
    }

    public String getStu_dob() {
        return stu_dob;
    }

    public void setStu_dob(String stu_dob) {
        this.stu_dob = stu_dob;
    }

    public String getStu_class() {
        return stu_class;
    }

    public void setStu_class(String stu_class) {
        this.stu_class = stu_class;
    }

    public String getStu_sec() {
        return stu_sec;
    }

    public void setStu_sec(String stu_sec) {
        this.stu_sec = stu_sec;
    }

    public String getStu_adm_no() {
        return stu_adm_no;
    }

    public void setStu_adm_no(String stu_adm_no) {
        this.stu_adm_no = stu_adm_no;
    }

    public String getStu_roll_no() {
        return stu_roll_no;
    }

    public void setStu_roll_no(String stu_roll_no) {
        this.stu_roll_no = stu_roll_no;
    }

    public String getStu_transport() {
        return stu_transport;
    }

    public void setStu_transport(String stu_transport) {
        this.stu_transport = stu_transport;
    }

    public String getStu_fee_category() {
        return stu_fee_category;
    }

    public void setStu_fee_category(String stu_fee_category) {
        this.stu_fee_category = stu_fee_category;
    }

    public String getStu_address() {
        return stu_address;
    }
     /**
      * vehical1 and vehical2 can only be read; their getters use the capitalised Stu_Vehical
      * prefix rather than the field names.
      */
     public String getStu_Vehical1(){
        return vehical1;
     }
    public String getStu_Vehical2(){
        return vehical2;
    }

    /**
     * The address setter follows the vehicle getters; it pairs with getStu_address above.
     */
    public void setStu_address(String stu_address) {
        this.stu_address = stu_address;
    }
}
