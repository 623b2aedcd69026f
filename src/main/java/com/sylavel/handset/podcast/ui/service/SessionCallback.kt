/*
 * A session callback that overrides nothing, keeping base behaviour.
 */
package com.sylavel.handset.podcast.ui.service

import android.support.v4.media.session.MediaSessionCompat

class SessionCallback: MediaSessionCompat.Callback()
