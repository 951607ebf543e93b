/*
 * Saved view state that carries, beside the parent's state, a map from String keys to Bundles, so
 * several parts of a view can store separate state under their own keys. writeToParcel writes the
 * parent state, then the entry count, a String array of keys and a typed Bundle array in matching
 * index order. The private parcel constructor reads them back in that same order. CREATOR rebuilds
 * instances from a parcel and passes along a class loader when the platform supplies one.
 */
package e3;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel in) {
            // This path has no class loader, so the parent state is read with null.
            return new ExtendableSavedState(in, null);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new ExtendableSavedState(in, loader);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };
    /**
     * Keys are unique in the map; writing and reading depend on keyAt and valueAt sharing the same
     * index.
     */
    public final SimpleArrayMap<String, Bundle> states;

    @Override
    public String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The count goes first so the reader can size its arrays before reading keys and bundles,
        // since readStringArray and readTypedArray fill arrays of the written length.
        int N = this.states.size();
        dest.writeInt(N);
        String[] keys = new String[N];
        Bundle[] bundles = new Bundle[N];
        for (int i = 0; i < N; i++) {
            keys[i] = this.states.keyAt(i);
            bundles[i] = this.states.valueAt(i);
        }
        dest.writeStringArray(keys);
        // Flag 0 is passed to each Bundle's own writeToParcel.
        dest.writeTypedArray(bundles, 0);
    }

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.states = new SimpleArrayMap<>();
    }

    private ExtendableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // Must mirror writeToParcel: the super constructor has already read the parent state, then
        // come count, keys and bundles; for example {"a":B1,"b":B2} is written as 2, ["a","b"],
        // [B1,B2] and read back as the same two pairs.
        int N = source.readInt();
        String[] keys = new String[N];
        source.readStringArray(keys);
        Bundle[] bundles = new Bundle[N];
        source.readTypedArray(bundles, Bundle.CREATOR);
        // Sized to N so the map does not regrow while the entries are put back.
        this.states = new SimpleArrayMap<>(N);
        for (int i = 0; i < N; i++) {
            this.states.put(keys[i], bundles[i]);
        }
    }
}
