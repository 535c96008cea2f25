/*
 * Exposes two font resource ids copied from R.font at class initialization.
 */
package resources;

public abstract class FontResources {
   public static int inter_bold = R.font.inter_bold;
   public static int inter_regular = R.font.inter_regular;
}
