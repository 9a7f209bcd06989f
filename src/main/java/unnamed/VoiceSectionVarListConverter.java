/*
 * The anonymous TypeToken subclass keeps the full List<VoiceSectionVar> type at run time for the
 * JSON conversion, which erasure would otherwise reduce to a bare List.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.evledex.asrsdk.bean.ast.VoiceSectionVar;

import java.util.List;

/** Stores a List of VoiceSectionVar as JSON (greenDAO column converter). */
public final class VoiceSectionVarListConverter extends JsonListConverter<VoiceSectionVar> {
    public VoiceSectionVarListConverter() {
        super(new TypeToken<List<VoiceSectionVar>>() {
        }.getType());
    }
}
