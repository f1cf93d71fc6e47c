/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorrivan.rili;

public class DateBean {
}
