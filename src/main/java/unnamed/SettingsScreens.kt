/*
 * Settings composables over the stored row, which each screen collects as state. Writes are
 * launched on the composition's effect scope, so composing never blocks on the database. The cloud
 * AI screen edits URL, model and key in remembered text state and writes them only on Save. The
 * voices screen joins the languages of the stored lists with the TTS engine's voices.
 */
package unnamed

import android.content.res.Resources
import android.speech.tts.Voice
import com.github.jallevo.voclet.MainActivity
import com.github.jallevo.voclet.R
import com.github.jallevo.voclet.data.database.AppSettings
import com.github.jallevo.voclet.data.database.WordList
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The settings screens of RouteScreen: kind 0 the settings, 1 the cloud AI, 4 the voices, 5 About. They read the
 * settings row as MainActivity does and write it through its repository, keeping every field of the row that
 * they don't change, the AI hint included.
 */
object SettingsScreens {
    // AppSettings.copy keeps each field whose bit is set in its mask.
    private const val KEEP_ALL = 0xFE
    /**
     * Each change clears only its own bit from KEEP_ALL, so copy replaces that field and keeps the
     * rest: KEEP_ALL and THEME.inv() is 0xFC.
     */
    private const val THEME = 2
    private const val SPEECH = 4
    private const val VOICES = 8
    private const val BASE_URL = 0x40
    private const val MODEL = 0x80

    /** The AI section's place in the settings list. */
    private const val AI_ITEM = 3

    /**
     * Indexed by ThemeMode ordinal, so its order and length must match ThemeMode's entries.
     */
    private val THEME_LABELS = intArrayOf(R.string.settings_theme_system, R.string.settings_theme_light, R.string.settings_theme_dark)

    @JvmStatic
    fun show(navigator: Navigator, kind: Byte, entry: NavEntry, composer: Composer) {
        // Kinds other than 0, 1, 4 and 5 render nothing here.
        when (kind.toInt()) {
            0 -> settings(navigator, entry.arguments.getBoolean("scrollToAi"), composer)
            1 -> cloudAi(composer)
            4 -> voices(composer)
            5 -> about(composer)
        }
    }

    /** Theme, speech, AI and About; with [scrollToAi] it opens scrolled to the AI section. */
    private fun settings(navigator: Navigator, scrollToAi: Boolean, composer: Composer) {
        val res = composer.context.resources
        val s = settings(composer)
        // AI_ITEM counts the column's items: title 0, theme 1, speech 2, so the AI section is item
        // 3 and opens at the top.
        val state = Remember.remember(composer) { ListScrollState(if (scrollToAi) AI_ITEM else 0) } as ListScrollState
        LazyListComposables.LazyColumn(state, SizeModifiers.fillMaxSize(ModifierCompanion.Default, 1f), composer, 1) {
            title(res.getString(R.string.home_settings), composer)
            SettingsWidgets.section(res.getString(R.string.settings_theme), null, { _, _, _ ->
                for (mode in ThemeMode.values()) {
                    SettingsWidgets.item(null, res.getString(THEME_LABELS[mode.ordinal]), null, null, null, null, mode == s.themeMode, {
                        save(composer) { AppSettings.copy(it, mode, false, null, null, null, null, KEEP_ALL and THEME.inv()) }
                    }, composer, 0, 0)
                }
            }, composer, 0, 2)
            SettingsWidgets.section(res.getString(R.string.settings_speech), null, { _, _, _ ->
                SettingsWidgets.item(null, res.getString(R.string.settings_tts_default), null, s.ttsEnabledByDefault, null, null, false, {
                    // Flips the value of the row handed to the change, not of s, so the toggle
                    // builds on that row.
                    save(composer) { AppSettings.copy(it, null, !it.ttsEnabledByDefault, null, null, null, null, KEEP_ALL and SPEECH.inv()) }
                }, composer, 0, 0)
                SettingsWidgets.item(null, res.getString(R.string.settings_voices), null, null, null, null, false, {
                    navigator.navigate("settings/tts_variants")
                }, composer, 0, 0)
            }, composer, 0, 2)
            SettingsWidgets.section(res.getString(R.string.settings_ai), null, { _, _, _ ->
                val key = ApiKeyStore(composer.context).apiKey()
                // Set up means createApiClient had every value it needs and returned a
                // CloudAiConfig; the status names the provider either way.
                val setUp = ComposeHelpers.createApiClient(s.aiCloudProvider, s.aiCloudBaseUrl, key, s.aiCloudModel) is CloudAiConfig
                val status = res.getString(if (setUp) R.string.settings_cloud_ai_set_up else R.string.settings_cloud_ai_not_set_up, s.aiCloudProvider.name)
                SettingsWidgets.item(null, res.getString(R.string.settings_cloud_ai), status, null, null, null, false, {
                    navigator.navigate("settings/cloud_ai")
                }, composer, 0, 0)
                SettingsWidgets.item(null, res.getString(R.string.settings_on_device_ai), null, null, null, null, false, {
                    navigator.navigate("settings/on_device_ai")
                }, composer, 0, 0)
            }, composer, 0, 2)
            SettingsAboutContent(navigator, 0).invoke(null, composer, 0)
        }
    }

    /**
     * The provider, and base URL, model and API key in three fields. Save stores URL and model in the settings,
     * the key in ApiKeyStore's preferences, and shows what a client would be made of.
     */
    private fun cloudAi(composer: Composer) {
        val activity = composer.context as MainActivity
        val res = activity.resources
        val s = settings(composer)
        val keys = ApiKeyStore(activity)
        val url = state(composer)
        val model = state(composer)
        val key = state(composer)
        val result = state(composer)
        // Refills the fields from storage whenever the row changes, including after this screen's
        // own save or provider pick, replacing any unsaved text.
        if (composer.changed(s)) {
            url.setValue(s.aiCloudBaseUrl)
            model.setValue(s.aiCloudModel)
            key.setValue(keys.apiKey())
        }
        // An edit clears the result of the last save.
        val edited = object : Function1<Any?, Any?> {
            override fun invoke(p1: Any?): Any? {
                result.setValue("")
                return Unit
            }
        }
        val fill = SizeModifiers.fillMaxWidth(ModifierCompanion.Default, 1f)
        LayoutComposables.Column(PaddingModifiers.paddingAll(fill, 16f), composer, 1) {
            title(res.getString(R.string.settings_cloud_ai), composer)
            SettingsWidgets.section(res.getString(R.string.settings_cloud_ai_provider), null, { _, _, _ ->
                for (provider in AiProvider.values()) {
                    SettingsWidgets.item(null, provider.name, null, null, null, null, provider == s.aiCloudProvider, {
                        // Picking the provider already chosen writes nothing.
                        if (provider != s.aiCloudProvider) composer.composition.effectScope.launch { activity.wordRepository.changeSettings(provider) }
                    }, composer, 0, 0)
                }
            }, composer, 0, 2)
            val field = PaddingModifiers.padding(fill, 4f, 12f)
            TextFieldComposables.TextField(url.getValue() as String, StringValueSetter(edited, url, 0), res.getString(R.string.settings_cloud_ai_base_url), false, field, composer, 2)
            TextFieldComposables.TextField(model.getValue() as String, StringValueSetter(edited, model, 1), res.getString(R.string.settings_cloud_ai_model), false, field, composer, 2)
            TextFieldComposables.TextField(key.getValue() as String, StringValueSetter(edited, key, 2), res.getString(R.string.settings_cloud_ai_key), true, field, composer, 2)
            button(res.getString(R.string.settings_save), composer) {
                // Field values are captured before launching, so edits made while the write runs
                // don't change what is saved.
                val baseUrl = url.getValue() as String
                val modelName = model.getValue() as String
                val apiKey = key.getValue() as String
                composer.composition.effectScope.launch {
                    activity.wordRepository.updateSettings {
                        // Clears the URL and model bits so only those two fields take the new
                        // values.
                        AppSettings.copy(it, null, false, null, null, baseUrl, modelName, KEEP_ALL and (BASE_URL or MODEL).inv())
                    }
                    keys.save(apiKey)
                    // The result is built from the values just saved and the provider on screen,
                    // not from storage read back.
                    result.setValue(describe(res, ComposeHelpers.createApiClient(s.aiCloudProvider, baseUrl, apiKey, modelName)))
                }
            }
            SettingsWidgets.text(result.getValue() as String, 0L, null, composer)
        }
    }

    /** The URL and model a client would use, or the first value it lacks. */
    private fun describe(res: Resources, client: Any): String {
        // client must be a CloudAiConfig or a ResultFailure holding an
        // IncompleteCloudAiConfigException, or the casts throw. Any reason other than a missing
        // key or base URL reads as a missing model.
        if (client is CloudAiConfig) return res.getString(R.string.settings_cloud_ai_ready, client.baseUrl, client.model)
        return res.getString(
            when (((client as ResultFailure).exception as IncompleteCloudAiConfigException).reason) {
                MissingCloudAiSetting.MISSING_API_KEY -> R.string.settings_cloud_ai_missing_key
                MissingCloudAiSetting.MISSING_BASE_URL -> R.string.settings_cloud_ai_missing_base_url
                else -> R.string.settings_cloud_ai_missing_model
            }
        )
    }

    /**
     * Each language of the stored lists with Default and the engine's voices of that language; a pick is stored
     * as the language's override, Default removes it.
     */
    private fun voices(composer: Composer) {
        val activity = composer.context as MainActivity
        val res = activity.resources
        val manager = activity.ttsManager
        val s = settings(composer)
        // Remembered so the DAO flow is created once, not on every recomposition.
        val listsFlow = Remember.remember(composer) { activity.database.wordListDao().getAllWordLists() }
        @Suppress("UNCHECKED_CAST")
        val lists = Remember.collectAsState(composer, listsFlow as kotlinx.coroutines.flow.Flow<*>, emptyList<WordList>()).getValue() as List<WordList>
        // Both languages of every list, with nulls dropped, duplicates merged and the rest sorted:
        // lists (en, de) and (de, null) give {de, en}.
        val codes = lists.flatMapTo(sortedSetOf()) { listOfNotNull(it.language1, it.language2) }
        @Suppress("UNCHECKED_CAST")
        val voices = Remember.collectAsState(composer, (manager.engine as TtsEngine).voices, emptySet<Voice>()).getValue() as Set<Voice>
        // Runs again with the new set whenever the languages change.
        Remember.launchedEffect(composer, codes) { manager.initialize(codes) }
        val overrides = s.ttsLanguageOverrides
        val fill = SizeModifiers.fillMaxWidth(ModifierCompanion.Default, 1f)
        LazyListComposables.LazyColumn(ListScrollState(0), fill, composer, 1) {
            title(res.getString(R.string.settings_voices), composer)
            for (code in codes) {
                val language = Locale.forLanguageTag(code)
                SettingsWidgets.section("${language.displayName} ($code)", null, { _, _, _ ->
                    SettingsWidgets.item(null, res.getString(R.string.settings_voices_default), null, null, null, null, !overrides.containsKey(code), {
                        save(composer) { AppSettings.copy(it, null, false, it.ttsLanguageOverrides - code, null, null, null, KEEP_ALL and VOICES.inv()) }
                    }, composer, 0, 0)
                    // Matches on language only, so a code such as en-US lists every English voice,
                    // en-GB ones too. A pick stores the voice's own locale tag, which selects only
                    // that voice.
                    for (voice in voices.filter { it.locale.language == language.language }.sortedBy { it.name }) {
                        val tag = voice.locale.toLanguageTag()
                        SettingsWidgets.item(null, voice.name, null, null, null, null, overrides[code] == tag, {
                            save(composer) { AppSettings.copy(it, null, false, it.ttsLanguageOverrides + (code to tag), null, null, null, KEEP_ALL and VOICES.inv()) }
                        }, composer, 0, 0)
                    }
                }, composer, 0, 2)
            }
        }
    }

    /** The app's name and version. */
    private fun about(composer: Composer) {
        val res = composer.context.resources
        LayoutComposables.Column(PaddingModifiers.paddingAll(ModifierCompanion.Default, 16f), composer, 1) {
            title(res.getString(R.string.settings_about), composer)
            SettingsWidgets.text(res.getString(R.string.app_name), 0L, null, composer)
            SettingsWidgets.text(res.getString(R.string.app_version, "1.0"), 0L, null, composer)
        }
    }

    /** The settings row, or the defaults while none is stored. */
    private fun settings(composer: Composer): AppSettings {
        val activity = composer.context as MainActivity
        val flow = Remember.remember(composer) { activity.database.appSettingsDao().getSettings() } as kotlinx.coroutines.flow.Flow<*>
        // Null until the flow emits a row, so the screens show defaults meanwhile.
        return Remember.collectAsState(composer, flow, null).getValue() as AppSettings? ?: AppSettings()
    }

    /**
     * The change maps the row updateSettings supplies to the new row, so callers copy from that
     * row rather than from the one on screen.
     */
    private fun save(composer: Composer, change: (AppSettings) -> AppSettings) {
        val activity = composer.context as MainActivity
        composer.composition.effectScope.launch { activity.wordRepository.updateSettings(change) }
    }

    /**
     * A remembered text state that starts empty; each call site keeps its own slot by position in
     * the composition.
     */
    private fun state(composer: Composer) = Remember.remember(composer) { Remember.mutableStateOf("") } as MutableValueState

    private fun title(text: String, composer: Composer) {
        val style = (composer.consume(StyleLocals.LocalStyle) as ResolvedStyle).titleStyle
        TextComposables.Text(text, PaddingModifiers.paddingAll(ModifierCompanion.Default, 16f), 0L, 0L, null, null, 0L, null, 0L, 0, true, Int.MAX_VALUE, 1, style, composer, 0, 0, 0)
    }

    private fun button(label: String, composer: Composer, onClick: () -> Unit) {
        val colors = composer.consume(ColorLocals.LocalColors) as ColorScheme
        // Clicking the Surface runs onClick; the button is painted in the scheme's primary colour
        // with onPrimary text.
        ToggleComposables.Surface(Runnable(onClick), colors.primary, PaddingModifiers.paddingAll(ModifierCompanion.Default, 4f), composer, 3) {
            TextComposables.Text(label, PaddingModifiers.padding(ModifierCompanion.Default, 12f, 8f), colors.onPrimary, 0L, null, null, 0L, null, 0L, 0, false, 1, 1, null, composer, 0, 0, 0)
        }
    }
}
