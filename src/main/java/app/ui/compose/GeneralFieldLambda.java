/*
 * Holds every argument of one GeneralField call and, when invoked with a Composer, calls
 * GeneralField again with those same values. The constructor only stores its sixteen parameters.
 * The generic two-argument invoke unboxes its inputs and delegates to the typed invoke, which
 * forwards the stored fields together with the given Composer. The MutableState and
 * interaction-source fields are the caller's own instances, so a rerun reads whatever values they
 * hold at that moment.
 */
package app.ui.compose;

public final class GeneralFieldLambda implements kotlin.jvm.functions.Function2 {
  /**
   * First flag word for GeneralField; the typed invoke sets its lowest bit, so a stored 4 is
   * forwarded as updateChangedFlags(5).
   */
  public final int $$changed;

  /**
   * Second flag word, forwarded through updateChangedFlags without the extra bit.
   */
  public final int $$changed1;

  public final int $$default;

  public final kotlin.jvm.functions.Function2 $endContent;

  public final boolean $enable;

  public final boolean $readOnly;

  public final androidx.compose.runtime.MutableState $error;

  public final int $helperMessage;

  public final int $hintMsg;

  public final androidx.compose.foundation.text.KeyboardOptions $keyBoardOptions;

  public final kotlin.jvm.functions.Function2 $leadingContent;

  public final androidx.compose.runtime.MutableState $leadingVisibility;

  public final androidx.compose.foundation.interaction.MutableInteractionSource $interactionSource;

  public final kotlin.jvm.functions.Function1 $onTextChange;

  public final androidx.compose.ui.Modifier $modifier;

  public final androidx.compose.runtime.MutableState $text;

  public GeneralFieldLambda(androidx.compose.ui.Modifier modifier,
      androidx.compose.runtime.MutableState text,
      kotlin.jvm.functions.Function1 onTextChange,
      int helperMessage, int hintMsg,
      androidx.compose.foundation.text.KeyboardOptions keyBoardOptions,
      androidx.compose.runtime.MutableState error,
      androidx.compose.runtime.MutableState leadingVisibility, boolean enable,
      boolean readOnly, kotlin.jvm.functions.Function2 leadingContent,
      kotlin.jvm.functions.Function2 endContent,
      androidx.compose.foundation.interaction.MutableInteractionSource interactionSource,
      int $changed, int $changed1, int $default) {
    super();
    this.$modifier = modifier;
    this.$text = text;
    this.$onTextChange = onTextChange;
    this.$helperMessage = helperMessage;
    this.$hintMsg = hintMsg;
    this.$keyBoardOptions = keyBoardOptions;
    this.$error = error;
    this.$leadingVisibility = leadingVisibility;
    this.$enable = enable;
    this.$readOnly = readOnly;
    this.$leadingContent = leadingContent;
    this.$endContent = endContent;
    this.$interactionSource = interactionSource;
    this.$$changed = $changed;
    this.$$changed1 = $changed1;
    this.$$default = $default;
  }

  @java.lang.Override
  public java.lang.Object invoke(java.lang.Object p0, java.lang.Object p1) {
    // A null second argument fails on unboxing and a non-Composer first argument fails on the
    // cast; on success the result is always Unit.
    invoke((androidx.compose.runtime.Composer) p0, ((java.lang.Integer) p1).intValue());
    return kotlin.Unit.INSTANCE;
  }

  /**
   * The incoming flags argument is not used; only the stored words decide what GeneralField
   * receives, and $$default is passed through untouched.
   */
  public final void invoke(androidx.compose.runtime.Composer $composer, int $changed) {
    com.ralnerel.merchants.ui.components.fields.GeneralFieldKt.GeneralField(this.$modifier, this.$text,
        this.$onTextChange,
        this.$helperMessage, this.$hintMsg, this.$keyBoardOptions, this.$error,
        this.$leadingVisibility, this.$enable, this.$readOnly, this.$leadingContent, this.$endContent,
        this.$interactionSource, $composer,
        androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(
            this.$$changed | 1),
        androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(
            this.$$changed1), this.$$default);
  }
}
