/*
 * Writes an ExtendableSavedState holding two named bundles to a Parcel and reads it back through
 * CREATOR's class-loader variant. It checks that the super state and both bundles come back,
 * including the empty one.
 */
package e3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtendableSavedStateTest {

    @Test
    public void statesSurviveAParcel() {
        ExtendableSavedState state = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
        Bundle fab = new Bundle();
        fab.putBoolean("expanded", true);
        state.states.put("fab", fab);
        state.states.put("sheet", new Bundle());

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // The read position goes back to 0 after writing; otherwise createFromParcel would start
        // reading at the end of the data.
        parcel.setDataPosition(0);
        ExtendableSavedState copy = ((Parcelable.ClassLoaderCreator<ExtendableSavedState>) ExtendableSavedState.CREATOR)
                .createFromParcel(parcel, getClass().getClassLoader());

        // assertSame checks that the restored super state is the EMPTY_STATE instance itself.
        assertSame(AbsSavedState.EMPTY_STATE, copy.getSuperState());
        assertEquals(2, copy.states.size());
        assertEquals(true, copy.states.get("fab").getBoolean("expanded"));
        assertEquals(0, copy.states.get("sheet").size());
    }
}
