/*
 * Holds one gallery category as twelve values copied in by the constructor; five getters read
 * values back, and setLocalpath is the one method in the class that changes a value after
 * construction.
 */
package belvevex.clickcampussolution.com.bloomingdale.bean_students;

/**
 * One gallery category (an event); url is its cover picture.
 */
public class beans_Gallery_category {
    String id,server_id,event,no_of_photos,filename,url,discription,date,localpath,t_last_update_date,t_isupdate_available;
    boolean downloaded;

    /**
     * The boolean downloaded is the ninth argument, ahead of localpath, which differs from the
     * field declaration order; callers must follow this parameter order, since the many String
     * parameters swap silently.
     */
    public beans_Gallery_category(String id, String server_id, String event, String no_of_photos, String filename, String url, String discription, String date, boolean downloaded, String localpath, String t_last_update_date, String t_isupdate_available) {
        this.id = id;
        this.server_id = server_id;
        this.event = event;
        this.no_of_photos = no_of_photos;
        this.filename = filename;
        this.url = url;
        this.discription = discription;
        this.date = date;
        this.downloaded = downloaded;
        this.localpath = localpath;
        this.t_last_update_date = t_last_update_date;
        this.t_isupdate_available = t_isupdate_available;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getEvent() {
        return event;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }

    public void setLocalpath(String localpath) {
        this.localpath = localpath;
    }

    /**
     * Returned as the stored String, without parsing it into a boolean.
     */
    public String getT_isupdate_available() {
        return t_isupdate_available;
    }
}
