/*
 * The no-argument constructor supplies a fixed message, and the other constructors forward a
 * caller's message and optional cause to Error.
 */
package app.user

/**
 * Thrown when an attempt to use kotlin-reflect API fails because it could not be found in the
 * runtime classpath.
 */
public class ReflectionNotFoundError : Error {
    public constructor() : super(
        "Kotlin reflection implementation is not found at runtime. " +
            "Make sure you have kotlin-reflect.jar in the classpath"
    )

    public constructor(message: String) : super(message)

    /**
     * variant is accepted but never used.
     */
    public constructor(message: String?, variant: Int) : super(message)

    public constructor(message: String?, cause: Throwable?) : super(message, cause)
}
