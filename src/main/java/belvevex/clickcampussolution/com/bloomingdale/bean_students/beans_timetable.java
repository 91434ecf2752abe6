/*
 * Holds one timetable row. Three constructors each fill a different subset of the fields, and any
 * field a constructor does not set stays null. Callers must therefore know which constructor built
 * a row before reading getClasss, getSection or getTeacher.
 */
package belvevex.clickcampussolution.com.bloomingdale.bean_students;

public class beans_timetable {
    String period,subject,Teacher,classs,section;

    public String getPeriod() {
        return period;
    }

    public String getClasss() {
        return classs;
    }

    public String getSection() {
        return section;
    }

    public String getSubject() {

        return subject;
    }
    public String getTeacher() {
        return Teacher;
    }
    /**
     * Sets only period, subject and teacher, so getClasss and getSection return null.
     */
    public beans_timetable(String period, String subject, String teacher) {
        this.period = period;
        this.subject = subject;
        Teacher = teacher;
    }
    /**
     * Here subject comes last, after classs and section, while in the three-argument form it is
     * second. The teacher stays null.
     */
    public beans_timetable(String period, String classs, String section, String subject) {

        this.period = period;
        this.classs = classs;
        this.section = section;
        this.subject = subject;
    }

    /**
     * The only constructor that fills all five fields.
     */
    public beans_timetable(String period, String classs, String section, String subject, String teacher) {

        this.period = period;
        this.classs = classs;
        this.section = section;
        this.subject = subject;
        Teacher = teacher;
    }
}
