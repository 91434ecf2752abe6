/*
 * Holds one voice call record; the shorter constructor fills nine values, and the longer one
 * delegates to it and then adds the received flag and sender image. Every field has a getter and
 * none has a setter, so within this class the values are fixed once the object is built.
 */
package belvevex.clickcampussolution.com.bloomingdale.bean_students;

/**
 * One voice call. The longer constructor also carries whether the call was received and the
 * sender's picture, which the table keeps in its notification column.
 */
public class beans_voicecall {
    String id,server_id,title,filename,date,time,urls,localpath,senderImage;
    boolean downloaded,received;

    /**
     * Leaves received at false and senderImage at null, the Java defaults, so isReceived and
     * getSenderImage return those for objects built this way.
     */
    public beans_voicecall(String id, String server_id, String title, String filename, String date, String time, String urls, boolean downloaded, String localpath) {
        this.id = id;
        this.server_id = server_id;
        this.title = title;
        this.filename = filename;
        this.date = date;
        this.time = time;
        this.urls = urls;
        this.downloaded = downloaded;
        this.localpath = localpath;
    }

    /**
     * The chained call must come first in a Java constructor; afterwards only the two extra fields
     * are set.
     */
    public beans_voicecall(String id, String server_id, String title, String filename, String date, String time, String urls, boolean downloaded, String localpath, boolean received, String senderImage) {
        this(id, server_id, title, filename, date, time, urls, downloaded, localpath);
        this.received = received;
        this.senderImage = senderImage;
    }

    public String getId() {
        return id;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getTitle() {
        return title;
    }

    public String getFilename() {
        return filename;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getUrls() {
        return urls;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public String getLocalpath() {
        return localpath;
    }

    public boolean isReceived() {
        return received;
    }

    public String getSenderImage() {
        return senderImage;
    }
}
