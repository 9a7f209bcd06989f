/*
 * Holds one download's id and its latest progress value, giving the state tracker one mutable
 * record per id that it updates in place.
 */
package com.qualeren.android.impl.h5dow;

public class DownloadEntity {

    private double mProgress = 0D;

    private String mId;

    public String getId() {
        return mId;
    }

    public double getProgress() {
        return mProgress;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setProgress(double progress) {
        this.mProgress = progress;
    }

}
