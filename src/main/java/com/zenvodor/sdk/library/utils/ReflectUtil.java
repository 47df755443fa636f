/*
 * Writes a value into a named field of an object through reflection. It searches the object's
 * class first, then its superclasses, and makes a non-public field accessible before writing.
 */
package com.zenvodor.sdk.library.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 反射工具类
 */
public class ReflectUtil {
    public static void setFieldValue(Object target,String name,Object value){
        Field field = findField(target, name);
        // A field that cannot be found raises IllegalArgumentException instead of being skipped.
        if (field==null){
            throw new IllegalArgumentException(
                    "Could not find field [" + name + "] on target [" + target + "]");
        }
        makeAccessible(field);
        try {
            field.set(target,value);
        } catch (IllegalAccessException e) {
        }
    }

    protected static Field findField(Object target,String name){
        return findFieldInHierarchy(target.getClass(),name);
    }

    protected static Field findFieldInHierarchy(Class targetClass,String name){
        Field field = null;
        // The nearest class declaring the name wins, so a subclass field shadows a superclass
        // field of the same name; null means no class below Object has it.
        while (targetClass!=Object.class){
            try {
                field = targetClass.getDeclaredField(name);
                return field;
            } catch (NoSuchFieldException e) {
            }
            targetClass = targetClass.getSuperclass();
        }

        return field;
    }

    protected static void makeAccessible(Field field) {
        if(!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
            field.setAccessible(true);
        }
    }
}
