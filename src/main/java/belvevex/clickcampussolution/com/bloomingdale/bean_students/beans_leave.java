/*
 * Holds one leave application as ten String values copied in by the constructor and read back
 * through nine getters; stu_id is the one field without a getter, and nothing in the class changes
 * a value after construction.
 */
package belvevex.clickcampussolution.com.bloomingdale.bean_students;

/**
 * One leave application with its approval.
 */
public class beans_leave {
    String id,stu_id,date_from,date_to,date_apply,reason,approved_status,attachment,approvedby,approvedDate;

    /**
     * All ten parameters are Strings, so swapping two, such as date_from and date_to, compiles and
     * goes unnoticed; dates and the approval status are kept as text without parsing.
     */
    public beans_leave(String id, String stu_id, String date_from, String date_to, String date_apply, String reason, String approved_status, String attachment, String approvedby, String approvedDate) {
        this.id = id;
        this.stu_id = stu_id;
        this.date_from = date_from;
        this.date_to = date_to;
        this.date_apply = date_apply;
        this.reason = reason;
        this.approved_status = approved_status;
        this.attachment = attachment;
        this.approvedby = approvedby;
        this.approvedDate = approvedDate;
    }

    public String getId() {
        return id;
    }

    public String getDate_from() {
        return date_from;
    }

    public String getDate_to() {
        return date_to;
    }

    public String getDate_apply() {
        return date_apply;
    }

    public String getReason() {
        return reason;
    }

    public String getApproved_status() {
        return approved_status;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getApprovedby() {
        return approvedby;
    }

    public String getApprovedDate() {
        return approvedDate;
    }
}
