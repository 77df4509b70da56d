package activity.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Wrapper class for the result code and optional data of an activity result.
 */
public final class ActivityResult implements Parcelable {

    /**
     * Code returned by the launched activity; toString prints RESULT_CANCELED and RESULT_OK by
     * name and any other value as its number.
     */
    public final int resultCode;

    /**
     * The data of the result, represented as an [Intent], or `null` if no data was set.
     */
    @Nullable
    public final Intent data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeInt(this.resultCode);
        // A 0/1 flag comes before the intent so a reader knows whether an Intent follows; the
        // order code, flag, intent must be read back the same way.
        dest.writeInt(this.data == null ? 0 : 1);
        Intent intent = this.data;
        if (intent != null) {
            intent.writeToParcel(dest, flags);
        }
    }

    /**
     * Create an activity result from a result code and optional data.
     *
     * @param resultCode The result of the launched activity, represented as a result
     * code.
     * @param data Any returned data, represented as an [Intent], or null.
     *
     */
    public ActivityResult(@Nullable Intent data, int resultCode) {
        // The constructor takes data before resultCode, the reverse of the documented parameter
        // order.
        this.resultCode = resultCode;
        this.data = data;
    }

    /**
     * Get a readable string representation for [ActivityResult].
     *
     * @return a string that represents the result wrapped by [ActivityResult].
     * @see ActivityResult
     */
    @NonNull
    @Override
    public String toString() {
        return "ActivityResult{" +
                "resultCode=" +
                (resultCode == Activity.RESULT_CANCELED
                        ? "RESULT_CANCELED"
                        : resultCode == Activity.RESULT_OK ? "RESULT_OK" : String
                                  .valueOf(resultCode))
                + ", data=" + data +
                '}';
    }

    /**
     * Parcelable requires this static field, and it must read fields in the order writeToParcel
     * writes them.
     */
    public static final Parcelable.Creator<ActivityResult> CREATOR =
            new androidx.activity.result.ResultParcelCreator(16);
}
