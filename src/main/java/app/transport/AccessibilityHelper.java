/*
 * Marks the given view as the one this node comes after in accessibility traversal order, through
 * a single setTraversalAfter call.
 */
package app.transport;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

//AccessibilityHelper.java - Helper class for accessibility support
public final class AccessibilityHelper {

	public static void linkTraversal(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
		accessibilityNodeInfo.setTraversalAfter(view);
	}
}
