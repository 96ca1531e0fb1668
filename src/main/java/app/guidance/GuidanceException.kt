package app.guidance

/**
 * Thrown by a navigation listener when guidance data (maneuvers, lanes) cannot be shown.
 */
class GuidanceException : Exception()
