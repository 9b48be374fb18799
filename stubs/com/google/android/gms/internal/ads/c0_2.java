// Stand-in for the Google Mobile Ads SDK's settings manager singleton (MobileAds initialization). No ad
// service exists here: initialization only records the request configuration and the settings the app
// hands over, and never fails.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.RemoteException;

import a4.RequestConfiguration;

import ads.AdRequestOptions;

import com.google.android.gms.dynamic.IObjectWrapper;

import g5.yu0;

public final class c0_2 {
    private static c0_2 instance;

    /** Lock for the fields below. */
    public final Object b = new Object();
    public RequestConfiguration f;
    /** d: initialization started; e: initialization finished. */
    public boolean d;
    public boolean e;
    public yu0 g;
    public Settings c;

    public static synchronized c0_2 a() {
        if (instance == null) {
            instance = new c0_2();
        }
        return instance;
    }

    /** Creates the settings service for this process. */
    public void c(Context context) {
        if (c == null) {
            c = new Settings();
        }
    }

    /** The version of the ads service; none is present here. */
    public String b() {
        return "0.0.0";
    }

    /** The settings service the app initializes. */
    public static final class Settings {
        public AdRequestOptions adapterFactory;
        public boolean initialized;
        public String appId;

        public void x0(AdRequestOptions options) throws RemoteException {
            adapterFactory = options;
        }

        public void b() throws RemoteException {
            initialized = true;
        }

        public void N0(String appId, IObjectWrapper completion) throws RemoteException {
            this.appId = appId;
        }
    }
}
