/*
 * Holds one news item: ids, text, title, remote path, date, local path and update-tracking
 * strings. It implements Serializable, so an instance can be passed through Java serialization.
 */
package belvevex.clickcampussolution.com.bloomingdale.bean_students;

import java.io.Serializable;

public class bean_news implements Serializable {
    /**
     * Only local_path and the two update fields have setters; id, server_id, news, path, date and
     * title are fixed at construction.
     */
    String id,server_id,news,path,date,title,local_path,t_last_update_date,t_isupdate_available;

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getNews() {
        return news;
    }

    public String getPath() {
        return path;
    }

    public String getDate() {
        return date;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public void setT_last_update_date(String t_last_update_date) {
        this.t_last_update_date = t_last_update_date;
    }

    public void setT_isupdate_available(String t_isupdate_available) {
        this.t_isupdate_available = t_isupdate_available;
    }

    /**
     * The parameters follow the field declaration order, so the nine strings map one-to-one.
     */
    public bean_news(String id, String server_id, String news, String path, String date, String title,String local_path, String t_last_update_date, String t_isupdate_available) {
        this.id = id;
        this.server_id = server_id;
        this.news = news;
        this.path = path;
        this.date = date;
        this.title = title;
        this.local_path = local_path;
        this.t_last_update_date = t_last_update_date;
        this.t_isupdate_available = t_isupdate_available;
    }

    public String getT_last_update_date() {
        return t_last_update_date;
    }

    public String getT_isupdate_available() {
        return t_isupdate_available;
    }
}
