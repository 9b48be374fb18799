// Stand-in for the Google Mobile Ads SDK's flag reader singleton d. No flag server exists here, so every
// flag reads as its default.
package g5;

public final class tk {
    public static final tk d = new tk();

    public final Flags c = new Flags();

    /** Reads flag values. */
    public static final class Flags {
        public <T> T a(co<T> flag) {
            return flag.defaultValue;
        }
    }
}
