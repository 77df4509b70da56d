// Stand-in for the Parcelable creators of androidx.activity.result (library): ActivityResult.CREATOR and
// IntentSenderRequest.CREATOR, merged in one class with a readable name: kind 16 reads an ActivityResult,
// kind 17 an IntentSenderRequest, in the order each writeToParcel writes.
package androidx.activity.result;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import activity.result.ActivityResult;
import activity.result.IntentSenderRequest;

public final class ResultParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ResultParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        if (kind == 16) {
            int resultCode = in.readInt();
            Intent data = in.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(in);
            return new ActivityResult(data, resultCode);
        }
        IntentSender sender = in.readParcelable(IntentSender.class.getClassLoader());
        Intent fillInIntent = in.readParcelable(Intent.class.getClassLoader());
        int flagsMask = in.readInt();
        int flagsValues = in.readInt();
        return new IntentSenderRequest(sender, fillInIntent, flagsMask, flagsValues);
    }

    @Override
    public Object[] newArray(int size) {
        return kind == 16 ? new ActivityResult[size] : new IntentSenderRequest[size];
    }
}
