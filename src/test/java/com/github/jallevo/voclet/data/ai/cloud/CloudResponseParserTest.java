package com.github.jallevo.voclet.data.ai.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import kotlinx.serialization.json.Json;
import org.junit.Test;

public class CloudResponseParserTest {
    static CloudResponseParser$RawExtraction extraction(String json) {
        return (CloudResponseParser$RawExtraction) Json.Default.decodeFromString(CloudResponseParser$RawExtraction.Companion.serializer(), json);
    }

    static CloudResponseParser$RawTranslation translation(String json) {
        return (CloudResponseParser$RawTranslation) Json.Default.decodeFromString(CloudResponseParser$RawTranslation.Companion.serializer(), json);
    }

    @Test
    public void extractionDecodesTitleLanguagesAndPairs() {
        CloudResponseParser$RawExtraction extraction = extraction("{\"title\":\"Fruit\",\"detectedLanguage1\":\"en\",\"detectedLanguage2\":\"de\","
                + "\"wordPairs\":[{\"word1\":\"apple\",\"word2\":\"Apfel\",\"confidence\":0.5},"
                + "{\"word2\":\"Birne\"}],\"confidence\":0.75}");

        assertEquals("Fruit", extraction.title);
        assertEquals("en", extraction.detectedLanguage1);
        assertEquals("de", extraction.detectedLanguage2);
        assertEquals(0.75f, extraction.confidence, 0f);
        assertEquals(List.of(new CloudResponseParser$RawPair(7, "apple", "Apfel", 0.5f),
                new CloudResponseParser$RawPair(2, null, "Birne", 0f)), extraction.wordPairs);
    }

    @Test
    public void translationDecodesAlternativesAndNullNotes() {
        CloudResponseParser$RawTranslation translation = translation("{\"primaryTranslation\":\"house\",\"alternatives\":[\"home\",\"building\"],\"contextualNotes\":null}");

        assertEquals("house", translation.primaryTranslation);
        assertEquals(List.of("home", "building"), translation.alternatives);
        assertNull(translation.contextualNotes);
        assertEquals("informal", translation("{\"contextualNotes\":\"informal\"}").contextualNotes);
    }

    @Test
    public void emptyObjectsDecodeToTheConstructorDefaults() {
        CloudResponseParser$RawExtraction extraction = extraction("{}");
        CloudResponseParser$RawTranslation translation = translation("{}");

        assertEquals(new CloudResponseParser$RawExtraction(0, "x", "x", "x", List.of(), 0f), extraction);
        assertNull(extraction.title);
        assertEquals(1f, extraction.confidence, 0f);
        assertEquals(new CloudResponseParser$RawTranslation(0, "x", List.of("x"), "x"), translation);
        assertEquals("", translation.primaryTranslation);
    }
}
