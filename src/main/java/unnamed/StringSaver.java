/*
 * An RxJava mapping step that hands each string, with the held key, to
 * ImportAudioPresenter.renameCached for the held presenter, then passes the string on unchanged.
 */
package unnamed;

import io.reactivex.functions.Function;

public final class StringSaver implements Function {
    public final String key;
    public final ImportAudioPresenter presenter;

    public StringSaver(ImportAudioPresenter presenter, String key) {
        this.presenter = presenter;
        this.key = key;
    }

    @Override
    public final Object apply(Object obj) {
        // An item that is not a String throws ClassCastException here.
        String value = (String) obj;
        ImportAudioPresenter.renameCached(this.presenter, this.key, value);
        return value;
    }
}
