/*
 * Holds a single checked flag that travels through an Android Parcel as one byte, 1 for true and 0
 * for false; writeToParcel writes it and CREATOR rebuilds the object through the protected Parcel
 * constructor.
 */
package spieler.org.callernotifier.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseT implements Parcelable {

    private boolean checked_value=false;

    public BaseT()
    {

    }

    public boolean isChecked_value() {
        return checked_value;
    }

    public void setChecked_value(boolean checked_value) {
        this.checked_value = checked_value;
    }

    /**
     * Reads the one byte that writeToParcel writes, so the two must stay in step; any non-zero
     * byte reads as true.
     */
    protected BaseT(Parcel in) {
        checked_value = in.readByte() != 0;
    }

    public BaseT(boolean checked_value) {
        this.checked_value = checked_value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (checked_value ? 1 : 0));
    }

    public static final Creator<BaseT> CREATOR = new Creator<BaseT>() {
        @Override
        public BaseT createFromParcel(Parcel in) {
            return new BaseT(in);
        }

        @Override
        public BaseT[] newArray(int size) {
            return new BaseT[size];
        }
    };
}
