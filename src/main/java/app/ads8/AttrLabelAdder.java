/*
 * Adds a small round label view to a container as a coroutine body. invoke builds a fresh copy
 * through create and runs its invokeSuspend at once. That method draws the label text on a
 * translucent dark oval and attaches it at the bottom centre of the container. Any Throwable
 * raised while building or adding the view goes to the remote error log instead of propagating.
 */
package app.ads8;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import kotlin.coroutines.Continuation;

import app.functions.TwoArgFunction;
import app.remoteconfig.StackTraceFormatter;

public final class AttrLabelAdder extends kotlin.coroutines.jvm.internal.SuspendLambda implements TwoArgFunction {

    public final Context context;
    public final ViewGroup container;
    public final String label;

    public AttrLabelAdder(Context context, ViewGroup viewGroup, String str, Continuation continuation) {
        // Arity 2 matches the two-argument invoke, which receives the scope and the continuation.
        super(2, continuation);
        this.context = context;
        this.container = viewGroup;
        this.label = str;

    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ViewGroup viewGroup = this.container;
        String viewAttr = this.label;
        return new AttrLabelAdder(this.context, viewGroup, viewAttr, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope and the second a Continuation, or the casts
        // throw ClassCastException.
        AttrLabelAdder view = (AttrLabelAdder) create((kotlinx.coroutines.CoroutineScope) obj, (Continuation) obj2);
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        // Runs the body synchronously; its return value is ignored and Unit is always returned.
        view.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Context viewContext = this.context;
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        
        // Rethrows if the coroutine was resumed with a failure, before any view is created.
        kotlin.ResultKt.throwOnFailure(obj);
        try {
            TextView textView = new TextView(viewContext);
            textView.setText(this.label);
            float size = 5.0f;
            // The one-argument setTextSize reads the value in scaled pixels.
            textView.setTextSize(size);
            // -1 is the ARGB int with every bit set, which is opaque white.
            int color = -1;
            textView.setTextColor(color);
            int gravity = Gravity.CENTER;
            textView.setGravity(gravity);
            GradientDrawable gradientDrawable = new GradientDrawable();
            int shape = GradientDrawable.OVAL;
            gradientDrawable.setShape(shape);
            // 51 out of 255 gives a black fill about 20 percent opaque.
            int alpha = 51;
            int fillColor = Color.argb(alpha, 0, 0, 0);
            gradientDrawable.setColor(fillColor);
            textView.setBackground(gradientDrawable);
            Resources resources = viewContext.getResources();
            float sizeDp = 7.0f;
            // Unit 1 is density-independent pixels, so 7 dp at density 2.0 becomes 14 px; the cast
            // drops any fraction.
            int unit = (int) TypedValue.applyDimension(1, sizeDp, resources.getDisplayMetrics());
            // 81 = bottom | center_horizontal
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(unit, unit, 81);
            // This touches the view tree, so it must run on the thread that owns the container.
            this.container.addView(textView, params);
        } catch (Throwable error) {
            List errorLogs = RemoteErrorLogger.errorLogList;
            // Sends the stack trace, formatted with 10 and a newline separator, along with the
            // fixed values 124 and "ADD_AD_ATTR_EXCEPTION" and nulls for the rest.
            RemoteErrorLogger.saveErrorLogWithDefaults(
                    StackTraceFormatter.formatStackTrace(10, "\n", error),
                    124,
                    "ADD_AD_ATTR_EXCEPTION",
                    null,
                    null,
                    null,
                    null,
                    null
            );
        }
        return kotlin.Unit.INSTANCE;
    }
}
