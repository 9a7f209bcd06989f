package unnamed;

import java.util.List;

public final class VolumeData {

    public int index;
    public float volume;
    public List<Float> volumes;

    /**
     * index is not set here and starts at 0.
     */
    public VolumeData(float volume, List<Float> volumes) {
        p20.e(volumes, "volumes");
        this.volume = volume;
        this.volumes = volumes;
    }

}
