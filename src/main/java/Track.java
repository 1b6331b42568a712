/**
 * A sound track of the audio device.
 */
public class Track {
    public int channel;

    public Track(int channel) {
        // The channel is stored as given; no range is checked.
        this.channel = channel;
    }
}
