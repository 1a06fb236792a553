/*
 * Holds one staff member read by Gson (id, name, profession and image name) and defines value
 * equality over all four fields. Two instances parsed separately from the same JSON therefore
 * compare equal and hash alike.
 */
package com.ralvevex.app1019.models.booking;

import com.ralvevex.app1019.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingStaffModel implements Serializable {
    
    private static final long serialVersionUID = -7225289068230890912L;
    
    @SerializedName("id")
    private int mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("profession")
    private String mProfession;
    @SerializedName("imageName")
    private String mImageName;

    public int id() {
        return mId;
    }

    public String name() {
        return mName;
    }

    public String profession() {
        return mProfession;
    }

    public String imageName() {
        return mImageName;
    }

    @Override
    public boolean equals(Object anotherObject) {
        if (this == anotherObject)
            return true;

        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a BookingStaffModel.
        if (anotherObject == null || getClass() != anotherObject.getClass())
            return false;

        BookingStaffModel another = (BookingStaffModel)anotherObject;
        // Every field that hashCode uses is compared here, which keeps the hashes of equal objects
        // equal.
        if (mId != another.mId ||
                !Utils.equalsObjects(mName, another.mName) ||
                !Utils.equalsObjects(mProfession, another.mProfession) ||
                !Utils.equalsObjects(mImageName, another.mImageName)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination starting from the id, and a null string adds 0;
        // for example, id 3 with all strings null gives 3*31*31*31 = 89373.
        int result = mId;
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mProfession != null ? mProfession.hashCode() : 0);
        result = 31 * result + (mImageName != null ? mImageName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return BookingStaffModel.class.getSimpleName() + ", id<" + mId + 
                ">, name<" + mName + 
                ">, imageName<" + mImageName + ">";
    }
    
}
