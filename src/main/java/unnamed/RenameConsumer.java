/*
 * Takes a voice id from the stream and asks the presenter to rename that voice remotely to the
 * captured name; an empty id sends nothing.
 */
package unnamed;

import io.reactivex.functions.Consumer;

public final class RenameConsumer implements Consumer {
    public final SpeechResultPresenter presenter;
    public final String newName;

    public RenameConsumer(SpeechResultPresenter presenter, String newName) {
        this.presenter = presenter;
        this.newName = newName;
    }

    @Override
    public final void accept(Object o) {
        String id = (String) o;
        this.presenter.renameVoiceRemote(id, this.newName);
    }

}
