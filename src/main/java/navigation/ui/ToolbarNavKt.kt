/*
 * Lets a Toolbar call NavigationUI's setup directly, so its title and navigation icon follow the
 * nav controller.
 */
package navigation.ui

import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI

fun Toolbar.setupWithNavController(
    navController: NavController,
    configuration: AppBarConfiguration
): Unit = NavigationUI.setupWithNavController(this, navController, configuration)
