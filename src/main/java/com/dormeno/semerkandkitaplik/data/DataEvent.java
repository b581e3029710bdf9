/*
 * Carries one boolean result to event subscribers; AsyncProducts posts it with the result of
 * DBManager.addProducts, or with false when cancelled.
 */
package com.dormeno.semerkandkitaplik.data;

public class DataEvent {

    private boolean hasUpdatedData;

    public DataEvent(boolean hasUpdatedData) {
        this.hasUpdatedData = hasUpdatedData;
    }

    public boolean hasUpdatedData() {
        return hasUpdatedData;
    }

    public void setHasUpdatedData(boolean hasUpdatedData) {
        this.hasUpdatedData = hasUpdatedData;
    }
}
