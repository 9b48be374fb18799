package com.google.android.exoplayer2.audio;

import android.view.View;

import app.emotes.StoreFragment;

import games.moisoni.evfp.R;

/**
 * The store fragment's delayed empty-list update (an app class despite its package): shows the
 * message in the info text and hides the progress bar.
 */
public final class f_2 implements Runnable {

    public final StoreFragment fragment;
    public final String message;

    public f_2(StoreFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void run() {
        fragment.infoText.setText(message);
        fragment.infoText.setVisibility(View.VISIBLE);
        fragment.rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

}
