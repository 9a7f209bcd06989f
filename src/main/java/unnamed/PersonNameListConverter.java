/*
 * Fixes the element type for JsonListConverter. The anonymous TypeToken subclass keeps
 * List<PersonNameEntity> past erasure, so Gson builds entities rather than maps.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.evledex.asrsdk.bean.PersonNameEntity;

import java.util.List;

/** Stores a List of PersonNameEntity as JSON (greenDAO column converter). */
public final class PersonNameListConverter extends JsonListConverter<PersonNameEntity> {
    public PersonNameListConverter() {
        super(new TypeToken<List<PersonNameEntity>>() {
        }.getType());
    }
}
