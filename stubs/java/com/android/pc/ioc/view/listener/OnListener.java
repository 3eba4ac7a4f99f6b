// Stand-in for the LoonAndroid IoC library (com.android.pc.ioc): base of listeners that call a target method by name.
package com.android.pc.ioc.view.listener;

import android.view.View;

import com.android.pc.ioc.app.Ioc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class OnListener {
    private Object target;
    private Method method;
    private boolean takesView;

    /**
     * Binds this listener to view so that it calls target's method named methodName: a method
     * (any visibility, anywhere in the app's class chain) taking a View gets the view, otherwise
     * a no-arg method of that name is called. When several classes declare it, the top-most wins.
     */
    public OnListener listener(View view, Object target, String methodName) {
        this.target = target;
        Method withView = null;
        Method noArg = null;
        for (Class<?> c = target.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(methodName)) {
                    continue;
                }
                Class<?>[] types = m.getParameterTypes();
                if (types.length == 1 && types[0] == View.class) {
                    withView = m;
                } else if (types.length == 0) {
                    noArg = m;
                }
            }
        }
        method = withView != null ? withView : noArg;
        takesView = withView != null;
        if (method == null) {
            Ioc.getIoc().getLogger().e("no method " + methodName + " in " + target.getClass().getName());
            return this;
        }
        method.setAccessible(true);
        bind(view);
        return this;
    }

    /** Registers this listener on the view. */
    protected abstract void bind(View view);

    /** Calls the bound method; exceptions from it are logged with their stack trace. */
    protected void invoke(View view) {
        try {
            if (takesView) {
                method.invoke(target, view);
            } else {
                method.invoke(target);
            }
        } catch (InvocationTargetException e) {
            Ioc.getIoc().getLogger().e("exception in " + method, e.getCause());
        } catch (ReflectiveOperationException | RuntimeException e) {
            Ioc.getIoc().getLogger().e("cannot call " + method, e);
        }
    }

    private static boolean isFramework(Class<?> c) {
        String n = c.getName();
        return n.startsWith("android.") || n.startsWith("androidx.") || n.startsWith("java.");
    }
}
