/*
 * Lists the supported cloud providers; each constant carries the fallback base URL and model name
 * used when the settings leave those fields empty.
 */
package unnamed;

/** The cloud AI provider of the settings, with the base URL and model used when the settings leave them empty. */
public enum AiProvider {
    GEMINI("https://generativelanguage.googleapis.com/v1beta/", "gemini-2.0-flash");

    public final String defaultBaseUrl;

    public final String defaultModel;

    AiProvider(String defaultBaseUrl, String defaultModel) {
        this.defaultBaseUrl = defaultBaseUrl;
        this.defaultModel = defaultModel;
    }
}
