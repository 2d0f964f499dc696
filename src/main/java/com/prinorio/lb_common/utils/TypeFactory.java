/*
 * E.g. $List(String.class) gives the Type of List<String>, which a plain class literal can't
 * express.
 */
package com.prinorio.lb_common.utils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class TypeFactory {
    /** List<clazz>, for Gson. */
    public static Type $List(Class<?> clazz) {
        return TypeToken.getParameterized(List.class, clazz).getType();
    }
}
