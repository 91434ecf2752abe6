/*
 * Holds one fee record as ten String fields, filled either by the ten-argument constructor or one
 * field at a time through the setters. The getters and setters read and write the fields directly,
 * with no checks or conversion. The amount and the date stay raw strings and are never parsed
 * here.
 */
package belvevex.clickcampussolution.com.bloomingdale.bean_students;

public class beans_fee {
    /**
     * The fields are public, so callers can skip the accessors. Every field stays null until the
     * constructor or a setter fills it.
     */
    public String fee_reciept, fee_month,fee_date,fee_amount,stu_id,stu_session,fee_mode,fee_cheque,fee_bank,fee_type;

    /**
     * Leaves all ten fields null, for code that fills them one setter at a time.
     */
    public beans_fee() {
    }

    /**
     * The parameter order differs from the field order: fee_type comes seventh, between
     * stu_session and fee_mode. Positional callers must follow this parameter list, not the field
     * declaration.
     */
    public beans_fee(String fee_reciept, String fee_month, String fee_date, String fee_amount, String stu_id, String stu_session, String fee_type, String fee_mode, String fee_cheque, String fee_bank) {
        this.fee_reciept = fee_reciept;
        this.fee_month = fee_month;
        this.fee_date = fee_date;
        this.fee_amount = fee_amount;
        this.stu_id = stu_id;
        this.stu_session = stu_session;
        this.fee_mode = fee_mode;
        this.fee_cheque = fee_cheque;
        this.fee_bank = fee_bank;
        this.fee_type = fee_type;
    }

    public String getFee_mode() {
        return fee_mode;
    }

    public void setFee_mode(String fee_mode) {
        this.fee_mode = fee_mode;
    }

    public String getFee_cheque() {
        return fee_cheque;
    }

    public void setFee_cheque(String fee_cheque) {
        this.fee_cheque = fee_cheque;
    }

    public String getFee_bank() {
        return fee_bank;
    }

    public void setFee_bank(String fee_bank) {
        this.fee_bank = fee_bank;
    }

    public String getFee_type() {
        return fee_type;
    }

    public void setFee_type(String fee_type) {
        this.fee_type = fee_type;
    }

    public String getFee_reciept() {
        return fee_reciept;
    }

    public void setFee_reciept(String fee_reciept) {
        this.fee_reciept = fee_reciept;
    }

    public String getFee_month() {
        return fee_month;
    }

    public void setFee_month(String fee_month) {
        this.fee_month = fee_month;
    }

    public String getFee_date() {
        return fee_date;
    }

    public void setFee_date(String fee_date) {
        this.fee_date = fee_date;
    }

    /**
     * The amount is returned exactly as stored, so any numeric parsing or formatting is up to the
     * caller.
     */
    public String getFee_amount() {
        return fee_amount;
    }

    public void setFee_amount(String fee_amount) {
        this.fee_amount = fee_amount;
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
}
