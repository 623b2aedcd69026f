/*
 * Declares a stats type that adds nothing to TeamStanding.
 */
package app.ui2

class DefaultSportStats : TeamStanding()
