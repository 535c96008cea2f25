/*
 * Robolectric test that records each route the proceed action passes on while the option state
 * goes 0, 1, 2, and expects Register, then FirstTimeLogin, then nothing.
 */
package ui.callbacks

import androidx.compose.runtime.mutableFloatStateOf
import com.ralnerel.merchants.enums.NavItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The registration options' proceed action (DeferredUiAction selector 10). */
@RunWith(RobolectricTestRunner::class)
class RegistrationOptionRouteTest {

    @Test
    fun newAccountRegistersExistingMerchantSetsAPasswordAndNoChoiceStays() {
        val routes = mutableListOf<NavItem>()
        val option = mutableFloatStateOf(0f)
        val proceed = DeferredUiAction(10, option, { item: NavItem -> routes += item })

        // Each call is expected to read the option's current value, so changing floatValue between
        // calls selects another route.
        proceed()
        option.floatValue = 1f
        proceed()
        option.floatValue = 2f
        proceed()

        assertEquals(listOf(NavItem.Register, NavItem.FirstTimeLogin), routes)
    }
}
