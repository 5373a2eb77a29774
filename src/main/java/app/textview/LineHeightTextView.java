/*
 * Text view that applies the line height from its text appearance. It does not when the theme
 * attribute textAppearanceLineHeightEnabled resolves to false, or when the view's own attributes
 * already give a line height. Lookups go through a context wrapped with a theme overlay, and
 * setTextAppearance repeats the step for each appearance set later.
 */
package app.textview;

import common.XmlHelper;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.j0_2;

import info.zalvirex.smartbtv.R;

public final class LineHeightTextView extends j0_2 {

    public LineHeightTextView(Context context, AttributeSet attrs) {
        super(w6.ThemeOverlay.wrap(context, attrs, android.R.attr.textViewStyle, 0), attrs, android.R.attr.textViewStyle);

        // getContext returns the wrapped context passed to super, so the theme lookups below see
        // the overlay.
        context = this.getContext();
        if (m6.AttributeResolver.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            Resources.Theme theme = context.getTheme();
            TypedArray attributes = theme.obtainStyledAttributes(attrs, XmlHelper.TEXT_VIEW_ATTRS, android.R.attr.textViewStyle, 0);

            // A line height set on the view itself wins over the text appearance.
            boolean setLineHeight = getFirstDimensionPixelSize(context, attributes, 1, 2) != -1;
            attributes.recycle();

            if (!setLineHeight) {
                attributes = theme.obtainStyledAttributes(attrs, XmlHelper.TEXT_VIEW_ATTRS, android.R.attr.textViewStyle, 0);
                // Index 0 holds the text appearance resource id, or -1 when none is set.
                int textAppearance = attributes.getResourceId(TEXT_APPEARANCE, -1);
                attributes.recycle();

                if (textAppearance != -1) {
                    this.applyLineHeightFromTextAppearance(textAppearance, theme);
                }
            }
        }
    }

    private static final int TEXT_APPEARANCE = 0;

    /**
     * Returns the first non-negative pixel size among the given indices, tried in order, or -1 if
     * none is found; with no indices it also returns -1. Example: nothing at index 1 and 24 at
     * index 2 gives 24.
     */
    public static int getFirstDimensionPixelSize(
            Context context, TypedArray attributes, int... indices) {
        int firstDimensionPixelSize = -1;

        for (int i = 0; i < indices.length && firstDimensionPixelSize < 0; i++) {
            int index = indices[i];

            TypedValue tv = new TypedValue();
            // A TYPE_ATTRIBUTE value refers to a theme attribute. Its id in data is resolved
            // through the context theme, which gives -1 when the theme lacks it.
            if (attributes.getValue(index, tv) && tv.type == TypedValue.TYPE_ATTRIBUTE) {
                TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{tv.data});
                firstDimensionPixelSize = typedArray.getDimensionPixelSize(0, -1);
                typedArray.recycle();
            } else {
                firstDimensionPixelSize = attributes.getDimensionPixelSize(index, -1);
            }
        }
        return firstDimensionPixelSize;
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        // super runs first, so the appearance's other styles are applied before the line height.
        // Unlike the constructor, this path does not check the view's own attributes, so a later
        // call replaces a line height set on the view.
        super.setTextAppearance(context, resId);
        if (m6.AttributeResolver.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            this.applyLineHeightFromTextAppearance(resId, context.getTheme());
        }
    }

    public final void applyLineHeightFromTextAppearance(int resId, Resources.Theme theme) {
        TypedArray attributes = theme.obtainStyledAttributes(resId, XmlHelper.TEXT_APPEARANCE_ATTRS);
        int lineHeight = getFirstDimensionPixelSize(this.getContext(), attributes, 1, 2);
        attributes.recycle();
        // A value of 0 is applied. -1 means the appearance gives no line height, so the current
        // one stays.
        if (lineHeight >= 0) {
            this.setLineHeight(lineHeight);
        }
    }
}
