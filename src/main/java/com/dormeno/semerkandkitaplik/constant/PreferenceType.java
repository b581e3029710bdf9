/*
 * Lists preference keys; each constant carries the string key that getString returns.
 */
package com.dormeno.semerkandkitaplik.constant;

public enum PreferenceType {
    UPDATE_DATE                   ("update_date"),
    DID_DATABASE_DELETE           ("did_database_delete"),
    ;

    private String value;

    PreferenceType(String value) {
        this.value = value;
    }

    public String getString() {
        return value;
    }
}
