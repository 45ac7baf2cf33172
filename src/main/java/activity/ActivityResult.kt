/*
 * Holds a result code and an optional Intent and flattens them into a Parcel. writeToParcel writes
 * the code, then a 0 or 1 presence flag, then the Intent only when the flag is 1, and CREATOR
 * reads the same fields back in that same order.
 */
package activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("BanParcelableUsage")
public class ActivityResult(
    public val resultCode: Int,
    public val data: Intent?
) : Parcelable {
    public companion object CREATOR : Parcelable.Creator<ActivityResult> {
        public override fun createFromParcel(parcel: Parcel): ActivityResult {
            val resultCode = parcel.readInt()
            // Any nonzero flag counts as present; reading out of write order would shift every
            // later field.
            val hasData = parcel.readInt()
            val data = if (hasData == 0) null else Intent.CREATOR.createFromParcel(parcel)
            return ActivityResult(resultCode, data)
        }

        public override fun newArray(size: Int): Array<out ActivityResult?>? {
            return arrayOfNulls(size)
        }
    }

    public override fun describeContents(): Int {
        return 0
    }

    public override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        if (data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            data.writeToParcel(dest, flags)
        }
    }

    public override fun toString(): String {
        // -1 and 0 match Android's Activity.RESULT_OK and RESULT_CANCELED; any other code prints
        // as its number, so 5 gives resultCode=5.
        val name = when (resultCode) {
            -1 -> "RESULT_OK"
            0 -> "RESULT_CANCELED"
            else -> resultCode.toString()
        }
        return "ActivityResult{" +
            "resultCode=" + name + ", " +
            "data=" + data +
            '}'
    }
}
