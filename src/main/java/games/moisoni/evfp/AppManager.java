/*
 * Prepares process-wide state when the application starts. It copies the test device id from
 * resources into a request configuration and stores it on the object from c0_2.a(), runs the
 * guarded one-time ads setup, and creates the app-open ad helper. It then opens the package-named
 * shared preferences into the static PrefsHelper.prefs field.
 */
package games.moisoni.evfp;

import a4.RequestConfiguration;

import android.app.Application;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.c0_2;

import com.google.android.gms.dynamic.ObjectWrapper;

import g5.co;
import g5.fc0;
import g5.go;
import g5.tk;
import ads.AdRequestOptions;
import g5.yu0;

import games.moisoni.evfp.helpers.AppOpenAdHelper;

import logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.PrefsHelper;

public class AppManager extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		// The single test device id is read from a string resource and copied into a mutable
		// ArrayList for the request configuration.
		final List<String> testDeviceIds = Collections
				.singletonList(getString(R.string.test_device));
		final ArrayList<String> testDeviceIdsList;
		testDeviceIdsList = new ArrayList<>();
		testDeviceIdsList.clear();

		if (testDeviceIds != null) {
			testDeviceIdsList.addAll(testDeviceIds);
		}

		final RequestConfiguration requestConfiguration = new RequestConfiguration(
				-1, -1, null, testDeviceIdsList);
		final c0_2 configSettingManager = c0_2.a();
		synchronized (configSettingManager.b) {
			configSettingManager.f = requestConfiguration;
		}

		final c0_2 initSettingManager = c0_2.a();
		synchronized (initSettingManager.b) {
			// The Mobile Ads SDK is initialized only once per process
			if (!initSettingManager.d && !initSettingManager.e) {
				// This is set before the try, so a RemoteException below still leaves d true and
				// this block is not entered again.
				initSettingManager.d = true;
				try {
					// fc0.p is created on first use and reused afterwards.
					if (fc0.p == null) {
						fc0.p = new fc0(12);
					}
					fc0.p.e(this, null);
					initSettingManager.c(this);
					initSettingManager.c.x0(new AdRequestOptions());
					initSettingManager.c.b();
					initSettingManager.c.N0(null, ObjectWrapper.wrap(null));
					go.a(this);
					final co<Boolean> initFlag = go.i3;
					if (!tk.d.c.a(initFlag).booleanValue() && !initSettingManager.b().endsWith("0")) {
						Logger.info("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
						initSettingManager.g = new yu0(initSettingManager);
					}
				} catch (RemoteException e) {
					// Only a RemoteException is caught; it is logged and onCreate goes on to the
					// helper and preferences setup.
					Logger.warn("MobileAdsSettingManager initialization failed", e);
				}
			}
		}
		new AppOpenAdHelper(this);

		String packageName = getPackageName();
		if (TextUtils.isEmpty(packageName))
			packageName = getPackageName();
		// For a package name x.y the file is x.y_preferences; MODE_PRIVATE limits it to this app.
		final String sharedPreferencesFileName = packageName + "_preferences";
		PrefsHelper.prefs = getSharedPreferences(sharedPreferencesFileName, MODE_PRIVATE);
	}
}
