/*
 * Reads the presenter's wave file as UTF-8 text, parses it as a JSON array of doubles and returns
 * VolumeData holding the peak value and every sample as a float; the upstream value is ignored.
 */
package unnamed;

import com.google.gson.Gson;

import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ParseWaveFunction implements Function {
    public final SpeechResultPresenter presenter;

    public ParseWaveFunction(SpeechResultPresenter speechResultPresenter) {
        this.presenter = speechResultPresenter;
    }

    @Override
    public final Object apply(Object s) {
        StringBuilder sb = AudioUtil.readFileAsString(presenter.getWavePath(), "utf-8");
        if (sb != null) {
            Gson gson = new Gson();
            Type type = new DoubleListToken(this).getType();
            List data = (List) gson.fromJson(sb.toString(), type);
            List<Float> volumeDataList = new ArrayList<>();
            // The running maximum starts at 0.0, so a list of only negative samples reports 0;
            // e.g. [0.2, 0.9, 0.4] gives a peak of 0.9.
            double culmeVoice = 0.0;

            for (Double d : (List<Double>) data) {
                volumeDataList.add(Float.valueOf(d.floatValue()));
                if (culmeVoice < d) {
                    culmeVoice = d;
                }
            }

            return new VolumeData((float) culmeVoice, volumeDataList);
        }

        return null;
    }
}
