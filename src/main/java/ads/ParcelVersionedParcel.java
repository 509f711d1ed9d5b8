package ads;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RestrictTo;
import android.util.SparseIntArray;

import androidx.versionedparcelable.VersionedParcel;

/**
 * An implementation of {@link VersionedParcel}
 * that uses a {@link Parcel} to store data. Each field is prefixed with its size and key,
 * so it can be found again when reading.
 * <p>
 * Child parcelables can be supported by a new instance embedded in a field.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ParcelVersionedParcel extends VersionedParcel {

    private static final boolean DEBUG = false;
    private static final String TAG = "VersionedParcelParcel";

    private final SparseIntArray offsets = new SparseIntArray();
    private final Parcel parcel;
    private final int start;
    private final int end;
    private final String prefix;
    private int currentKey = -1;
    private int cursor = 0;

    ParcelVersionedParcel(Parcel p, int start, int end, String prefix) {
        this.parcel = p;
        this.start = start;
        this.end = end;
        this.cursor = this.start;
        this.prefix = prefix;
    }

    public ParcelVersionedParcel(Parcel p) {
        this(p, p.dataPosition(), p.dataSize(), "");
    }

    /**
     * Scans forward from cursor one field at a time, skipping each by its size prefix. cursor
     * never moves back, so a field located before the cursor is not found again. Returns the
     * position just past the key, or -1 once end is reached.
     */
    private int findKeyPosition(int fieldId) {
        while (cursor < end) {
            parcel.setDataPosition(cursor);
            int parcelledSize = parcel.readInt();
            int parcelledKey = parcel.readInt();
            // The stored size counts from the size int itself, so adding it lands on the next
            // field's size.
            cursor += parcelledSize;
            if (parcelledKey == fieldId) {
                return parcel.dataPosition();
            }
        }
        return -1;
    }

    @Override
    public boolean readField(int fieldId) {
        int position = findKeyPosition(fieldId);
        if (position == -1) {
            return false;
        }
        parcel.setDataPosition(position);
        return true;
    }

    /**
     * A new field is about to start - close off the reserved size and update
     * the current key.
     */
    @Override
    public void setOutputField(int field) {
        // Closes the previous field first so its size gets backpatched before the new header is
        // written.
        closeField();
        currentKey = field;
        offsets.put(currentKey, parcel.dataPosition());
        // Store the key with an invalid size. The size is filled in
        // when the field is closed.
        writeInt(0);
        writeInt(currentKey);
    }

    @Override
    public void closeField() {
        // currentKey is -1 until the first field opens, so nothing is patched then. Example: a
        // field opened at 100 with data ending at 120 gets size 20 written at 100, and the write
        // position returns to 120.
        if (currentKey >= 0) {
            int fieldKey = currentKey;
            int fieldPosition = offsets.get(fieldKey);
            int endPosition = parcel.dataPosition();
            parcel.setDataPosition(fieldPosition);
            parcel.writeInt(endPosition - fieldPosition);
            parcel.setDataPosition(endPosition);
        }
    }

    // Recurrent parcels need their own current state.
    @Override
    protected VersionedParcel createSubParcel() {
        // The child starts at the current position. It is bounded by the parent's end if nothing
        // was read yet, otherwise by the end of the field just located.
        return new ParcelVersionedParcel(parcel, parcel.dataPosition(),
                cursor == start ? end : cursor,
                prefix + "  ");
    }

    // Values
    @Override
    public void writeByteArray(byte[] bytes) {
        // A length of -1 marks null; readByteArray() returns null for any negative length.
        if (bytes != null) {
            parcel.writeInt(bytes.length);
            parcel.writeByteArray(bytes);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void writeByteArray(byte[] bytes, int off, int len) {
        if (bytes != null) {
            parcel.writeInt(len);
            parcel.writeByteArray(bytes, off, len);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void writeInt(int val) {
        parcel.writeInt(val);
    }

    @Override
    public void writeLong(long val) {
        parcel.writeLong(val);
    }

    @Override
    public void writeFloat(float val) {
        parcel.writeFloat(val);
    }

    @Override
    public void writeDouble(double val) {
        parcel.writeDouble(val);
    }

    @Override
    public void writeString(String val) {
        parcel.writeString(val);
    }

    @Override
    public void writeStrongBinder(IBinder val) {
        parcel.writeStrongBinder(val);
    }

    @Override
    public void writeParcelable(Parcelable p) {
        parcel.writeParcelable(p, 0);
    }

    @Override
    public void writeBoolean(boolean val) {
        // Stored as an int 1 or 0; readBoolean() reads any nonzero value as true.
        parcel.writeInt(val ? 1 : 0);
    }

    @Override
    public void writeStrongInterface(IInterface val) {
        parcel.writeStrongInterface(val);
    }

    @Override
    public void writeBundle(Bundle val) {
        parcel.writeBundle(val);
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public long readLong() {
        return parcel.readLong();
    }

    @Override
    public float readFloat() {
        return parcel.readFloat();
    }

    @Override
    public double readDouble() {
        return parcel.readDouble();
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public IBinder readStrongBinder() {
        return parcel.readStrongBinder();
    }

    @Override
    public byte[] readByteArray() {
        // The array is sized from this prefix because Parcel.readByteArray needs an array of the
        // exact written length.
        int len = parcel.readInt();
        if (len < 0) {
            return null;
        }
        byte[] d = new byte[len];
        parcel.readByteArray(d);
        return d;
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // Unparcelling uses this class's loader, so the Parcelable's class must be visible to it.
        return parcel.readParcelable(getClass().getClassLoader());
    }

    @Override
    public Bundle readBundle() {
        return parcel.readBundle(getClass().getClassLoader());
    }

    @Override
    public boolean readBoolean() {
        return parcel.readInt() != 0;
    }

}
