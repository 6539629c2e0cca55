/*
 * Enumerates VAST ad tracking events, running from creative view and quartile progress through
 * playback controls to close.
 */
package unnamed;

public enum VastEvent2 {
    creativeView,
    start,
    firstQuartile,
    midpoint,
    thirdQuartile,
    complete,
    mute,
    unmute,
    skip,
    pause,
    rewind,
    resume,
    fullscreen,
    expand,
    collapse,
    acceptInvitation,
    close
}
