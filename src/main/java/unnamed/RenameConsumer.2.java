package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Receives a record id and renames on the server.
 */
public final class RenameConsumer implements Consumer {
    private final ImportAudioPresenter owner;
    private final String finalName;

    public RenameConsumer(ImportAudioPresenter importAudioPresenter, String name) {
        owner = importAudioPresenter;
        finalName = name;
    }

    @Override
    public void accept(Object o) {
        String recordId = (String) o;
        // renameOnServer returns at once for an empty id.
        owner.renameOnServer(recordId, finalName);
    }
}
