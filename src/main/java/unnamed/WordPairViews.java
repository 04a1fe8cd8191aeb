/*
 * Draws a practice card's pieces from a ColumnSelectState: the word as one line of text, a text
 * field bound to state.answer with the feedback text under it, and a column of three buttons.
 * Typing and the three actions arrive as callbacks, so the caller owns whatever they change.
 */
package unnamed;

import android.content.Context;

import com.github.jallevo.voclet.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The parts of a practice card (WordPairDialogContent variant 0): the word asked, the answer area and the
 * action buttons.
 */
public final class WordPairViews {
    private WordPairViews() {
    }

    public static void wordText(String word, TextStyleSpec style, Composer composer, int changed) {
        TextViews.text(word, null, 0L, 0L, null, null, 0L, null, 0L, 0, true, 0, 1, style, composer, 0, 0, 0);
    }

    /** The answer field: what is typed goes to {@code onAnswer}, its done action is {@code onSubmit}; then what was said of it. */
    public static void answerSection(ColumnSelectState state, FocusHandle focus, Function1 onAnswer, Function0 onSubmit, Composer composer, int changed) {
        // The field's value is read from state.answer on each composition; it fills the width and
        // is tied to the focus handle, so the caller can move focus into it.
        TextFields.TextField((String) state.answer.getValue(), onAnswer, composer.getContext().getString(R.string.practice_answer_hint),
                LayoutModifiers.focusRequester(SizeModifiers.fillMaxWidth(ModifierCompanion.Default, 1.0F), focus), null, onSubmit::invoke, composer, 1);
        Object feedback = state.feedback.getValue();
        // No feedback line is drawn while state.feedback holds null.
        if (feedback != null) {
            RouteScreen.text((String) feedback, composer);
        }
    }

    /** Check (the answer's submit), show the answer, and go to the next card. */
    public static void actionButtons(ColumnSelectState state, Function0 onSubmit, Function0 onFirst, Function0 onSecond, Composer composer, int changed) {
        Context context = composer.getContext();
        LayoutComposables.Column(ModifierCompanion.Default, composer, 2, () -> {
            // Check runs onSubmit, the same callback as the field's done action; onFirst shows the
            // answer and onSecond goes to the next card.
            RouteScreen.button(context.getString(R.string.practice_check), onSubmit::invoke, composer, 3);
            RouteScreen.button(context.getString(R.string.practice_show_answer), onFirst::invoke, composer, 4);
            RouteScreen.button(context.getString(R.string.practice_next), onSecond::invoke, composer, 5);
        });
    }
}
