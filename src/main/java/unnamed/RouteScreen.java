/*
 * Draws the screen of a navigation route. invoke sends kind 3 to home, 6 to WordListScreen, 2 to
 * OnDeviceAiScreen and 7 to 10 to PracticeScreens, and then passes every kind to SettingsScreens
 * as well. home combines the word lists from the database, the selection and focus held with
 * remember, and the activity's HomeViewModel. The ticked lists and the focus become the route
 * suffix of each practice. text and button are the shared plain text and primary-coloured button
 * that PracticeScreens also uses.
 */
package unnamed;

import androidx.lifecycle.ViewModelKt;
import android.content.res.Resources;

import com.github.jallevo.voclet.MainActivity;
import com.github.jallevo.voclet.R;
import com.github.jallevo.voclet.data.database.VocletDatabase;
import com.github.jallevo.voclet.data.database.WordList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * The screen of a navigation route; {@code kind} selects it (see DispatchFunction kind 10). Kind 3
 * is the home screen, 6 a word list, 7 to 10 the practices.
 */
public final class RouteScreen implements Function4<Object, Object, Object, Object, Object> {
    public final Navigator navigator;
    public final byte kind;

    public RouteScreen(Navigator navigator, byte kind) {
        this.navigator = navigator;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object entry, Object composer, Object changed) {
        if (kind == 3) {
            home((Composer) composer);
        } else if (kind == 6) {
            WordListScreen.show(navigator, (NavEntry) entry, (Composer) composer);
        } else if (kind == 2) {
            OnDeviceAiScreen.show((Composer) composer);
        } else if (kind >= 7 && kind <= 10) {
            PracticeScreens.show(kind, (NavEntry) entry, (Composer) composer);
        }
        // Called for every kind, after whichever screen above ran; SettingsScreens.show receives
        // the kind and decides for itself.
        SettingsScreens.show(navigator, kind, (NavEntry) entry, (Composer) composer);
        return Unit.INSTANCE;
    }

    /**
     * The stored word lists in two columns. Tapping a list opens it, its name or box ticks it; the practice
     * buttons start a practice of the focus chosen on the ticked lists.
     */
    private void home(Composer composer) {
        Resources res = composer.getContext().getResources();
        MainActivity activity = (MainActivity) composer.getContext();
        // The activity's HomeViewModel, named chat here, holds the import's picked uri and its
        // state.
        HomeViewModel chat = activity.homeViewModel;
        ColorScheme colors = (ColorScheme) composer.consume(ColorLocals.LocalColors);
        // Empty until the DAO's flow emits, so the no-lists text shows at first.
        List<WordList> lists = (List<WordList>) Remember.collectAsState(composer,
                VocletDatabase.INSTANCE.wordListDao().getAllWordLists(), Collections.emptyList()).getValue();
        // Selected list ids, an empty set at first; tick always stores a new LinkedHashSet, so the
        // state receives a new value.
        MutableState selection = (MutableState) Remember.remember(composer, () -> Remember.mutableStateOf(Collections.emptySet()));
        MutableValueState focus = (MutableValueState) Remember.remember(composer, () -> Remember.mutableStateOf(new NamedValue("all")));
        // Read once per composition; the row's click handler below tests this snapshot, not the
        // live value.
        Set<Long> selected = (Set<Long>) selection.getValue();
        ModifierChain fill = SizeModifiers.fillMaxWidth(ModifierCompanion.Default, 1.0F);
        LayoutComposables.Column(PaddingModifiers.paddingAll(fill, 16.0F), composer, 1, () -> {
            LayoutComposables.Row(fill, composer, 2, () -> {
                text(res.getString(R.string.app_name), composer);
                button(res.getString(R.string.home_settings), () -> navigator.navigate("settings"), composer, 3);
                button(res.getString(R.string.home_new_list), () -> navigator.navigate("wordlist/-1"), composer, 4);
                // The picked uri goes into selectedUri, which exportImport uses as the key of its
                // effect.
                button(res.getString(R.string.home_import), () -> activity.pickDocument(uri -> {
                    chat.inputState.selectedUri.setValue(uri);
                    return Unit.INSTANCE;
                }), composer, 14);
            });
            exportImport(chat, composer);
            if (lists.isEmpty()) {
                text(res.getString(R.string.home_no_lists), composer);
            }
            GridSpanProvider spacing = new GridSpanProvider(16.0F);
            GridComposables.LazyVerticalGrid(new FunctionDispatcher(new GridLayoutSpec(2), spacing), 16.0F, fill, composer, 5, () -> {
                for (WordList list : lists) {
                    // Each list's group is keyed by its id cast to int.
                    composer.startGroup((int) list.id);
                    ToggleComposables.Surface(() -> navigator.navigate("wordlist/" + list.id), colors.surface, ModifierCompanion.Default, composer, 6, () -> {
                        java.util.function.Consumer<Boolean> tick = ticked -> {
                            Set<Long> next = new LinkedHashSet<>((Set<Long>) selection.getValue());
                            if (ticked) {
                                next.add(list.id);
                            } else {
                                next.remove(list.id);
                            }
                            selection.setValue(next);
                        };
                        // Tapping the row ticks the opposite of the current state; the checkbox
                        // calls tick with its own new value.
                        LayoutComposables.Row(ClickModifiers.clickable(ModifierCompanion.Default, () -> tick.accept(!selected.contains(list.id))), composer, 7, () -> {
                            ToggleComposables.Checkbox(selected.contains(list.id), tick, ModifierCompanion.Default, composer, 8);
                            text(list.name, composer);
                        });
                        // The language line needs both languages, such as "en – de"; if either is
                        // null it is empty.
                        String languages = list.language1 == null || list.language2 == null ? "" : list.language1 + " – " + list.language2;
                        text(languages, composer);
                    });
                    composer.endGroup(false);
                }
            });
            // The focus menu and the practice buttons show only while at least one list is ticked.
            if (!selected.isEmpty()) {
                List<String> ids = new ArrayList<>();
                for (Long id : selected) {
                    ids.add(String.valueOf(id));
                }
                // Ids are joined in tick order, followed by the focus: lists 3 and 7 with focus
                // "hard" give "3,7/hard", so flashcards open "flashcard_practice/3,7/hard".
                String route = String.join(",", ids) + "/" + ((NamedValue) focus.getValue()).name;
                PracticeScreens.focusMenu(focus, composer);
                LayoutComposables.Row(fill, composer, 9, () -> {
                    button(res.getString(R.string.home_flashcards), () -> navigator.navigate("flashcard_practice/" + route), composer, 10);
                    button(res.getString(R.string.connect), () -> navigator.navigate("connect_practice/" + route), composer, 11);
                    button(res.getString(R.string.fill_blanks), () -> navigator.navigate("fill_blanks_practice/" + route), composer, 12);
                    button(res.getString(R.string.home_spell_it), () -> navigator.navigate("spell_it_practice/" + route), composer, 13);
                });
            }
        });
    }

    /**
     * The import of an export file: a picked file is read (SuspendTaskContinuation kind 5), its lists are
     * shown to tick (FunctionDispatcher kind 17) and the ticked ones stored on confirm (ImportWordListsContinuation
     * kind 0); dismissing goes back to idle, and an error shows its message.
     */
    private static void exportImport(HomeViewModel chat, Composer composer) {
        MutableValueState selectedUri = chat.inputState.selectedUri;
        Object uri = selectedUri.getValue();
        // The effect is keyed by uri, so it starts again whenever another file is picked.
        Remember.launchedEffect(composer, uri, new SuspendTaskContinuation(selectedUri, chat, null, (byte) 5));
        Object state = Remember.collectAsState(composer, chat.state, chat.state.getValue()).getValue();
        // Only a loaded or an error state draws anything here; every other state shows nothing.
        if (state instanceof LoadedState) {
            BatchInserter.Companion.SummaryCard(((LoadedState) state).content, () -> {
                chat.state.setValueFrom(null, IdleState.INSTANCE);
                return Unit.INSTANCE;
            }, new FunctionDispatcher(chat, (byte) 17), () -> {
                // The import runs in the view model's scope, not in this composition.
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(chat), null, null, new ImportWordListsContinuation(chat, null, (byte) 0), 3);
                return Unit.INSTANCE;
            }, composer, 0);
        } else if (state instanceof ErrorState) {
            text(((ErrorState) state).getMessage(), composer);
        }
    }

    static void text(String text, Composer composer) {
        // Plain text in the default colour with 8 dp padding, wrapping without a line limit.
        TextComposables.Text(text, PaddingModifiers.padding(ModifierCompanion.Default, 8.0F, 8.0F), 0L, 0L, null, null, 0L, null, 0L, 0, true, Integer.MAX_VALUE, 1, null, composer, 0, 0, 0);
    }

    static void button(String label, Runnable onClick, Composer composer, int key) {
        ColorScheme colors = (ColorScheme) composer.consume(ColorLocals.LocalColors);
        ToggleComposables.Surface(onClick, colors.primary, PaddingModifiers.paddingAll(ModifierCompanion.Default, 4.0F), composer, key, () -> {
            TextComposables.Text(label, PaddingModifiers.padding(ModifierCompanion.Default, 12.0F, 8.0F), colors.onPrimary, 0L, null, null, 0L, null, 0L, 0, false, 1, 1, null, composer, 0, 0, 0);
        });
    }
}
