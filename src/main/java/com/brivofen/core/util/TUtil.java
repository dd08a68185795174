package com.brivofen.core.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates an instance of a type argument of an object's direct superclass, e.g. the presenter P
 * of {@code class XActivity extends BaseActivity<P>}.
 */
public class TUtil {

    /**
     * Null when the superclass has no such concrete type argument or it cannot be created with
     * its no-argument constructor.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        try {
            Type type = o.getClass().getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                return null;
            }
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[i];
            if (arg instanceof ParameterizedType) {
                arg = ((ParameterizedType) arg).getRawType();
            }
            if (!(arg instanceof Class)) {
                return null;
            }
            return ((Class<T>) arg).newInstance();
        } catch (InstantiationException | IllegalAccessException | ClassCastException
                | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return null;
    }
}
