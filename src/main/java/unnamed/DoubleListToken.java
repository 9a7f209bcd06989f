/*
 * Gson type token that lets ParseWaveFunction read wave JSON as List<Double>.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class DoubleListToken extends TypeToken<List<Double>> {

    public DoubleListToken(ParseWaveFunction function) {
    }
}
