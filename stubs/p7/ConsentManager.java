// Stand-in for the UMP consent SDK's ConsentInformation interface.
package p7;

public interface ConsentManager {
}
