/*
 * Checks that the kotlinx.serialization decoders of RawExtraction and RawTranslation read JSON
 * with present fields, nested pairs, explicit nulls and absent fields. The helpers decode with
 * Json.Default, which rejects keys the classes do not declare. Expected objects are compared with
 * equals, so their constructor arguments must produce instances equal to the decoded ones.
 */
package com.github.jallevo.voclet.data.ai.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import kotlinx.serialization.json.Json;
import org.junit.Test;

public class CloudResponseParserTest {
    static RawExtraction extraction(String json) {
        return (RawExtraction) Json.Default.decodeFromString(RawExtraction.Companion.serializer(), json);
    }

    static RawTranslation translation(String json) {
        return (RawTranslation) Json.Default.decodeFromString(RawTranslation.Companion.serializer(), json);
    }

    @Test
    public void extractionDecodesTitleLanguagesAndPairs() {
        RawExtraction extraction = extraction("{\"title\":\"Fruit\",\"detectedLanguage1\":\"en\",\"detectedLanguage2\":\"de\","
                + "\"wordPairs\":[{\"word1\":\"apple\",\"word2\":\"Apfel\",\"confidence\":0.5},"
                + "{\"word2\":\"Birne\"}],\"confidence\":0.75}");

        assertEquals("Fruit", extraction.title);
        assertEquals("en", extraction.detectedLanguage1);
        assertEquals("de", extraction.detectedLanguage2);
        assertEquals(0.75f, extraction.confidence, 0f);
        // The second pair has neither word1 nor confidence, so it decodes with word1 null and
        // confidence 0.
        assertEquals(List.of(new RawPair(7, "apple", "Apfel", 0.5f),
                new RawPair(2, null, "Birne", 0f)), extraction.wordPairs);
    }

    @Test
    public void translationDecodesAlternativesAndNullNotes() {
        RawTranslation translation = translation("{\"primaryTranslation\":\"house\",\"alternatives\":[\"home\",\"building\"],\"contextualNotes\":null}");

        assertEquals("house", translation.primaryTranslation);
        assertEquals(List.of("home", "building"), translation.alternatives);
        assertNull(translation.contextualNotes);
        // An object holding only contextualNotes also decodes, with the other fields left at their
        // defaults.
        assertEquals("informal", translation("{\"contextualNotes\":\"informal\"}").contextualNotes);
    }

    @Test
    public void emptyObjectsDecodeToTheConstructorDefaults() {
        RawExtraction extraction = extraction("{}");
        RawTranslation translation = translation("{}");

        // The empty objects must equal these instances. The checks that follow then read the
        // defaults from the fields: a null title, confidence 1 and an empty primary translation.
        assertEquals(new RawExtraction(0, "x", "x", "x", List.of(), 0f), extraction);
        assertNull(extraction.title);
        assertEquals(1f, extraction.confidence, 0f);
        assertEquals(new RawTranslation(0, "x", List.of("x"), "x"), translation);
        assertEquals("", translation.primaryTranslation);
    }
}
