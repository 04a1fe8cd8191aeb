/*
 * Immutable bundle of the three values a cloud client is built from; the constructor stores them
 * as given and checks nothing.
 */
package unnamed;

/** The checked cloud AI settings a client is made from: base URL (ending in "/"), API key and model. */
public class CloudAiConfig {

    public final String baseUrl;

    public final String apiKey;

    public final String model;

    public CloudAiConfig(String baseUrl, String apiKey, String model) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.model = model;
    }
}
