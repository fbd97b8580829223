/*
 * Each test starts Edge_Main under Robolectric, clicks the first colour button and walks the
 * dialog's view tree to find its sliders. It then moves them with setProgress and presses one of
 * the dialog's buttons. The checks read the colour back from three places: the swatch and hex text
 * inside the dialog, the color_a preference and the button's own background.
 */
package com.jalbetra.edgelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalbetra.edgelight.Activity.Edge_Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour picker as Edge_Main's first colour button opens it: ok saves and shows the colour,
 * cancel leaves it, the alpha slider reaches the saved colour.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerPopupTest {
    private Edge_Main activity;
    private Button button;
    /**
     * These lists are fresh for each test, since JUnit makes a new instance per test method.
     */
    private final List<View> views = new ArrayList<>();
    private final List<SeekBar> bars = new ArrayList<>();

    /** Clicks btn_color1 and collects the picker's views; the sliders are hue, saturation, brightness, alpha. */
    private AlertDialog openPicker() {
        activity = Robolectric.buildActivity(Edge_Main.class).setup().get();
        button = activity.findViewById(R.id.btn_color1);
        button.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        collect(dialog.getWindow().getDecorView());
        // Four bars means Edge_Main enables both brightness and alpha; they come back in layout
        // order, so index 0 is hue and index 3 is alpha.
        assertEquals(4, bars.size());
        return dialog;
    }

    /**
     * Visits depth-first, parents before children, so views and bars keep the order in which they
     * appear.
     */
    private void collect(View view) {
        views.add(view);
        if (view instanceof SeekBar) {
            bars.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Runs the main-looper work queued by the click before checking that the dialog is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private SharedPreferences pref() {
        return activity.getSharedPreferences("Edge_Light", 0);
    }

    private int shown(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void chosenColourIsSavedAndShown() {
        AlertDialog dialog = openPicker();
        assertEquals("Choose", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The initial colour is red, which is hue 0 with full saturation and brightness; hue 240
        // with those values gives pure blue.
        bars.get(0).setProgress(240);

        boolean swatch = false, value = false;
        for (View view : views) {
            // Any view with a plain colour background counts as the swatch, and any text view
            // counts as the value.
            swatch |= view.getBackground() instanceof ColorDrawable && shown(view) == Color.BLUE;
            value |= view instanceof TextView && "#FF0000FF".equals(((TextView) view).getText().toString());
        }
        assertTrue(swatch && value);

        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Color.BLUE, pref().getInt("color_a", 0));
        assertEquals(Color.BLUE, shown(button));
    }

    @Test
    public void cancelLeavesColourAsItWas() {
        AlertDialog dialog = openPicker();
        bars.get(0).setProgress(240);
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        // Cancel must write nothing, not even the old colour.
        assertFalse(pref().contains("color_a"));
        assertEquals(Color.RED, shown(button));
    }

    @Test
    public void alphaReachesSavedColour() {
        AlertDialog dialog = openPicker();
        // Alpha 100 is 0x64; hue, saturation and brightness stay those of red, so the result is
        // 0x64FF0000.
        bars.get(3).setProgress(100);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0x64FF0000, pref().getInt("color_a", 0));
    }
}
