/*
 * Shared intent keys, mode names, display strings and the two enums that the response models use
 * to pick lists and to classify statuses.
 */
package com.dornelio.somsri_android.models;

public class Constants {
    public static final String MENU_MAIN = "MENU_MAIN";
    public static final String MENU_UPDATE = "MENU_UPDATE";
    public static final String CHECK_LINE_UPDATE = "CHECK_LINE_UPDATE";
    public static final String MENU_REPORT = "MENU_REPORT";
    public static final String MODE_REPORT = "MODE_REPORT";

    public static final String SHOW_CLASS_ALL = "ทั้งหมด";

    public static final String STATUS_MISSING = "ขาด";
    public static final String STATUS_LEAVE = "ลา";

    public static  final String CHECK_LINE_OBJECT = "CHECK_LINE_OBJECT";
    /**
     * Extra key under which the student info screen reads the student code.
     */
    public static final String STUDENT_CODE = "STUDENT_CODE";
    public static final int REQUEST_CODE_ENABLE = 11;

    public enum CheckLineTime{
        MORNING, AFTERNOON
    }

    /**
     * Statuses are compared as the string form of each ordinal, so MISSING is "0" and EVENT is
     * "5"; reordering these constants changes what every count and filter matches.
     */
    public enum CheckLineStatus{
        MISSING, // เข้าแถว ขาด
        LEAVE, // ลา
        PRIVATE, // ธุระส่วนตัว
        CHECK_FILL, // เช็คชื่อ
        EARLY, // ออกก่อนเวลา
        EVENT // ไปราชการ ไปกิจกรรม
    }
}
