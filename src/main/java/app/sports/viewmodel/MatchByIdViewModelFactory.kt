/*
 * Lets a ViewModelProvider build a MatchByIdViewModel with a match id, sport and key; whatever
 * class is requested, this type is returned through an unchecked cast.
 */
package app.sports.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MatchByIdViewModelFactory(
        private val matchId: String,
        private val sports: String,
        private val apiKey: String
) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>) = MatchByIdViewModel(matchId, sports, apiKey) as T
}
