/*
 * Lets a ViewModelProvider build a FixtureByIdViewModel with a fixture id, sport and key; whatever
 * class is requested, this type is returned through an unchecked cast.
 */
package app.sports.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FixtureByIdViewModelFactory(
        private val fixtureId: String,
        private val sports: String,
        private val apiKey: String
) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>) = FixtureByIdViewModel(fixtureId, sports, apiKey) as T
}
