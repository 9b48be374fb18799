/*
 * Serves as one shared callback object for several libraries. For ExoPlayer it builds a list of
 * extractors that holds only a WAV extractor, and it rebuilds a track group from a Bundle. For a
 * Context it reads the name of the package that installed the app and passes it through
 * FirebaseCommonRegistrar.a. It also accepts Volley error callbacks.
 */
package app.download;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;
import com.google.firebase.FirebaseCommonRegistrar;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import app.libversion.LibraryVersionComponents;

import games.moisoni.evfp.MainActivity;

import java.util.Map;

public final class ExtractorFactory implements Bundleable.Creator, ExtractorsFactory, LibraryVersionComponents.VersionExtractor, Response.ErrorListener {
    /**
     * The constructor argument is not stored, so these five shared instances behave alike whatever
     * number each was built with.
     */
    public static final ExtractorFactory DEFAULT_INSTANCE = new ExtractorFactory(0);
    public static final ExtractorFactory ALT_INSTANCE = new ExtractorFactory(1);
    public static final ExtractorFactory THIRD_INSTANCE = new ExtractorFactory(2);
    public static final ExtractorFactory FOURTH_INSTANCE = new ExtractorFactory(3);
    public static final ExtractorFactory FIFTH_INSTANCE = new ExtractorFactory(4);

    public ExtractorFactory(int i) {
    }

    @Override
    public String extract(Object obj) {
        // The argument must be a Context, or the cast throws ClassCastException; the installer is
        // looked up for this app's own package name.
        String installerPackageName = ((Context) obj).getPackageManager().getInstallerPackageName(((Context) obj).getPackageName());
        if (installerPackageName != null) {
            return FirebaseCommonRegistrar.a(installerPackageName);
        }
        // When the package manager reports no installer, an empty string is returned rather than
        // null.
        return "";
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error is ignored.
        boolean overlayVisible = MainActivity.overlayVisible;
    }

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors() {
        // A new WavExtractor is made on each call, so callers never share extractor state, and
        // only WAV input is recognized.
        return new Extractor[] {new WavExtractor()};
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        // The URI and response headers are ignored, giving the same WAV-only list as the
        // no-argument form.
        return createExtractors();
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public Bundleable fromBundle(Bundle bundle) {
        // Decoding is left to Tracks.Group.CREATOR, so the bundle must hold a track group.
        return Tracks.Group.CREATOR.fromBundle(bundle);
    }
}
