package app.ui.actions

/**
 * ClickGuardAction: invokes [onClick] only while [guarded] is set
 * and [checkedState] is not true.
 */
internal class ClickGuardAction(
    private val guarded: Boolean,
    private val checkedState: Boolean?,
    private val onClick: () -> Unit
) : () -> Unit {
    /**
     * onClick runs only when guarded is true and checkedState is false or null.
     */
    override fun invoke() {
        if (guarded) {
            if (checkedState != true) onClick()
        }
    }
}
