/*
 * Carries one message as String fields plus a downloaded flag. It is Serializable so that
 * ActivityMessagesWhole can receive it as the "data" intent extra. In that activity, mess_type
 * picks the attachment handling, mess_url is the download source, mess_server_id names the saved
 * file and keys the table updates, and mess_localpath points to the saved copy. mess_mess may hold
 * name and class placeholders, and an empty mess_mess marks a message that is only an attachment.
 */
package belvevex.clickcampussolution.com.bloomingdale.bean_students;

import java.io.Serializable;

/**
 * All fields are String or boolean, so default Java serialization works without extra code.
 */
public class beans_message implements Serializable {
    public String mess_id,mess_server_id,mess_sender,mess_date,mess_type,mess_sendby,mess_url,mess_mess,mess_localpath,mess_sender_pic,mess_sender_id;
    /**
     * Set to true after a successful download in ActivityMessagesWhole, together with
     * mess_localpath.
     */
    public boolean mess_isdownloaded;
    /**
     * Unlike the other fields, this is package-private and a String, not a boolean. It is set only
     * by the full constructor or setIsSeen.
     */
    String isSeen;

    public String getMess_sender_id() {
        return mess_sender_id;
    }

    public void setMess_sender_id(String mess_sender_id) {
        this.mess_sender_id = mess_sender_id;
    }

    /**
     * There is no matching setter, so the sender picture can only be set through the constructor
     * or the public field.
     */
    public String getMess_sender_pic() {
        return mess_sender_pic;
    }

    public boolean isMess_isdownloaded() {
        return mess_isdownloaded;
    }

    public void setMess_isdownloaded(boolean mess_isdownloaded) {
        this.mess_isdownloaded = mess_isdownloaded;
    }

    public beans_message() {
    }

    /**
     * The boolean sits ninth, between mess_mess and mess_localpath, and isSeen comes last.
     * Positional callers must keep this exact order.
     */
    public beans_message(String mess_id, String mess_server_id, String mess_sender,
                         String mess_date, String mess_type, String mess_sendby, String mess_url,
                         String mess_mess,boolean mess_isdownloaded,String mess_localpath,String mess_sender_pic,String mess_sender_id,
                         String isSeen) {
        this.mess_id = mess_id;
        this.mess_server_id = mess_server_id;
        this.mess_sender = mess_sender;
        this.mess_date = mess_date;
        this.mess_type = mess_type;
        this.mess_sendby = mess_sendby;
        this.mess_url = mess_url;
        this.mess_mess = mess_mess;
        this.mess_isdownloaded = mess_isdownloaded;
        this.mess_localpath = mess_localpath;
        this.mess_sender_pic = mess_sender_pic;
        this.mess_sender_id = mess_sender_id;
        this.isSeen = isSeen;
    }

    /**
     * May be null or point to a file that no longer exists. ActivityMessagesWhole checks that the
     * file exists before it trusts this path.
     */
    public String getMess_localpath() {
        return mess_localpath;
    }
    public void setMess_localpath(String mess_localpath) {
        this.mess_localpath = mess_localpath;
    }

    public String getMess_id() {
        return mess_id;
    }

    public void setMess_id(String mess_id) {
        this.mess_id = mess_id;
    }

    public String getMess_server_id() {
        return mess_server_id;
    }

    public void setMess_server_id(String mess_server_id) {
        this.mess_server_id = mess_server_id;
    }

    public String getMess_sender() {
        return mess_sender;
    }

    public void setMess_sender(String mess_sender) {
        this.mess_sender = mess_sender;
    }

    public String getMess_date() {
        return mess_date;
    }

    public void setMess_date(String mess_date) {
        this.mess_date = mess_date;
    }

    public String getMess_type() {
        return mess_type;
    }

    public void setMess_type(String mess_type) {
        this.mess_type = mess_type;
    }

    public String getMess_sendby() {
        return mess_sendby;
    }

    public void setMess_sendby(String mess_sendby) {
        this.mess_sendby = mess_sendby;
    }

    public String getMess_url() {
        return mess_url;
    }

    public void setMess_url(String mess_url) {
        this.mess_url = mess_url;
    }

    /**
     * Placeholders such as [stu_name] are replaced only at display time, so the stored text keeps
     * them. An empty string means the message carries only an attachment.
     */
    public String getMess_mess() {
        return mess_mess;
    }

    public void setMess_mess(String mess_mess) {
        this.mess_mess = mess_mess;
    }

    public String getIsSeen() {
        return isSeen;
    }

    public void setIsSeen(String isSeen) {
        this.isSeen = isSeen;
    }
}
