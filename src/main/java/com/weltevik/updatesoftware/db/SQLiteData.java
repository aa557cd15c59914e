package com.weltevik.updatesoftware.db;

/**
 * One kept update: the package name and, once stored, its row id.
 */
public class SQLiteData {
    private int id;
    private String pkName;

    public SQLiteData(String pkName) {
        this.pkName = pkName;
    }

    SQLiteData(int id, String pkName) {
        this.id = id;
        this.pkName = pkName;
    }

    public int getId() {
        return id;
    }

    public String getPkName() {
        return pkName;
    }
}
