/*
 * Holds one feedback entry as ten String values copied in by the constructor, with getters for the
 * id, type, date, title and message only.
 */
package belvevex.clickcampussolution.com.bloomingdale.bean_students;

/**
 * One feedback sent by the student; type is whom it was sent to.
 */
public class beans_feedback {
    /**
     * stu_id, server_id, send, recieved and seen have no getters, so only code in this package
     * reads them, through these package-private fields.
     */
    String id,stu_id,server_id,type,date,title,message,send,recieved,seen;

    public beans_feedback(String id, String stu_id, String server_id, String type, String date, String title, String message, String send, String recieved, String seen) {
        this.id = id;
        this.stu_id = stu_id;
        this.server_id = server_id;
        this.type = type;
        this.date = date;
        this.title = title;
        this.message = message;
        this.send = send;
        this.recieved = recieved;
        this.seen = seen;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
