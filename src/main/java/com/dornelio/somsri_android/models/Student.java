package com.dornelio.somsri_android.models;

/**
 * The class of ResponseStudent; none of its fields is read.
 */
public class Student {
}
