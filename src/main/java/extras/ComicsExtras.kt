package extras

/**
 * The intent extras of the comics screens.
 */
object ComicsExtras {
    const val positionKey = "comics_position"
    const val avatarKey = "comics_avatar"
    const val titleKey = "comics_title"
    const val toolbarBackgroundKey = "comics_toolbar_background"
}
