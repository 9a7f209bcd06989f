/*
 * Immutable snapshot of a file download's state: progress, completion and error flags, and the
 * file name. The constructor takes the file name last, unlike the field order.
 */
package com.evledex.asrsdk.bean.ast;

public final class AstDownloadEvent {
    private final String fileName;
    /**
     * Progress is a boxed Integer and may be null, so unboxing it without a check would throw.
     */
    private final Integer progress;
    private final boolean isCompleted;
    private final boolean isError;

    public AstDownloadEvent(Integer progress, boolean isCompleted, boolean isError, String fileName) {
        this.progress = progress;
        this.isCompleted = isCompleted;
        this.isError = isError;
        this.fileName = fileName;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final Integer getProgress() {
        return this.progress;
    }

    public final boolean isCompleted() {
        return this.isCompleted;
    }

    public final boolean isError() {
        return this.isError;
    }
}
