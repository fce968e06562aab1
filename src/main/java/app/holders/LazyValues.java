/*
 * Holds two LazyValue constants made by ExceptionLogger.create while the class initializes. The
 * same static block also calls create for Initializer(4) before them and Initializer(3) after
 * them, and keeps neither result.
 */
package app.holders;

import app.credential.util.ExceptionLogger;

import components.Constants;

import initializers.Initializer;

import values.LazyValue;

public abstract class LazyValues {

    public static final LazyValue FIRST_VALUE;
    public static final LazyValue SECOND_VALUE;

    static {
        ExceptionLogger.create(new Initializer(4));
        FIRST_VALUE = ExceptionLogger.create(new Initializer(1));
        SECOND_VALUE = ExceptionLogger.create(new Initializer(2));
        // The value is read but not used.
        int constant = Constants.value;
        ExceptionLogger.create(new Initializer(3));
    }
}
