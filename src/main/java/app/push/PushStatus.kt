package app.push

/**
 * Push state for the page and the settings screen; the page receives name().lowercase().
 */
enum class PushStatus { UNAVAILABLE, OPTED_OUT, PERMISSION_REQUIRED, NOT_SIGNED_IN, CONNECTED, ERROR }
