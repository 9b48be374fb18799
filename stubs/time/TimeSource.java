// Stand-in for the transport SDK's clock interface.
package time;

public interface TimeSource {
    long now();
}
