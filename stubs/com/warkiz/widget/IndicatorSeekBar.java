// Stand-in for the seek bar library's IndicatorSeekBar (com.warkiz.widget): a plain SeekBar with an
// indicator whose text follows a format, where "${PROGRESS}" stands for the current progress and
// any other text is shown as it is.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import video.PlaybackListener;

public class IndicatorSeekBar extends SeekBar {
    private Indicator indicator;
    private String indicatorTextFormat = "${PROGRESS}";
    private PlaybackListener onSeekChangeListener;

    public IndicatorSeekBar(Context context) {
        super(context);
        init(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        indicator = new Indicator(context);
        updateIndicatorText();
        // The indicator text follows the progress, whether set in code or dragged by the user.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateIndicatorText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public Indicator getIndicator() {
        return indicator;
    }

    public void setIndicatorTextFormat(String format) {
        indicatorTextFormat = format;
        updateIndicatorText();
    }

    /**
     * The listener is only stored and never called here; the library's IndicatorSeekBar tells its
     * seek change listener while the user seeks and when touch tracking starts and stops.
     */
    public void setOnSeekChangeListener(PlaybackListener listener) {
        onSeekChangeListener = listener;
    }

    private void updateIndicatorText() {
        if (indicatorTextFormat != null) {
            indicator.progressText.setText(indicatorTextFormat.replace("${PROGRESS}", String.valueOf(getProgress())));
        }
    }
}
