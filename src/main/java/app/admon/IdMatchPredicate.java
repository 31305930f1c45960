/*
 * Tests an int in a way chosen by type: types 0, 1 and 2 compare the value with the target
 * AlarmReceiver's notifType, and any other type asks the target IntIterable whether it contains
 * the value.
 */
package app.admon;

import com.iabtcf.utils.IntIterable;

import in.mellavo.AlarmReceiver;

import java.util.function.IntPredicate;

public final class IdMatchPredicate implements IntPredicate {
    public final int type;
    public final Object target;

    /**
     * The target must match the type, or test throws ClassCastException; e.g. type 5 with an
     * iterable holding 1 and 4 accepts 4 and rejects 2.
     */
    public IdMatchPredicate(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // java.util.function.IntPredicate
    public final boolean test(int i) {
        switch (this.type) {
            case 0:
                return i == ((AlarmReceiver) this.target).notifType;
            case 1:
                return i == ((AlarmReceiver) this.target).notifType;
            case 2:
                return i == ((AlarmReceiver) this.target).notifType;
            default:
                return ((IntIterable) this.target).contains(i);
        }
    }
}
