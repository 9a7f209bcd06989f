/*
 * Mutable settings for chunked uploads: lower and upper chunk size bounds, which default to 1 and
 * 10 with no unit given, and a retry count per chunk that defaults to 6. The setters do not check
 * that minChunk stays below maxChunk.
 */
package com.evledex.asrsdk.bean;

/**
 * @类说明： UploadConfig
 */
public final class UploadConfig {

    /**
     * 分片大小下限
     */
    private double minChunk = 1;
    /**
     * 分片大小上限
     */
    private double maxChunk = 10;
    /**
     * 分片重传次数
     */
    private int retryCount = 6;

    public final double getMinChunk() {
        return minChunk;
    }

    public final void setMinChunk(double minChunk) {
        this.minChunk = minChunk;
    }

    public final double getMaxChunk() {
        return maxChunk;
    }

    public final void setMaxChunk(double maxChunk) {
        this.maxChunk = maxChunk;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public final String toString() {
        return "UploadConfig(minChunk=" + minChunk + ", maxChunk=" + maxChunk + ", retryCount=" + retryCount + ")";
    }
}
