/*
 * Holds a current volume and a list of volumes that must not be null. The constructor leaves index
 * at 0.
 */
package unnamed;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class VolumeData {

    public int index;
    public float volume;
    public List<Float> volumes;

    public VolumeData(float volume, List<Float> volumes) {
        Intrinsics.checkNotNullParameter(volumes, "volumes");
        this.volume = volume;
        this.volumes = volumes;
    }

}
