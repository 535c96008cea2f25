/*
 * Captures the arguments of one Otp call and, when invoked with a Composer, calls Otp again with
 * them. The generic invoke unboxes its Integer and delegates to the typed invoke, which adds the
 * Composer and the stored flags with their lowest bit set.
 */
package app.ui.compose;

public final class OtpLambda implements kotlin.jvm.functions.Function2 {
  public final int $$changed;

  public final int $$default;

  public final boolean $pinValidateStatus;

  public final androidx.compose.runtime.MutableState $defaultText;

  public final androidx.compose.runtime.MutableState $pinError;

  public final androidx.compose.runtime.MutableState $pinFocus;

  /**
   * The array reference itself is kept, not a copy, so entries written into it elsewhere are seen
   * on the next rerun.
   */
  public final java.lang.String[] $pinValue;

  public OtpLambda(androidx.compose.runtime.MutableState defaultText,
      androidx.compose.runtime.MutableState pinError,
      androidx.compose.runtime.MutableState pinFocus, boolean pinValidateStatus,
      java.lang.String[] pinValue, int $changed, int $default) {
    super();
    this.$defaultText = defaultText;
    this.$pinError = pinError;
    this.$pinFocus = pinFocus;
    this.$pinValidateStatus = pinValidateStatus;
    this.$pinValue = pinValue;
    this.$$changed = $changed;
    this.$$default = $default;
  }

  @java.lang.Override
  public java.lang.Object invoke(java.lang.Object p0, java.lang.Object p1) {
    invoke((androidx.compose.runtime.Composer) p0, ((java.lang.Integer) p1).intValue());
    return kotlin.Unit.INSTANCE;
  }

  /**
   * The incoming flags are ignored, and $$default is forwarded as is.
   */
  public final void invoke(androidx.compose.runtime.Composer $composer, int $changed) {
    com.ralnerel.merchants.ui.components.fields.OtpKt.Otp(this.$defaultText, this.$pinError,
        this.$pinFocus, this.$pinValidateStatus, this.$pinValue, $composer,
        androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(
            this.$$changed | 1), this.$$default);
  }
}
