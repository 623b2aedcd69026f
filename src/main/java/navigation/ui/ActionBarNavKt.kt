/*
 * Lets an activity call NavigationUI's action bar setup directly, so the title and up button
 * follow the nav controller.
 */
package navigation.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI

fun AppCompatActivity.setupActionBarWithNavController(
    navController: NavController,
    configuration: AppBarConfiguration
): Unit = NavigationUI.setupActionBarWithNavController(this, navController, configuration)
