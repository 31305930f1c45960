/*
 * Implements CheckedFunction by passing both stored functions and the input to a
 * CheckedFunctionUtils helper chosen by mode: b for mode 0, a for any other value.
 */
package app.functional;

import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.fi.CheckedFunctionUtils;

public final class ChainedFunction implements CheckedFunction {
    public final int mode;
    public final CheckedFunction first;
    public final CheckedFunction second;

    /**
     * Arguments arrive in the order first, second, mode, which differs from the field order.
     */
    public ChainedFunction(CheckedFunction checkedFunction, CheckedFunction checkedFunction2, int i) {
        this.mode = i;
        this.first = checkedFunction;
        this.second = checkedFunction2;
    }

    @Override // com.smaato.sdk.video.fi.CheckedFunction
    public final Object apply(Object i) {
        switch (this.mode) {
            case 0:
                return CheckedFunctionUtils.b(this.first, this.second, i);
            default:
                return CheckedFunctionUtils.a(this.first, this.second, i);
        }
    }
}
