/*
 * Takes a 500 × 400 board through the connect practice helpers in order. computeGridLayout sizes
 * the grid. createWordParticle deals cards whose ids come from one shared CardIdCounter.
 * zipIntoMap moves cards from the stack onto free cells. computeItemOffset then places a dealt
 * card. A second test checks that createApiClient cleans the cloud settings and reports a missing
 * key as a failure value rather than a config.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.github.jallevo.voclet.data.database.WordPair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The connect practice's board: grid choice, cards dealt onto cells, card positions for hit tests. */
public class ConnectBoardTest {
    @Test
    public void cardsAreDealtOntoTheGridAndFoundAtTheirCells() {
        // 500 x 400 dp: three columns leave too little padding, so two columns of three rows win.
        CardLayout layout = ComposeHelpers.computeGridLayout(500F, 400F);
        assertEquals(2, layout.columns);
        assertEquals(3, layout.rows);
        assertEquals(16F, layout.originX, 0.001F);
        assertEquals(234F, layout.cellWidth, 0.001F);

        CardIdCounter counter = new CardIdCounter();
        WordPair pair = new WordPair(1L, 1L, "dog", "Hund", false, 0);
        ArrayList<Object> cards = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // Each card gets the cell size less 140 × 80 as its jitter room: with cells 234 wide,
            // jitterX must fall in [0, 94). The flag alternates true and false card by card.
            CardInfo card = ComposeHelpers.createWordParticle(counter, pair, layout.cellWidth - 140F, layout.cellHeight - 80F, i % 2 == 0);
            assertEquals(i, card.id);
            assertTrue(card.jitterX >= 0 && card.jitterX < layout.cellWidth - 140F);
            assertTrue(card.rotation >= -10F && card.rotation <= 10F);
            cards.add(card);
        }
        List<CardKey> cells = Arrays.asList(new CardKey(2, 1), new CardKey(0, 0), new CardKey(1, 1), new CardKey(0, 1), new CardKey(1, 0), new CardKey(2, 0));
        ArrayList<Object> free = new ArrayList<>(cells);
        // zipIntoMap empties the cell list and removes dealt cards from the stack. Cards pair with
        // cells in list order, so card 0 lands on (2, 1), the first cell listed. With 8 cards and
        // 6 cells, 2 cards remain.
        CardPositions positions = ComposeHelpers.zipIntoMap(cards, free, layout);

        // Six cells take six cards; two stay in the stack.
        assertEquals(6, positions.entries.size());
        assertEquals(2, cards.size());
        assertTrue(free.isEmpty());
        CardInfo first = positions.entries.get(new CardKey(2, 1));
        assertEquals(0, first.id);
        // Here CardKey(2, 1) is row 2, column 1. x is the origin 16 plus one cell width of 234
        // plus jitterX; y is 16 plus two cell heights plus jitterY. The card's rotation passes
        // through unchanged.
        CardOffset offset = ComposeHelpers.computeItemOffset(first, new CardKey(2, 1), layout);
        assertEquals(16F + 234F + first.jitterX, offset.x, 0.001F);
        assertEquals(16F + 2 * layout.cellHeight + first.jitterY, offset.y, 0.001F);
        assertEquals(first.rotation, offset.rotation, 0F);
    }

    @Test
    public void cloudSettingsAreCheckedWithProviderDefaults() {
        // Base URL and key are trimmed, and the URL gains a trailing slash. A blank model falls
        // back to the provider's defaultModel. The result is either a CloudAiConfig or, as below,
        // a ResultFailure.
        CloudAiConfig config = (CloudAiConfig) ComposeHelpers.createApiClient(AiProvider.GEMINI, " http://127.0.0.1:8080/v1 ", " key ", "");
        assertEquals("http://127.0.0.1:8080/v1/", config.baseUrl);
        assertEquals("key", config.apiKey);
        assertEquals(AiProvider.GEMINI.defaultModel, config.model);

        // With both the base URL and the key blank, the reported reason is MISSING_API_KEY.
        ResultFailure missingKey = (ResultFailure) ComposeHelpers.createApiClient(AiProvider.GEMINI, "", "  ", "model");
        assertSame(MissingCloudAiSetting.MISSING_API_KEY, ((IncompleteCloudAiConfigException) missingKey.exception).reason);
    }
}
