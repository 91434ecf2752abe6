/*
 * Serializable list row for the homework screens, either a header or an item as set by TYPE_HEADER
 * or TYPE_ITEM, holding a homework bean and a date string. ActivityHomework scrolls to a row by
 * matching that date, and ActivityHomeworkDetail receives one through an Intent extra.
 */
package belvevex.clickcampussolution.com.bloomingdale.model;

import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_homework;

import java.io.Serializable;

public class ModelHomework implements Serializable {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    private bean_homework bean_homework;
    private int mType;
    private String mDate;


    public ModelHomework(belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_homework bean_homework, int mType, String mDate) {
        this.bean_homework = bean_homework;
        this.mType = mType;
        this.mDate = mDate;
    }

    public belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_homework getHomework() {
        return bean_homework;
    }

    public int getType() {
        return mType;
    }

    public String getDate() {
        return mDate;
    }


}
