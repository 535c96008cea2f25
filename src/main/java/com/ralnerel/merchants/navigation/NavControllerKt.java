/*
 * Builds a NavController from a navigation host controller and a drawer-opening callback. It keeps
 * the controller in Compose's remembered state so that recompositions reuse the same object. The
 * defaults bit mask fills in any argument the caller left out.
 */
package com.ralnerel.merchants.navigation;

import ui.callbacks.ConstantIconLambda;

import androidx.compose.runtime.Composer;
import androidx.navigation.NavHostController;
import androidx.navigation.Navigator;
import androidx.navigation.compose.NavHostControllerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class NavControllerKt {

    /**
     * Remembers a {@link NavController} wrapping the host controller; it is recreated
     * when the host controller changes. Bits in {@code defaults} select default arguments.
     */
    public static final NavController rememberMerchantsNavController(NavHostController hostController, Function0<Unit> openDrawer, Composer composer, int changed, int defaults) {
        composer.startReplaceableGroup(704969236);
        // Bit 1 means no host controller was passed, so one is remembered here. Bit 2 substitutes
        // a ConstantIconLambda for openDrawer.
        if ((defaults & 1) != 0) {
            hostController = NavHostControllerKt.rememberNavController(new Navigator[0], composer, 8);
        }
        if ((defaults & 2) != 0) {
            openDrawer = new ConstantIconLambda(0);
        }
        composer.startReplaceableGroup(2061186973);
        // Only a change of host controller invalidates the remembered value. A new openDrawer on
        // its own keeps the old NavController, which still holds the earlier callback.
        boolean invalid = composer.changed(hostController);
        Object remembered = composer.rememberedValue();
        if (invalid || remembered == Composer.Companion.getEmpty()) {
            NavController created = new NavController(hostController, openDrawer);
            composer.updateRememberedValue(created);
            remembered = created;
        }
        NavController navController = (NavController) remembered;
        // Closes the inner group and then the outer one, in reverse order of the two
        // startReplaceableGroup calls.
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        return navController;
    }
}
