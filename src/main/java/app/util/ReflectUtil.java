/*
 * Reflection helpers that create objects, read and write fields, and call methods, private ones
 * included, given either a Class or a class name. Every group funnels into one core method:
 * newInstanceWithArgs, getField, invokeMethodWithArgs, invokeStaticMethodWithArgs or setField. The
 * wrappers only build empty or one-element type and argument arrays, or resolve a name with
 * Class.forName. Failures are printed and swallowed: creators, getters and invokers return null
 * and setters do nothing. A null result therefore cannot tell a failure apart from a real null
 * value.
 */
package app.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {
    /**
     * Needs a constructor with no parameters declared on clazz itself.
     */
    public static Object newInstance(Class clazz) {
        return newInstanceWithArgs(clazz, new Class[0], new Object[0]);
    }

    public static Object newInstanceWithArg(Class clazz, Class argClass, Object arg) {
        return newInstanceWithArgs(clazz, new Class[]{argClass}, new Object[]{arg});
    }

    /**
     * getDeclaredConstructor matches the parameter types exactly, so a primitive parameter must be
     * given as int.class and not Integer.class. setAccessible lets private constructors be used.
     * Any exception, including one thrown inside the constructor, ends in a null return.
     */
    public static Object newInstanceWithArgs(Class clazz, Class[] cls, Object[] args) {
        try {
            Constructor c = clazz.getDeclaredConstructor(cls);
            c.setAccessible(true);
            return c.newInstance(args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Class.forName loads and initializes the class, so its static initializers run before any
     * constructor lookup.
     */
    public static Object newInstanceByName(String clazzName) {
        try {
            return newInstanceWithArgs(Class.forName(clazzName), new Class[0], new Object[0]);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Object newInstanceByNameWithArg(String clazzName, Class argClass, Object arg) {
        try {
            return newInstanceWithArgs(Class.forName(clazzName), new Class[]{argClass}, new Object[]{arg});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Object newInstanceByNameWithArgs(String clazzName, Class[] cls, Object[] args) {
        try {
            return newInstanceWithArgs(Class.forName(clazzName), cls, args);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取成员变量
     */
    public static Object getField(Class clazz, Object obj, String fieldName) {
        // getDeclaredField sees only fields declared by clazz, not inherited ones. With obj null
        // only a static field can be read; an instance field then throws NullPointerException,
        // which is caught and gives null.
        try {
            Field f = clazz.getDeclaredField(fieldName);
            f.setAccessible(true);
            return f.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object getFieldOf(Object obj, String fieldName) {
        // Uses the object's runtime class, so a field declared only in a superclass is not found.
        // A null obj throws NullPointerException here, outside any catch.
        return getField(obj.getClass(), obj, fieldName);
    }

    /**
     * The parameter named clazz is the target instance, or null for a static field. It is not a
     * Class.
     */
    public static Object getFieldByClassName(String clazzName, Object clazz, String fieldName) {
        try {
            return getField(Class.forName(clazzName), clazz, fieldName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Object getStaticField(Class clazz, String fieldName) {
        return getField(clazz, null, fieldName);
    }

    public static Object getStaticFieldByClassName(String clazzName, String fieldName) {
        return getFieldByClassName(clazzName, null, fieldName);
    }


    /**
     * 调用成员方法
     */
    public static Object invokeMethod(Object obj, String methodName) {
        // Needs a method with no parameters declared on the object's own runtime class.
        return invokeMethodWithArgs(obj, methodName, new Class[0], new Object[0]);
    }

    public static Object invokeMethodWithArg(Object obj, String methodName, Class argClass, Object arg) {
        return invokeMethodWithArgs(obj, methodName, new Class[]{argClass}, new Object[]{arg});
    }

    /**
     * A null obj returns null before any lookup.
     */
    public static Object invokeMethodWithArgs(Object obj, String methodName, Class[] cls, Object[] args) {
        if (obj == null) {
            return null;
        }

        try {
            // Only methods declared on the runtime class are searched, so inherited methods fail,
            // and parameter types must match exactly.
            Method m = obj.getClass().getDeclaredMethod(methodName, cls);
            m.setAccessible(true);
            // A void method also yields null.
            return m.invoke(obj, args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Object invokeStaticMethod(Class clazz, String methodName) {
        return invokeStaticMethodWithArgs(clazz, methodName, new Class[0], new Object[0]);
    }

    public static Object invokeStaticMethodWithArg(Class clazz, String methodName, Class argClass, Object arg) {
        return invokeStaticMethodWithArgs(clazz, methodName, new Class[]{argClass}, new Object[]{arg});
    }

    public static Object invokeStaticMethodWithArgs(Class clazz, String methodName, Class[] cls, Object[] args) {
        try {
            Method m = clazz.getDeclaredMethod(methodName, cls);
            m.setAccessible(true);
            // The null receiver works only for static methods. An instance method throws
            // NullPointerException, which is caught and gives null.
            return m.invoke(null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Object invokeStaticMethodByName(String clazzName, String methodName) {
        return invokeStaticMethodByNameWithArgs(clazzName, methodName, new Class[0], new Object[0]);
    }

    public static Object invokeStaticMethodByNameWithArg(String clazzName, String methodName, Class argClass, Object arg) {
        return invokeStaticMethodByNameWithArgs(clazzName, methodName, new Class[]{argClass}, new Object[]{arg});
    }

    /**
     * Only Class.forName can throw here, because the delegated call already catches its own
     * failures.
     */
    public static Object invokeStaticMethodByNameWithArgs(String clazzName, String methodName, Class[] cls, Object[] args) {
        try {
            return invokeStaticMethodWithArgs(Class.forName(clazzName), methodName, cls, args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 设置成员变量
     */
    public static void setField(Class clazz, Object obj, String fieldName, Object fieldVaule) {
        // A type mismatch or failed unboxing throws IllegalArgumentException, which is swallowed.
        // Writing a static final field fails with IllegalAccessException even after setAccessible,
        // and that is swallowed too.
        try {
            Field f = clazz.getDeclaredField(fieldName);
            f.setAccessible(true);
            f.set(obj, fieldVaule);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setFieldOf(Object obj, String fieldName, Object fieldVaule) {
        // A null obj throws NullPointerException here, outside any catch.
        setField(obj.getClass(), obj, fieldName, fieldVaule);
    }

    public static void setFieldByClassName(String clazzName, Object clazz, String fieldName, Object fieldVaule) {
        try {
            setField(Class.forName(clazzName), clazz, fieldName, fieldVaule);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void setStaticField(Class clazz, String fieldName, Object fieldVaule) {
        setField(clazz, null, fieldName, fieldVaule);
    }

    public static void setStaticFieldByClassName(String clazzName, String fieldName, Object fieldVaule) {
        setFieldByClassName(clazzName, null, fieldName, fieldVaule);
    }
}
