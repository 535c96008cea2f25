/*
 * Captures the arguments of one MerchantPassword call and, when invoked with a Composer, calls
 * MerchantPassword again with them. The constructor only stores. The generic invoke unboxes and
 * delegates to the typed invoke, which adds the Composer and the adjusted flags. The text, error
 * and passwordViewInvert states are the caller's MutableState instances, so a rerun reads their
 * current values.
 */
package app.ui.compose;

public final class MerchantPasswordLambda implements kotlin.jvm.functions.Function2 {
  public final int $$changed;

  public final int $$default;

  public final boolean $enable;

  public final androidx.compose.runtime.MutableState $error;

  public final int $helperRes;

  public final androidx.compose.foundation.text.KeyboardOptions $keyBoardOptions;

  public final int $labelRes;

  /**
   * Handed on by reference, so whatever value it holds at rerun time reaches MerchantPassword.
   */
  public final androidx.compose.runtime.MutableState $passwordViewInvert;

  public final androidx.compose.ui.Modifier $modifier;

  public final androidx.compose.runtime.MutableState $text;

  public MerchantPasswordLambda(androidx.compose.ui.Modifier modifier,
      androidx.compose.runtime.MutableState text, int labelRes, int helperRes,
      androidx.compose.foundation.text.KeyboardOptions keyBoardOptions,
      androidx.compose.runtime.MutableState error,
      androidx.compose.runtime.MutableState passwordViewInvert, boolean enable,
      int $changed, int $default) {
    super();
    this.$modifier = modifier;
    this.$text = text;
    this.$labelRes = labelRes;
    this.$helperRes = helperRes;
    this.$keyBoardOptions = keyBoardOptions;
    this.$error = error;
    this.$passwordViewInvert = passwordViewInvert;
    this.$enable = enable;
    this.$$changed = $changed;
    this.$$default = $default;
  }

  @java.lang.Override
  public java.lang.Object invoke(java.lang.Object p0, java.lang.Object p1) {
    invoke((androidx.compose.runtime.Composer) p0, ((java.lang.Integer) p1).intValue());
    return kotlin.Unit.INSTANCE;
  }

  /**
   * The incoming $changed is ignored: a stored flag word of 2 is forwarded as
   * updateChangedFlags(3), and $$default is passed unchanged.
   */
  public final void invoke(androidx.compose.runtime.Composer $composer, int $changed) {
    com.ralnerel.merchants.ui.components.fields.PasswordKt.MerchantPassword(this.$modifier, this.$text,
        this.$labelRes,
        this.$helperRes, this.$keyBoardOptions, this.$error,
        this.$passwordViewInvert, this.$enable, $composer,
        androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(
            this.$$changed | 1), this.$$default);
  }
}
