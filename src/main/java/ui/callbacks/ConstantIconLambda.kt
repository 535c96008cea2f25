package ui.callbacks

/**
 * The default drawer opener of NavControllerKt.rememberMerchantsNavController when the caller gives
 * none (selector 0, the only one used): with no drawer to open, the "Menu" item does nothing.
 */
class ConstantIconLambda(@JvmField val selector: Int) : Function0<Unit> {
    /**
     * selector is ignored: every value gives the same no-op.
     */
    override fun invoke() = Unit
}
