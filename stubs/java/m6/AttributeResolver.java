// Stand-in for Material's MaterialAttributes (m6.AttributeResolver): resolveBoolean reads a boolean
// theme attribute, or gives the default when the theme has none.
package m6;

import android.content.Context;
import android.util.TypedValue;

public final class AttributeResolver {
    public static boolean resolveBoolean(Context context, int attributeResId, boolean defaultValue) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attributeResId, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN) return value.data != 0;
        return defaultValue;
    }
}
