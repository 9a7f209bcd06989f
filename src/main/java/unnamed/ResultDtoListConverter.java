/*
 * The same pattern for ResultVoice.ResultDtoListBean: the anonymous TypeToken gives
 * JsonListConverter the full generic list type, so Gson rebuilds beans rather than maps.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.evledex.asrsdk.bean.ast.ResultVoice;

import java.util.List;

/** Stores a List of ResultVoice.ResultDtoListBean as JSON (greenDAO column converter). */
public final class ResultDtoListConverter extends JsonListConverter<ResultVoice.ResultDtoListBean> {
    public ResultDtoListConverter() {
        super(new TypeToken<List<ResultVoice.ResultDtoListBean>>() {
        }.getType());
    }
}
