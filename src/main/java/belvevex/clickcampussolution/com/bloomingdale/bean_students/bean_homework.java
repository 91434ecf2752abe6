/*
 * Holds one homework entry as fifteen values that the constructor copies in as given; the class
 * declares no setters, and nine getters return the server id, date, sender name, authority,
 * content type, subject, title, content and url.
 */
package belvevex.clickcampussolution.com.bloomingdale.bean_students;

import java.io.Serializable;

/**
 * One homework row. Serializable, because it travels inside ModelHomework as an extra.
 */
public class bean_homework implements Serializable {
    /**
     * Package-private, so other classes in this package can read id, sender_id, cls, sec and
     * localpath directly, since no getter returns them.
     */
    String id,server_id,date,sender_id,sender_name,authority,content_type,cls,sec,subject,title,content,url,localpath;
    boolean isdownloaded;

    /**
     * Nearly every parameter is a String, so two arguments passed in the wrong order still compile
     * and silently land in each other's fields; nothing is checked, so a null stays null and the
     * getters return it.
     */
    public bean_homework(String id, String server_id, String date, String sender_id, String sender_name, String authority, String content_type, String cls, String sec, String subject, String title, String content, String url, String localpath, boolean isdownloaded) {
        this.id = id;
        this.server_id = server_id;
        this.date = date;
        this.sender_id = sender_id;
        this.sender_name = sender_name;
        this.authority = authority;
        this.content_type = content_type;
        this.cls = cls;
        this.sec = sec;
        this.subject = subject;
        this.title = title;
        this.content = content;
        this.url = url;
        this.localpath = localpath;
        this.isdownloaded = isdownloaded;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getDate() {
        return date;
    }

    public String getSender_name() {
        return sender_name;
    }

    public String getAuthority() {
        return authority;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getSubject() {
        return subject;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
