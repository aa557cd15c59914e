/*
 * Declares an empty public class with no fields or methods.
 */
package com.weltevik.updatesoftware;

public class Constants {}
