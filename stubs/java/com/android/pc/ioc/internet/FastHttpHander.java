// Stand-in for the LoonAndroid IoC library (com.android.pc.ioc): FastHttp requests whose replies go to the target's @InjectHttp method.
package com.android.pc.ioc.internet;

import android.app.Activity;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectHttp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public final class FastHttpHander {
    private FastHttpHander() {
    }

    /** POST params as a form body; the reply (key from config) goes to target's @InjectHttp method. */
    public static void ajax(String url, LinkedHashMap<String, String> params, InternetConfig config, Object target) {
        FastHttp.request("POST", url, params, keyOf(config), new Dispatcher(target));
    }

    /** GET with params appended as a query string; the reply goes to target's @InjectHttp method. */
    public static void ajaxGet(String url, LinkedHashMap<String, String> params, InternetConfig config,
            Object target) {
        FastHttp.request("GET", url, params, keyOf(config), new Dispatcher(target));
    }

    private static int keyOf(InternetConfig config) {
        return config == null ? -1 : config.getKey();
    }

    /** Calls the @InjectHttp methods registered for the reply's key, else those for -1. */
    private static final class Dispatcher implements AjaxCallBack {
        private final Object target;

        Dispatcher(Object target) {
            this.target = target;
        }

        @Override
        public boolean stop() {
            return target instanceof Activity && ((Activity) target).isFinishing();
        }

        @Override
        public void callBack(ResponseEntity entity) {
            if (target == null) {
                return;
            }
            List<Method> forKey = new ArrayList<>();
            List<Method> fallback = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            for (Class<?> c = target.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    InjectHttp http = m.getAnnotation(InjectHttp.class);
                    Class<?>[] types = m.getParameterTypes();
                    if (http == null || types.length != 1 || !types[0].isAssignableFrom(ResponseEntity.class)
                            || !seen.add(m.getName())) {
                        continue;
                    }
                    for (int k : http.value()) {
                        if (k == entity.getKey()) {
                            forKey.add(m);
                        }
                        if (k == -1) {
                            fallback.add(m);
                        }
                    }
                }
            }
            List<Method> methods = forKey.isEmpty() ? fallback : forKey;
            if (methods.isEmpty()) {
                Ioc.getIoc().getLogger().e("no @InjectHttp method for key " + entity.getKey() + " in "
                        + target.getClass().getName());
            }
            for (Method m : methods) {
                try {
                    m.setAccessible(true);
                    m.invoke(target, entity);
                } catch (InvocationTargetException e) {
                    Ioc.getIoc().getLogger().e("exception in " + m, e.getCause());
                } catch (ReflectiveOperationException | RuntimeException e) {
                    Ioc.getIoc().getLogger().e("cannot call " + m, e);
                }
            }
        }

        private static boolean isFramework(Class<?> c) {
            String n = c.getName();
            return n.startsWith("android.") || n.startsWith("androidx.") || n.startsWith("java.");
        }
    }
}
