/*
 * Captures the arguments of one MerchantCheckbox call and, when invoked with a Composer, calls
 * MerchantCheckbox again with them. The generic invoke unboxes and delegates to the typed one,
 * which forwards the stored values, the Composer and the adjusted flags. The checked state is the
 * caller's own MutableState, so a rerun shows its current value.
 */
package app.ui.compose;

public final class MerchantCheckboxLambda implements kotlin.jvm.functions.Function2 {
  public final int $changed;

  public final androidx.compose.runtime.MutableState $checked;

  public final long $colorOff;

  public final long $colorOn;

  public final int $defaultFlags;

  public final int $labelRes;

  public final androidx.compose.ui.Modifier $modifier;

  public final androidx.compose.foundation.interaction.MutableInteractionSource $interactionSource;

  public MerchantCheckboxLambda(androidx.compose.ui.Modifier modifier,
      androidx.compose.runtime.MutableState checked, int labelRes,
      long colorOn, long colorOff,
      androidx.compose.foundation.interaction.MutableInteractionSource interactionSource,
      int changed, int defaultFlags) {
    super();
    this.$modifier = modifier;
    this.$checked = checked;
    this.$labelRes = labelRes;
    this.$colorOn = colorOn;
    this.$colorOff = colorOff;
    this.$interactionSource = interactionSource;
    this.$changed = changed;
    this.$defaultFlags = defaultFlags;
  }

  @java.lang.Override
  public java.lang.Object invoke(java.lang.Object p0, java.lang.Object p1) {
    invoke((androidx.compose.runtime.Composer) p0, ((java.lang.Integer) p1).intValue());
    return kotlin.Unit.INSTANCE;
  }

  /**
   * The incoming $changed_ is ignored; the stored flags get their lowest bit set, so 0 becomes
   * updateChangedFlags(1), while $defaultFlags goes through as is.
   */
  public final void invoke(androidx.compose.runtime.Composer $composer, int $changed_) {
    com.ralnerel.merchants.ui.components.fields.CheckboxKt.MerchantCheckbox(this.$modifier,
        this.$checked, this.$labelRes, this.$colorOn,
        this.$colorOff, this.$interactionSource, $composer,
        androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(
            this.$changed | 1), this.$defaultFlags);
  }
}
