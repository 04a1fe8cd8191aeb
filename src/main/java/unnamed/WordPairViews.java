package unnamed;

/**
 * The parts of a practice card (WordPairDialogContent variant 0): the word asked, the answer area and the
 * action buttons.
 */
public final class WordPairViews {
    private WordPairViews() {
    }

    public static void wordText(String word, TextStyleSpec style, UiComposer composer, int changed) {
        TextViews.text(word, null, 0L, 0L, null, null, 0L, null, 0L, 0, true, 0, 1, style, composer, 0, 0, 0);
    }

    public static void answerSection(ColumnSelectState state, FocusHandle focus, Callback2 onAnswer, Callback0 onSubmit, UiComposer composer, int changed) {
    }

    public static void actionButtons(ColumnSelectState state, Callback0 onSubmit, Callback0 onFirst, Callback0 onSecond, UiComposer composer, int changed) {
    }
}
