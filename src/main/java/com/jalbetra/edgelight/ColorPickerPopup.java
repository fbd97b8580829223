/*
 * Holds the picker's settings, which the nested Builder fills in, and builds a fresh dialog in
 * code on each show. The dialog is a vertical layout with an optional swatch and value text, then
 * one labelled slider per colour channel. The initial colour is split into hue, saturation and
 * brightness, and one shared listener rebuilds the colour from the slider positions and repaints
 * the swatch and text. The positive button hands the colour read at that moment to the observer;
 * the negative one only closes the dialog.
 */
package com.jalbetra.edgelight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The colour picker of the colour buttons: a dialog with hue and saturation sliders, brightness and
 * alpha sliders when enabled, a swatch and the #AARRGGBB value of the colour; ok hands it on.
 */
public class ColorPickerPopup {
    private Context context;
    private int initialColor;
    private boolean enableBrightness, enableAlpha, showIndicator, showValue;
    private String okTitle, cancelTitle;

    private SeekBar seek_hue, seek_saturation, seek_brightness, seek_alpha;
    private View view_indicator;
    private TextView tv_value;
    /**
     * Shared by show and getColor: show fills it from the initial colour, and getColor overwrites
     * the channels whose sliders exist.
     */
    private final float[] hsv = new float[3];

    private final SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Runs for moves made in code too, since fromUser is not checked, so setProgress also
            // repaints.
            showColor();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    public void show(View anchor, final ColorPickerObserver observer) {
        Color.colorToHSV(initialColor, hsv);
        // This is 16 dp in pixels; at density 3 it gives 48 px of padding and a 144 px tall
        // swatch.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);

        // Both views are made even when they are hidden, so showColor can always write to them.
        view_indicator = new View(context);
        tv_value = new TextView(context);
        if (showIndicator) {
            layout.addView(view_indicator, ViewGroup.LayoutParams.MATCH_PARENT, 3 * pad);
        }
        if (showValue) {
            layout.addView(tv_value);
        }
        // Hue runs from 0 to 360 degrees; saturation and brightness are scaled from 0..1 to
        // 0..100, so pure red gives 0, 100 and 100.
        seek_hue = addSeekBar(layout, "Hue", 360, Math.round(hsv[0]));
        seek_saturation = addSeekBar(layout, "Saturation", 100, Math.round(hsv[1] * 100));
        if (enableBrightness) {
            seek_brightness = addSeekBar(layout, "Brightness", 100, Math.round(hsv[2] * 100));
        }
        if (enableAlpha) {
            seek_alpha = addSeekBar(layout, "Alpha", 255, Color.alpha(initialColor));
        }
        // Called only once all sliders exist, because getColor reads the hue and saturation bars.
        showColor();

        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(okTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        observer.onColorPicked(getColor());
                    }
                })
                .setNegativeButton(cancelTitle, null)
                .show();
    }

    private SeekBar addSeekBar(LinearLayout layout, String label, int max, int progress) {
        TextView tv_label = new TextView(context);
        tv_label.setText(label);
        layout.addView(tv_label);

        SeekBar seekBar = new SeekBar(context);
        // setMax comes before setProgress because with the default max of 100, a hue of 240 would
        // be cut to 100.
        seekBar.setMax(max);
        seekBar.setProgress(progress);
        // The listener goes on after the initial progress, so no repaint runs while later bars are
        // still null.
        seekBar.setOnSeekBarChangeListener(listener);
        layout.addView(seekBar);
        return seekBar;
    }

    // Brightness and alpha keep the initial colour's values while their sliders are off.
    private int getColor() {
        hsv[0] = seek_hue.getProgress();
        hsv[1] = seek_saturation.getProgress() / 100f;
        if (seek_brightness != null) {
            hsv[2] = seek_brightness.getProgress() / 100f;
        }
        int alpha = seek_alpha != null ? seek_alpha.getProgress() : Color.alpha(initialColor);
        // Example: hue 240, saturation 1, brightness 1 and alpha 255 give 0xFF0000FF, pure blue.
        return Color.HSVToColor(alpha, hsv);
    }

    private void showColor() {
        int color = getColor();
        view_indicator.setBackgroundColor(color);
        // Prints eight upper-case hex digits with alpha first; %X prints a negative int as its
        // two's-complement bits, so blue shows as #FF0000FF.
        tv_value.setText(String.format("#%08X", color));
    }

    public interface ColorPickerObserver {
        void onColorPicked(int color);
    }

    /**
     * Each setter writes straight into the one popup the builder holds; unset flags stay false,
     * unset titles stay null, and build hands back that same instance.
     */
    public static class Builder {
        private final ColorPickerPopup popup = new ColorPickerPopup();

        public Builder(Context context) {
            popup.context = context;
        }

        public Builder initialColor(int color) {
            popup.initialColor = color;
            return this;
        }

        public Builder enableBrightness(boolean enable) {
            popup.enableBrightness = enable;
            return this;
        }

        public Builder enableAlpha(boolean enable) {
            popup.enableAlpha = enable;
            return this;
        }

        public Builder okTitle(String title) {
            popup.okTitle = title;
            return this;
        }

        public Builder cancelTitle(String title) {
            popup.cancelTitle = title;
            return this;
        }

        public Builder showIndicator(boolean show) {
            popup.showIndicator = show;
            return this;
        }

        public Builder showValue(boolean show) {
            popup.showValue = show;
            return this;
        }

        public ColorPickerPopup build() {
            return popup;
        }
    }
}
