/*
 * Draws the word list screen inside one lazy column: the title field, two language menus, a row
 * per pair, the Save, import and scan buttons, the scan page, and the import wizard when the state
 * asks for it. All data comes from the entry's WordScanViewModel state, collected so that each
 * change recomposes the screen. Every edit goes back as a numbered WordListEditor action rather
 * than changing the state here. Remembered values keep the title and each pair's words across
 * recompositions, keyed so they follow the right pair.
 */
package unnamed;

import android.content.res.Resources;

import com.github.jallevo.voclet.MainActivity;
import com.github.jallevo.voclet.R;
import com.github.jallevo.voclet.data.database.WordPair;

import kotlin.Unit;

/**
 * The word list screen (RouteScreen kind 6, {@code wordlist/{wordListId}}): the list's title, its two
 * languages and its pairs, ending in a blank row for a new pair; Save stores the changes. A file of word
 * pairs can be imported into the list through the import wizard.
 */
public final class WordListScreen {
    private WordListScreen() {
    }

    public static void show(Navigator navigator, NavEntry entry, Composer composer) {
        MainActivity activity = (MainActivity) composer.getContext();
        Resources res = activity.getResources();
        // The same view model comes back on each recomposition for this entry, so the list loads
        // only once.
        WordScanViewModel viewModel = WordListEditor.viewModel(entry, activity);
        // Collecting makes every state change recompose the screen; the current value serves as
        // the first one.
        ImportState state = (ImportState) Remember.collectAsState(composer, viewModel.state, viewModel.state.getValue()).getValue();
        // The text is remembered from the first listName only; later state changes don't reset it.
        MutableStateHolder titleText = (MutableStateHolder) Remember.remember(composer, () -> Remember.mutableStateOf(state.listName));
        // Starts as null; the Scan page button sets it to true, and ScanPage reads it.
        MutableValueState scan = (MutableValueState) Remember.remember(composer, () -> Remember.mutableStateOf(null));
        ModifierChain fill = SizeModifiers.fillMaxWidth(ModifierCompanion.Default, 1.0F);
        ListScrollState top = (ListScrollState) Remember.remember(composer, () -> new ListScrollState(0));
        LazyListComposables.LazyColumn(top, PaddingModifiers.paddingAll(fill, 16.0F), composer, 1, () -> {
            // Each edit of the title reaches action 7 through the setter, which also holds
            // titleText.
            TextFields.TextField(state.listName, new StringValueSetter(WordListEditor.action(viewModel, 7)::invoke, titleText, (byte) 0),
                    res.getString(R.string.wordlist_title_hint), fill, null, null, composer, 2);
            LayoutComposables.Row(fill, composer, 3, () -> {
                // The front language goes to action 10 and the back language to action 15.
                languageMenu(res.getString(R.string.wordlist_front_language), state.source, WordListEditor.action(viewModel, 10), composer, 4);
                languageMenu(res.getString(R.string.wordlist_back_language), state.target, WordListEditor.action(viewModel, 15), composer, 5);
            });
            for (Object item : state.pairs) {
                WordPair pair = (WordPair) item;
                // Each row's group is keyed by its pair's id, so the remembered word texts stay
                // with their pair when pairs are added or removed.
                composer.startGroup((int) pair.id);
                pairRow(viewModel, pair, composer);
                composer.endGroup(false);
            }
            LayoutComposables.Row(fill, composer, 6, () -> {
                // Save pops the screen only after the save has succeeded.
                RouteScreen.button(res.getString(R.string.wordlist_save), () -> WordListEditor.save(viewModel, navigator::popBackStack), composer, 7);
                RouteScreen.button(res.getString(R.string.wordlist_import_file), () -> activity.pickDocument(uri -> {
                    // The picked file's uri goes to suggestion action 7 together with the
                    // activity.
                    WordListEditor.suggestionAction(viewModel, 7).dispatch(uri, activity);
                    return Unit.INSTANCE;
                }), composer, 8);
                RouteScreen.button(res.getString(R.string.wordlist_scan_page), () -> scan.setValue(true), composer, 9);
            });
            ScanPage.show(viewModel, state, scan, composer);
            if (state.errorMessage != null) {
                RouteScreen.text(state.errorMessage, composer);
            }
            // The wizard is drawn only while the state asks for it.
            if (state.showImportWizard) {
                importWizard(viewModel, state, activity, composer);
            }
        });
    }

    /** A pair's two words, its star and its remove button; the blank row has only the words. */
    private static void pairRow(WordScanViewModel viewModel, WordPair pair, Composer composer) {
        // Remembered once per row group, so the text typed for a pair outlives recompositions.
        MutableStateHolder word1 = (MutableStateHolder) Remember.remember(composer, () -> Remember.mutableStateOf(pair.word1));
        MutableStateHolder word2 = (MutableStateHolder) Remember.remember(composer, () -> Remember.mutableStateOf(pair.word2));
        SingleArgFunction edit = WordListEditor.action(viewModel, 16);
        LayoutComposables.Row(SizeModifiers.fillMaxWidth(ModifierCompanion.Default, 1.0F), composer, 1, () -> {
            // An edit copies the pair with the new first word and hands the copy to action 16; the
            // second field does the same for the second word.
            TextFields.TextField(pair.word1, new StringValueSetter(text -> edit.invoke(WordPair.copy(pair, 0L, (String) text, null, false, 0, 59)), word1, (byte) 1),
                    null, ModifierCompanion.Default, () -> WordListEditor.suggestionAction(viewModel, 5).dispatch(pair.id, (String) word1.getValue()), null, composer, 2);
            TextFields.TextField(pair.word2, new StringValueSetter(text -> edit.invoke(WordPair.copy(pair, 0L, null, (String) text, false, 0, 55)), word2, (byte) 2),
                    null, ModifierCompanion.Default, null, null, composer, 3);
            // A row gets the star and remove buttons as soon as either word is non-empty.
            if (!pair.word1.isEmpty() || !pair.word2.isEmpty()) {
                // Starring goes to action 17 by id; removal hands the whole pair to action 18.
                RouteScreen.button(pair.starred ? "★" : "☆", () -> WordListEditor.action(viewModel, 17).invoke(pair.id), composer, 4);
                RouteScreen.button("✕", () -> WordListEditor.action(viewModel, 18).invoke(pair), composer, 5);
            }
        });
        suggestion(viewModel, pair, composer);
    }

    /**
     * The AI's suggestion for a pair's second word under its row: tapping it fills the word, × dismisses it;
     * while one is asked for, a mark.
     */
    private static void suggestion(WordScanViewModel viewModel, WordPair pair, Composer composer) {
        // The state is read directly, not collected; the state collected in show recomposes this
        // when it changes.
        ImportState state = (ImportState) viewModel.state.getValue();
        WordTranslation suggestion = state.suggestions.get(pair.id);
        if (suggestion != null) {
            LayoutComposables.Row(ModifierCompanion.Default, composer, 6, () -> {
                // Tapping the suggestion sends its primary word with the pair's id to suggestion
                // action 6, and × clears it through action 8.
                RouteScreen.button("→ " + suggestion.primary, () -> WordListEditor.suggestionAction(viewModel, 6).dispatch(pair.id, suggestion.primary), composer, 7);
                RouteScreen.button("×", () -> WordListEditor.action(viewModel, 8).invoke(pair.id), composer, 8);
            });
        } else if (state.pendingIds.contains(pair.id)) {
            // The mark shows only while the id is pending and no suggestion has arrived yet.
            RouteScreen.text("…", composer);
        }
    }

    /** A button showing the language; its menu offers the languages, and a pick goes to {@code choose}. */
    private static void languageMenu(String label, ImportSource current, SingleArgFunction choose, Composer composer, int key) {
        // The key keeps the two menus' remembered values apart.
        composer.startGroup(key);
        MutableValueState expanded = (MutableValueState) Remember.remember(composer, () -> Remember.mutableStateOf(false));
        // The LanguageChoice keeps the choose it was first made with for as long as this group
        // stays remembered.
        MutableValue choice = (MutableValue) Remember.remember(composer, () -> new LanguageChoice(choose));
        LayoutComposables.Column(ModifierCompanion.Default, composer, 1, () -> {
            // A null language shows as a dash; tapping the button flips expanded.
            RouteScreen.button(label + ": " + (current == null ? "–" : current.name), () -> expanded.setValue(!(Boolean) expanded.getValue()), composer, 2);
            Menus.DropdownMenu((Boolean) expanded.getValue(), composer, 3, () -> {
                for (ImportSource language : Languages.ALL) {
                    // Each item builds a SetValueAction on the remembered choice, with the
                    // language's code and a callback that sets expanded, and runs it at once.
                    Menus.DropdownMenuItem(language.name, () -> new SetValueAction(choice, language.code, open -> {
                        expanded.setValue(open);
                        return Unit.INSTANCE;
                    }, (Boolean) expanded.getValue()).run(), composer, 4);
                }
            });
        });
        composer.endGroup(false);
    }

    /** The file's preview with its header tick and column selectors, its error, and Import. */
    private static void importWizard(WordScanViewModel viewModel, ImportState state, MainActivity activity, Composer composer) {
        Resources res = activity.getResources();
        // Changes to the header, source column and target column go to actions 13, 11 and 12.
        SingleArgFunction header = WordListEditor.action(viewModel, 13);
        SingleArgFunction sourceColumn = WordListEditor.action(viewModel, 11);
        SingleArgFunction targetColumn = WordListEditor.action(viewModel, 12);
        // The dialog content gets the state's preview and column choices, with those actions as
        // its callbacks.
        BoxWithConstraintsLayout.BoxWithConstraints(SizeModifiers.fillMaxWidth(ModifierCompanion.Default, 1.0F), composer, 9,
                new WordPairDialogContent(state.hasHeaderRow, header::invoke, state.previewRows, state.columnNames,
                        state.sourceColumn, state.targetColumn, sourceColumn::invoke, targetColumn::invoke));
        if (state.importError != null) {
            RouteScreen.text(state.importError, composer);
        }
        // While processing, a text replaces the Import button, so no second import can be started
        // from it.
        if (state.importStep == ImportStep.PROCESSING) {
            RouteScreen.text(res.getString(R.string.wordlist_importing), composer);
        } else {
            // Import passes the activity to action 14.
            RouteScreen.button(res.getString(R.string.wordlist_import), () -> WordListEditor.action(viewModel, 14).invoke(activity), composer, 10);
        }
    }
}
