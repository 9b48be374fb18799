// Stand-in for the seek bar library's OnSeekChangeListener (com.warkiz.widget), under the name the
// app's code uses. The app's only implementation overrides nothing, so the stand-in seek bar never
// calls it.
package video;

public interface PlaybackListener {
}
