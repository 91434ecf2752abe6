/*
 * Holds one gallery photo as nine String values set by the constructor; setLocal_path is the only
 * method that replaces a value, so a saved file's path can be recorded on an object that already
 * exists.
 */
package belvevex.clickcampussolution.com.bloomingdale.bean_students;

/**
 * One gallery photo; path is the picture's URL and local_path the file it was saved to.
 */
public class beans_gallery_photo {
    /**
     * photoname, caption, cat_id, status and t_last_update_date have no getters.
     */
    String id,photoname,caption,cat_id,path,status,local_path,t_last_update_date,t_isupdate_available;

    public beans_gallery_photo(String id, String photoname, String caption, String cat_id, String path, String status, String local_path, String t_last_update_date, String t_isupdate_available) {
        this.id = id;
        this.photoname = photoname;
        this.caption = caption;
        this.cat_id = cat_id;
        this.path = path;
        this.status = status;
        this.local_path = local_path;
        this.t_last_update_date = t_last_update_date;
        this.t_isupdate_available = t_isupdate_available;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getLocal_path() {
        return local_path;
    }

    /**
     * Stores the value as given, replacing any earlier path, null included.
     */
    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public String getT_isupdate_available() {
        return t_isupdate_available;
    }
}
