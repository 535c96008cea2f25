/*
 * Holds the is_debug resource id, assigned once when the class initializes.
 */
package resources;

public abstract class DebugResources {
   public static int is_debug;

   static {
      is_debug = 2131034115;
   }
}
