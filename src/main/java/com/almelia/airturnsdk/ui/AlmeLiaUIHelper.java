/*
 * Static helpers that turn theme attributes into colors and apply them to drawables and text; the
 * tinting helper builds on the attribute lookup.
 */
package com.almelia.airturnsdk.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class AlmeLiaUIHelper {

    /**
     * The color the context's theme gives the attribute.
     */
    @ColorInt
    public static int getColor(Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // An attribute pointing at a color resource leaves resourceId set and the color is loaded
        // from it; a literal color in the theme leaves resourceId 0 and the value sits in data.
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }

    public static Drawable getTintedDrawable(Context context, @DrawableRes int drawable, @AttrRes int attr) {
        // mutate() gives this drawable its own state, so the tint does not change other users of
        // the same resource.
        Drawable tinted = DrawableCompat.wrap(AppCompatResources.getDrawable(context, drawable).mutate());
        DrawableCompat.setTint(tinted, getColor(context, attr));
        return tinted;
    }

    public static CharSequence getColoredText(CharSequence text, @ColorInt int color) {
        SpannableString coloredText = new SpannableString(text);
        coloredText.setSpan(new ForegroundColorSpan(color), 0, coloredText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return coloredText;
    }
}
