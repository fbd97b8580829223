// SKELETON: replaced by the colour picker.
package com.jalbetra.edgelight;

import android.content.Context;
import android.view.View;

public class ColorPickerPopup {
    public void show(View anchor, ColorPickerObserver observer) {
    }

    public abstract static class ColorPickerObserver {
        public abstract void onColorPicked(int color);
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder initialColor(int color) {
            return this;
        }

        public Builder enableBrightness(boolean enable) {
            return this;
        }

        public Builder enableAlpha(boolean enable) {
            return this;
        }

        public Builder okTitle(String title) {
            return this;
        }

        public Builder cancelTitle(String title) {
            return this;
        }

        public Builder showIndicator(boolean show) {
            return this;
        }

        public Builder showValue(boolean show) {
            return this;
        }

        public ColorPickerPopup build() {
            return new ColorPickerPopup();
        }
    }
}
