package unnamed;

/** The cloud AI provider of the settings. */
public enum AiProvider {
    GEMINI
}
