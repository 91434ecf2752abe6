/*
 * Holds one exam mark for a subject in a term. The marks and mm values stay strings, and this
 * class does no numeric conversion.
 */
package belvevex.clickcampussolution.com.bloomingdale.bean_students;

public class bean_result {
    /**
     * There are no setters, so every value is fixed by the constructor.
     */
    String term,exam,marks,mm,subject;

    public String getSubject() {
        return subject;
    }

    /**
     * subject is the last argument, after marks and mm.
     */
    public bean_result(String term, String exam, String marks, String mm, String subject) {
        this.term = term;
        this.exam = exam;
        this.marks = marks;
        this.mm = mm;
        this.subject = subject;
    }

    public String getTerm() {
        return term;
    }

    public String getExam() {
        return exam;
    }

    public String getMarks() {
        return marks;
    }

    public String getMm() {
        return mm;
    }
}
