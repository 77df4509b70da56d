/*
 * Carries an IntentSender, an optional fill-in Intent, and a flag mask and value across a Parcel.
 * UpdateStateHandler builds one from the update flow's PendingIntent, with a null fill-in Intent
 * and both flag fields 0, and hands it to ResultLauncher.launch.
 */
package activity.result;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class IntentSenderRequest implements Parcelable {

    public final IntentSender sender;
    public final Intent fillInIntent;
    public final int flagsMask;
    public final int flagsValues;

    @Override public int describeContents() { return 0; }

    /**
     * Fields go out in the order sender, fillInIntent, flagsMask, flagsValues, and a reader must
     * take them back in that order because the Parcel stores no field names.
     */
    @Override public void writeToParcel(@NonNull Parcel dest, int flags) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeParcelable(sender, flags);
        dest.writeParcelable(fillInIntent, flags);
        dest.writeInt(flagsMask);
        dest.writeInt(flagsValues);
    }

    public IntentSenderRequest(
            @NonNull IntentSender sender,
            @Nullable Intent fillInIntent,
            int flagsMask,
            int flagsValues
    ) {
        this.sender = sender;
        this.fillInIntent = fillInIntent;
        this.flagsMask = flagsMask;
        this.flagsValues = flagsValues;
    }

    public static final Parcelable.Creator<IntentSenderRequest> CREATOR =
            new androidx.activity.result.ResultParcelCreator(17);
}
