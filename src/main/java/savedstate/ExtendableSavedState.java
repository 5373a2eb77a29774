/*
 * Parcelable saved state that carries a map of named Bundles on top of its parent's state. The
 * parcel constructor and writeToParcel must agree on the layout after the parent's part: the entry
 * count, then the key array, then the Bundle array in the same index order. CREATOR rebuilds it,
 * passing a class loader when one is given.
 */
package savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

public final class ExtendableSavedState extends q0.a_2
{
  public final SimpleArrayMap<String, Bundle> states;

  public ExtendableSavedState(Parcel parcel, ClassLoader classLoader)
  {
    super(parcel, classLoader);
    // Both arrays are sized to n before reading, because readStringArray and readTypedArray fill
    // an existing array whose length must match what was written.
    int n = parcel.readInt();
    String[] keys = new String[n];
    parcel.readStringArray(keys);
    Bundle[] bundles = new Bundle[n];
    parcel.readTypedArray(bundles, Bundle.CREATOR);
    // Keys and bundles pair up by index. A count of 0 gives an empty map, and a repeated key would
    // keep only its last Bundle.
    this.states = new SimpleArrayMap<>(n);
    for (int i = 0; i < n; i++)
      this.states.put(keys[i], bundles[i]);
  }

  public ExtendableSavedState()
  {
    super();
    // A new state has no super state and no entries yet.
    this.states = new SimpleArrayMap<>(0);
  }

  public void writeToParcel(Parcel out, int flags) {
    // The inherited field i is written first, ahead of the count and entries.
    out.writeParcelable(this.i, flags);
    SimpleArrayMap<String, Bundle> temp = states;
    int n = temp.size();
    out.writeInt(n);
    String[] keys = new String[n];
    Bundle[] bundles = new Bundle[n];

    // keyAt and valueAt use the same index, so each key stays at the same position as its Bundle.
    for (int i = 0; i < n; i++) {
      keys[i] = temp.keyAt(i);
      bundles[i] = temp.valueAt(i);
    }

    out.writeStringArray(keys);
    // Flags 0 writes the bundles with no special parcelable flags.
    out.writeTypedArray(bundles, 0);
  }

  public String toString()
  {
    return "ExtendableSavedState{" + Integer. toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
  }

  /**
   * Offers both creation forms: the class-loader form passes the given loader on, and the plain
   * form passes null.
   */
  public static final Parcelable.Creator<ExtendableSavedState> CREATOR = 
    new Parcelable.ClassLoaderCreator<ExtendableSavedState>() { public ExtendableSavedState createFromParcel(Parcel in) {
      return new ExtendableSavedState(in, null); }

    public ExtendableSavedState createFromParcel(Parcel parcel, ClassLoader loader)
    {
      return new ExtendableSavedState(parcel, loader); } 
    public ExtendableSavedState[] newArray(int size) { return new ExtendableSavedState[size]; } 
    };
}
