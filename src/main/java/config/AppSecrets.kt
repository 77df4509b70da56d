package config

/**
 * The app secret sent with device registrations and notification look-ups. It comes from the
 * system property lorlaro.app_secret; null when unset.
 */
object AppSecrets {
    fun secret(): String? = System.getProperty("lorlaro.app_secret")
}
