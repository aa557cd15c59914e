package com.weltevik.updatesoftware;

/**
 * Shared state of the check of every installed app in AvalibleUpdate.
 */
public class SSUHelper {
    /** Index of the next installed package to check. */
    static int counter = 0;
}
