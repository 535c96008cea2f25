/*
 * Wraps a NavHostController so that screens can ask for a destination by NavItem. A "Menu" item
 * calls the drawer callback, and any other item navigates to the route named after the enum
 * constant. Back goes through navigateUp.
 */
package com.ralnerel.merchants.navigation

import android.util.Log
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import com.ralnerel.merchants.enums.NavItem

class NavController(val navController : NavHostController,private val openDrawer: () -> Unit) {
     fun backPressed() {
          navController.navigateUp()
     }

     fun navigateToBottomBarRoute(navItem :NavItem) {
          try {
               // The "Menu" item opens the drawer instead of navigating
               if (navItem.name.equals("Menu",true)){
                    openDrawer.invoke()
               }else{
                    // The route string is the enum constant's name, so each NavItem must match a
                    // route registered in navGraph. Reselecting the current tab is skipped so that
                    // it is not pushed again.
                    if (navItem.name != navController.currentDestination?.route) {
                         navController.navigate(navItem.name) {
                              // Popping to the start destination keeps one copy of it on the
                              // stack. With saveState and restoreState, a tab's back stack is
                              // saved when you leave it and restored when you return.
                              popUpTo(navController.graph.findStartDestination().id) {
                                   saveState = true
                              }
                              launchSingleTop = true
                              restoreState = true
                         }
                    }
               }
          } catch (e: Exception) {
               // Any failure, such as a name with no registered route, is logged and the screen
               // stays as it is.
               Log.e(NavController::class.simpleName, e.message, e)
          }
     }


     override fun equals(other: Any?): Boolean {
          // Wrappers compare only by their current route. Two wrappers with no destination compare
          // equal, because the nullable String equals treats null against null as true.
          return other is NavController && other.navController.currentDestination?.route.equals(navController.currentDestination?.route)
     }

}
