package app.ui.actions2

/**
 * Runs [callback] unconditionally, or only when the received value is `true`, depending on
 * [arity].
 */
public class ResultCallback(
    private val callback: () -> Unit,
    private val arity: Int,
) : Function1<Any?, kotlin.Unit> {
  /**
   * Arity 1 requires value to be a Boolean; null or another type throws.
   */
  public override operator fun invoke(value: Any?) {
    when (arity) {
      0 -> callback()
      else -> if (value as Boolean) callback()
    }
  }
}
