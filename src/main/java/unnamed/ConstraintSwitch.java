/*
 * One WorkConstraintCheck serves five work constraints, picked by kind: charging (0), battery not
 * low (1), connected network (2), unmetered network (3), and storage not low (any other value).
 * matches reads the requirement from a WorkSpec. getDefaultPriority gives a fixed number per kind.
 * isConstraintMet interprets the observed value it is given.
 */
package unnamed;

import android.os.Build;

import androidx.work.NetworkType;
import androidx.work.impl.model.WorkSpec;

public final class ConstraintSwitch extends WorkConstraintCheck {
    public final byte kind;

    public ConstraintSwitch(ConstraintSource source, byte kind) {
        super(source);
        this.kind = kind;
    }

    @Override
    public final boolean matches(WorkSpec spec) {
        return switch (this.kind) {
            case 0 -> spec.constraints.requiresCharging();
            case 1 -> spec.constraints.requiresBatteryNotLow();
            case 2 -> spec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
            case 3 -> {
                // The network type as R8 kept it, its ordinal plus one: 3 is UNMETERED, 6 TEMPORARILY_UNMETERED.
                int i = spec.constraints.getRequiredNetworkType().ordinal() + 1;
                // The second value counts only on SDK 30 and later.
                yield i == 3 || (Build.VERSION.SDK_INT >= 30 && i == 6);
            }
            default -> spec.constraints.requiresStorageNotLow();
        };
    }

    @Override
    public final int getDefaultPriority() {
        return switch (this.kind) {
            case 0 -> 6;
            case 1 -> 5;
            case 2 -> 7;
            case 3 -> 7;
            default -> 9;
        };
    }

    @Override
    public final boolean isConstraintMet(Object obj) {
        // For the boolean kinds, the result is the negation of the reported flag; for example, a
        // charging value of false yields true.
        boolean booleanValue;
        switch (this.kind) {
            case 0:
                booleanValue = ((Boolean) obj).booleanValue();
                break;
            case 1:
                booleanValue = ((Boolean) obj).booleanValue();
                break;
            case 2: {
                ConnectionState state = (ConnectionState) obj;
                // Returns false only when the connection is both connected and validated.
                return !state.connected || !state.validated;
            }
            case 3: {
                ConnectionState state = (ConnectionState) obj;
                // Returns false only when the connection is connected and not metered.
                return !state.connected || state.metered;
            }
            default:
                booleanValue = ((Boolean) obj).booleanValue();
                break;
        }
        return !booleanValue;
    }
}
