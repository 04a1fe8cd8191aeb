package unnamed

/** A settings choice that changes the cloud AI provider. */
typealias SettingOption = AiProvider
