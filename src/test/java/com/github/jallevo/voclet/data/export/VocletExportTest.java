package com.github.jallevo.voclet.data.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import kotlinx.serialization.SerializationException;
import kotlinx.serialization.json.Json;
import org.junit.Test;

public class VocletExportTest {
    static VocletExport read(String json) {
        return (VocletExport) Json.Default.decodeFromString(VocletExport.Companion.serializer(), json);
    }

    @Test
    public void readsTwoListsWithTheirPairs() {
        VocletExport export = read("{\"version\":2,\"exportedAt\":1700000000000,\"lists\":["
                + "{\"name\":\"Animals\",\"language1\":\"en\",\"language2\":\"de\",\"pairs\":["
                + "{\"word1\":\"dog\",\"word2\":\"Hund\",\"starred\":true},{\"word1\":\"cat\",\"word2\":\"Katze\",\"starred\":false}]},"
                + "{\"name\":\"Colours\",\"language1\":null,\"language2\":\"fr\",\"pairs\":[]}]}");

        assertEquals(2, export.version);
        assertEquals(1700000000000L, export.exportedAt);
        assertEquals(2, export.lists.size());
        ExportWordList animals = (ExportWordList) export.lists.get(0);
        assertEquals("Animals", animals.name);
        assertEquals("de", animals.language2);
        assertEquals(new ExportWordPair("dog", "Hund", true), animals.pairs.get(0));
        assertEquals(new ExportWordPair("cat", "Katze", false), animals.pairs.get(1));
        ExportWordList colours = (ExportWordList) export.lists.get(1);
        assertNull(colours.language1);
        assertTrue(colours.pairs.isEmpty());
    }

    @Test
    public void missingVersionExportedAtAndStarredTakeTheDefaults() {
        long before = System.currentTimeMillis();
        VocletExport export = read("{\"lists\":[{\"name\":\"Animals\",\"language1\":\"en\",\"language2\":\"de\","
                + "\"pairs\":[{\"word1\":\"dog\",\"word2\":\"Hund\"}]}]}");

        assertEquals(1, export.version);
        assertTrue(export.exportedAt >= before && export.exportedAt <= System.currentTimeMillis());
        assertFalse(((ExportWordPair) ((ExportWordList) export.lists.get(0)).pairs.get(0)).starred);
    }

    @Test
    public void malformedOrIncompleteFilesFail() {
        assertThrows(SerializationException.class, () -> read("{\"lists\":[{\"name\":\"Animals\""));
        assertThrows(SerializationException.class, () -> read("{\"version\":1}"));
        assertThrows(SerializationException.class, () -> read("{\"lists\":[{\"name\":\"A\",\"language1\":null,\"language2\":null,"
                + "\"pairs\":[{\"word1\":\"dog\"}]}]}"));
    }
}
