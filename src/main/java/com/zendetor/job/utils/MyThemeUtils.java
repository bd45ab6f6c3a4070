/*
 * Every call resolves R.color.theme_color afresh through the view's own context. Buttons get it as
 * a background tint, image views as a colour filter and text views as text colour.
 */
package com.zendetor.job.utils;

import android.content.res.ColorStateList;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.zendetor.job.R;

/**
 * Paints views in the app's theme colour.
 */
public class MyThemeUtils {

    private static int themeColor(TextView view) {
        return ContextCompat.getColor(view.getContext(), R.color.theme_color);
    }

    public static void setTextViewColor(TextView textView) {
        textView.setTextColor(themeColor(textView));
    }

    public static void setImageViewColor(ImageView imageView) {
        imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), R.color.theme_color));
    }

    public static void setButtonBackground(Button button) {
        button.setBackgroundTintList(ColorStateList.valueOf(themeColor(button)));
    }

    /**
     * Theme-colour text on the theme colour at the given alpha (0..1).
     */
    public static void setButton(Button button, float alpha) {
        int color = themeColor(button);
        // alpha 0.1 gives (int) 25.5 = 25 of 255, a faint tint, and alpha 1 gives 255; the text
        // keeps the full colour.
        button.setBackgroundTintList(ColorStateList.valueOf(ColorUtils.setAlphaComponent(color, (int) (alpha * 255))));
        button.setTextColor(color);
    }
}
