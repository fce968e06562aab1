/*
 * Holds the names getFirst and getLast, each built once when the class loads.
 */
package app.builtins;

import app.classid.Name;

public abstract class FirstLastNames {
   public static final Name getFirstName = Name.identifier("getFirst");
   public static final Name getLastName = Name.identifier("getLast");
}
