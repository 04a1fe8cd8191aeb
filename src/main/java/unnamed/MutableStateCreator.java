/*
 * Rebuilds a ParcelableSnapshotMutableState from a Parcel by reading, in this order, the stored
 * value and then an int policy index, and mapping the index to one of three MutationPolicy
 * constants. Both createFromParcel overloads call readFromParcel; the overload without a loader
 * passes null, which falls back to this class's loader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class MutableStateCreator implements Parcelable.ClassLoaderCreator
{
	@Override
	public Object createFromParcel(Parcel parcel, ClassLoader classLoader)
	{
		return MutableStateCreator.readFromParcel(parcel, classLoader);
	}

	public static ParcelableSnapshotMutableState readFromParcel(Parcel parcel, ClassLoader classLoader) {
		MutationPolicy policy;
		if (classLoader == null) {
			classLoader = MutableStateCreator.class.getClassLoader();
		}
		Object obj = parcel.readValue(classLoader);
		int policyIndex = parcel.readInt();
		switch (policyIndex) {
			case 0: {
				policy = MutationPolicy.POLICY_INDEX_0;
				break;
			}
			case 1: {
				policy = MutationPolicy.POLICY_INDEX_1;
				break;
			}
			case 2: {
				policy = MutationPolicy.POLICY_INDEX_2;
				break;
			}
			// Any index other than 0, 1 or 2 goes to Throwing.illegalState, with the index in the
			// message; no state is built.
			default: {
				Throwing.illegalState(Snippets.joinInt("Unsupported MutableState policy ", " was restored", policyIndex));
				return null;
			}
		}
		return new ParcelableSnapshotMutableState(obj, policy);
	}

	@Override
	public Object createFromParcel(Parcel parcel) { return MutableStateCreator.readFromParcel(parcel, null); }

	@Override
	public Object[] newArray(int n) { return new ParcelableSnapshotMutableState[n]; }
}
