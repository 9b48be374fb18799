// Stand-in for the common SDK registrar's value cleaner: a value placed in the
// "name/version name/version" user agent may hold no space or slash, so both become '_'.
package com.google.firebase;

public final class FirebaseCommonRegistrar {
    private FirebaseCommonRegistrar() {
    }

    public static String a(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
