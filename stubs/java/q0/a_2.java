// Stand-in for AndroidX's AbsSavedState: i the super state, read back first
// from a parcel and written first to one.
package q0;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class a_2 implements Parcelable {
    public final Parcelable i;

    protected a_2() {
        i = null;
    }

    protected a_2(Parcel source, ClassLoader loader) {
        i = source.readParcelable(loader);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(i, flags);
    }
}
