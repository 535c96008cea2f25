/*
 * Captures the arguments of one MerchantMobileNumber call and, when invoked with a Composer, calls
 * MerchantMobileNumber again with them. The generic invoke casts the Composer and unboxes the
 * Integer before delegating to the typed invoke. The text, error and leading-icon states are the
 * caller's MutableState instances, so a rerun reads their current values.
 */
package app.ui.compose;

public final class MerchantMobileNumberLambda implements kotlin.jvm.functions.Function2 {
  public final int $$changed;

  public final int $$default;

  public final boolean $enable;

  /**
   * Passed straight through to MerchantMobileNumber; no length check is done here.
   */
  public final int $maxLength;

  public final androidx.compose.runtime.MutableState $error;

  public final int $helperMessageRes;

  public final androidx.compose.foundation.text.KeyboardOptions $keyboardOptions;

  public final int $labelRes;

  public final androidx.compose.runtime.MutableState $leadingIconPass;

  public final androidx.compose.ui.Modifier $modifier;

  public final androidx.compose.runtime.MutableState $text;

  public MerchantMobileNumberLambda(androidx.compose.ui.Modifier modifier,
      androidx.compose.runtime.MutableState text, int labelRes,
      int helperMessageRes,
      androidx.compose.foundation.text.KeyboardOptions keyboardOptions,
      androidx.compose.runtime.MutableState error,
      androidx.compose.runtime.MutableState leadingIconPass, boolean enable,
      int maxLength, int $changed, int $default) {
    super();
    this.$modifier = modifier;
    this.$text = text;
    this.$labelRes = labelRes;
    this.$helperMessageRes = helperMessageRes;
    this.$keyboardOptions = keyboardOptions;
    this.$error = error;
    this.$leadingIconPass = leadingIconPass;
    this.$enable = enable;
    this.$maxLength = maxLength;
    this.$$changed = $changed;
    this.$$default = $default;
  }

  @java.lang.Override
  public java.lang.Object invoke(java.lang.Object p0, java.lang.Object p1) {
    // Fails with a NullPointerException if the second argument is null, since it is unboxed to
    // int.
    invoke((androidx.compose.runtime.Composer) p0, ((java.lang.Integer) p1).intValue());
    return kotlin.Unit.INSTANCE;
  }

  /**
   * Passes true for the argument after maxLength, a value no constructor parameter can change; the
   * incoming flags are ignored, and the stored ones get their lowest bit set, so 2 becomes
   * updateChangedFlags(3).
   */
  public final void invoke(androidx.compose.runtime.Composer $composer, int $changed) {
    com.ralnerel.merchants.ui.components.fields.MobileNumberKt.MerchantMobileNumber(this.$modifier,
        this.$text, this.$labelRes,
        this.$helperMessageRes, this.$keyboardOptions, this.$error,
        this.$leadingIconPass, this.$enable, this.$maxLength, true, $composer,
        androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(
            this.$$changed | 1), this.$$default);
  }
}
