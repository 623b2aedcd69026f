package app.ui2

/**
 * The medal tally part of the Olympic feed (OlympicData.medalTally). The app reads none of its
 * fields; Gson fills what the feed sends into nothing.
 */
class MedalTally
