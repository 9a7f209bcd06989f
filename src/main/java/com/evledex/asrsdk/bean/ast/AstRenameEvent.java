/*
 * Immutable carrier for a rename, holding the record id, its app file id and the new name.
 * Constructor arguments come in the order id, appFileID, newName.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 重命名event
 */
public final class AstRenameEvent {
    private final String newName;
    private final String appFileID;
    private final String id;

    public AstRenameEvent(String id, String appFileID, String newName) {
        this.id = id;
        this.appFileID = appFileID;
        this.newName = newName;
    }

    public final String getAppFileID() {
        return this.appFileID;
    }

    public final String getId() {
        return this.id;
    }

    public final String getNewName() {
        return this.newName;
    }
}
