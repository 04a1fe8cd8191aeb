/*
 * Function1 that builds a ViewHandle from its argument; the single constructorRef instance
 * describes the ViewHandle constructor that takes a View, with arity 1.
 */
package unnamed;

import android.view.View;
import kotlin.jvm.functions.Function1;

public final class ViewHandleConstructor extends LambdaBase implements Function1<Object, Object> {

    public static final ViewHandleConstructor constructorRef = new ViewHandleConstructor(1, ViewHandle.class, "<init>", "<init>(Landroid/view/View;)V", 0);

    @Override
    public final Object invoke(Object p0) {
        // A non-View argument throws ClassCastException.
        View view = (View) p0;
        return new ViewHandle(view);
    }

    public ViewHandleConstructor(int arity, Class cls, String name, String signature, int flags) {
        super(arity, cls, name, signature, flags);
    }
}
