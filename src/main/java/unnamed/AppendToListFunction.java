/*
 * An RxJava mapping step that hands each item and the held list to DbHelper.appendToList, then
 * passes the item on unchanged.
 */
package unnamed;

import io.reactivex.functions.Function;

import java.util.List;

public final class AppendToListFunction implements Function {
    public final List list;

    public AppendToListFunction(List list) {
        this.list = list;
    }

    @Override
    public final Object apply(Object obj) {
        DbHelper.appendToList(this.list, obj);
        return obj;
    }
}
