/*
 * Base for array adapters that pass layout resource 0 to ArrayAdapter, so each subclass must build
 * its own row views in getView.
 */
package app.player.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public abstract class ArrayItemAdapter<D> extends ArrayAdapter<D> {
    public ArrayItemAdapter(Context context, ArrayList<D> data) {
        super(context, 0, data);
    }
}
