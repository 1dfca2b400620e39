/*
 * Builds DocumentEntry objects by loading a class of the com.artifex.sonui package by its simple
 * name and calling one of its public constructors through reflection. Callers get null instead of
 * an exception when that class is absent or can't be built. The named helpers only fix the class
 * name and pass it to one of two generic creators: one uses the no-argument constructor, the other
 * a constructor taking path, display name and two flags. isInstanceOf uses the same name lookup to
 * test an object's type. A missing class is logged at info level and the other failures at error
 * level.
 */
package com.artifex.sonui;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class AppFileFactory {
    /**
     * Each convenience method below only supplies a class name, so its result can be null for the
     * reasons handled in the generic creators.
     */
    public static DocumentEntry createDropboxFile()
    {
        return createAppFileByName("AppFileDropbox");
    }

    public static DocumentEntry createDropboxFileWithArgs(String path, String displayName, boolean hasWords, boolean isModifiable)
    {
        return createAppFileWithArgs("AppFileDropbox", path, displayName, hasWords, isModifiable);
    }

    public static DocumentEntry createGoogleDriveFile()
    {
        return createAppFileByName("AppFileGoogleDrive");
    }

    public static DocumentEntry createGoogleDriveFileWithArgs(String path, String displayName, boolean hasWords, boolean isModifiable)
    {
        return createAppFileWithArgs("AppFileGoogleDrive", path, displayName, hasWords, isModifiable);
    }

    public static DocumentEntry createBoxFile()
    {
        return createAppFileByName("AppFileBox");
    }

    public static DocumentEntry createBoxFileWithArgs(String path, String displayName, boolean hasWrds, boolean isModifiable)
    {
        return createAppFileWithArgs("AppFileBox", path, displayName, hasWrds, isModifiable);
    }

    /**
     * Resolves "com.artifex.sonui." plus className and needs a public no-argument constructor,
     * since getConstructor finds only public ones. The new object is cast to DocumentEntry. Every
     * listed reflection failure leaves res null. ClassCastException is not among the caught types,
     * so it reaches the caller.
     */
    public static DocumentEntry createAppFileByName(String className)
    {
        DocumentEntry res = null;
        try
        {
            Class appFileClass = Class.forName("com.artifex.sonui." + className);
            Constructor constructor = appFileClass.getConstructor();
            res = (DocumentEntry) constructor.newInstance();
        } catch (LinkageError e) {
            Log.e("AppFileUtilites", "getAppFile: " + className + " LinkageError");
        } catch (InstantiationException e) {
            Log.e("AppFileUtilites", "getAppFile: " + className + " InstantiationException");
        } catch (NoSuchMethodException e) {
            Log.e("AppFileUtilites", "getAppFile: " + className + " NoSuchMethodException");
        } catch (SecurityException e) {
            Log.e("AppFileUtilites", "getAppFile: " + className + " SecurityException");
        } catch (IllegalAccessException e) {
            Log.e("AppFileUtilites", "getAppFile: " + className + " IllegalAccessException");
        } catch (InvocationTargetException e) {
            Log.e("AppFileUtilites", "getAppFile: " + className + " InvocationTargetException");
        } catch (ClassNotFoundException e) {
            // Unlike the other failures, a missing class is logged at info level; the result is
            // still null.
            Log.i("AppFileUtilites", "getAppFile: " + className + " ClassNotFoundException");
        }
        return res;
    }

    /**
     * Looks up a public constructor whose parameters are exactly (String, String, boolean,
     * boolean) and passes the arguments in that order. The booleans are boxed for newInstance and
     * unboxed to match the primitive parameter types. A class that has only a no-argument
     * constructor fails with NoSuchMethodException and yields null.
     */
    public static DocumentEntry createAppFileWithArgs(String className, String path, String displayName, boolean hasWrds, boolean isModifiable)
    {
        DocumentEntry res = null;
        try
        {
            Class appFileClass = Class.forName("com.artifex.sonui." + className);
            @SuppressWarnings("unchecked")
            Constructor constructor = appFileClass.getConstructor(String.class, String.class, boolean.class, boolean.class);
            res = (DocumentEntry) constructor.newInstance(path, displayName, hasWrds, isModifiable);
        } catch (LinkageError e) {
            Log.e("AppFileUtilites", "getAppFile: " + className + " LinkageError");
        } catch (InstantiationException e) {
            Log.e("AppFileUtilites", "getAppFile: " + className + " InstantiationException");
        } catch (NoSuchMethodException e) {
            Log.e("AppFileUtilites", "getAppFile: " + className + " NoSuchMethodException");
        } catch (SecurityException e) {
            Log.e("AppFileUtilites", "getAppFile: " + className + " SecurityException");
        } catch (IllegalAccessException e) {
            Log.e("AppFileUtilites", "getAppFile: " + className + " IllegalAccessException");
        } catch (InvocationTargetException e) {
            Log.e("AppFileUtilites", "getAppFile: " + className + " InvocationTargetException");
        } catch (ClassNotFoundException e) {
            Log.i("AppFileUtilites", "getAppFile: " + className + " ClassNotFoundException");
        }
        return res;
    }

    /**
     * Returns true only when the named class loads and the object is an instance of it or of a
     * subclass. A null object gives false, because Class.isInstance returns false for null. A
     * missing class also gives false rather than an exception, so the test needs no compile-time
     * reference to the class.
     */
    public static boolean isInstanceOf(String className, Object object)
    {
        boolean res = false;
        try
        {
            Class appFileClass = Class.forName("com.artifex.sonui." + className);
            if (appFileClass.isInstance(object))
            {
                Log.d("isInstance", "Object is iostance of " + className);
                res = true;
            }
        }
        catch (LinkageError e) {
            Log.e("AppFileUtilites", "isInstance: LinkageError");
        }
        catch (ClassNotFoundException e) {
            Log.i("AppFileUtilites", "isInstance: ClassNotFoundException");
        }
        return res;
    }
}
