/*
 * Draws the import wizard's column preview and column pickers through the app's Composer calls.
 * previewTable lays out one row for the column names, then one row per data row. Each row is built
 * by row, which appends a mark to the cells of the chosen known and learning columns.
 * languageSelector keeps its own open-or-closed flag in remembered state and reports a pick only
 * as an index, leaving the caller to store it.
 */
package unnamed;

import java.util.List;
import kotlin.jvm.functions.Function1;

/**
 * The import wizard's preview (WordPairDialogContent variant 1): the file's first rows under their column
 * names, the chosen columns marked, and the selectors of the column each language is read from.
 */
public final class ImportViews {
    private ImportViews() {
    }

    /** The preview rows; with a header row, the first row names the columns and is not shown again. */
    public static void previewTable(List rows, List columnNames, Integer knownColumn, Integer learningColumn, boolean withHeader, Composer composer, int changed) {
        // The names row is keyed 0 and data row i is keyed i + 1, so no two rows share a key even
        // when row 0 is skipped.
        composer.startGroup(-1);
        row(columnNames, knownColumn, learningColumn, composer, 0);
        for (int i = withHeader ? 1 : 0; i < rows.size(); i++) {
            row((List) rows.get(i), knownColumn, learningColumn, composer, i + 1);
        }
        composer.endGroup(false);
    }

    private static void row(List cells, Integer knownColumn, Integer learningColumn, Composer composer, int key) {
        LayoutComposables.Row(ModifierCompanion.Default, composer, key, () -> {
            for (int column = 0; column < cells.size(); column++) {
                // When both indices point at the same column, the known column's mark wins; a null
                // index marks nothing.
                String mark = knownColumn != null && knownColumn == column ? " ①" : learningColumn != null && learningColumn == column ? " ②" : "";
                TextComposables.Text(cells.get(column) + mark, PaddingModifiers.padding(ModifierCompanion.Default, 8.0F, 4.0F), 0L, 0L, null, null, 0L, null, 0L, 0, false, 1, 1, null, composer, 0, 0, 0);
            }
        });
    }

    /** A labelled menu of the column names; picking one hands its index to {@code onSelected}. */
    public static void languageSelector(List columnNames, Integer selected, Function1 onSelected, String label, Composer composer, int changed) {
        // The group is keyed by the label's hash, which ties the remembered flag below to this
        // selector's label.
        composer.startGroup(label.hashCode());
        MutableValueState expanded = (MutableValueState) Remember.remember(composer, () -> Remember.mutableStateOf(false));
        // An index that is null or past the end of columnNames shows a dash instead of failing;
        // for example, column 3 of a two-column file shows a dash.
        String shown = selected != null && selected < columnNames.size() ? String.valueOf(columnNames.get(selected)) : "–";
        LayoutComposables.Column(ModifierCompanion.Default, composer, 1, () -> {
            TextComposables.Text(label, null, 0L, 0L, null, null, 0L, null, 0L, 0, true, Integer.MAX_VALUE, 1, null, composer, 0, 0, 0);
            RouteScreen.button(shown + " ▾", () -> expanded.setValue(!(Boolean) expanded.getValue()), composer, 2);
            Menus.DropdownMenu((Boolean) expanded.getValue(), composer, 3, () -> {
                for (int i = 0; i < columnNames.size(); i++) {
                    // Copied to an effectively final local so each item's lambda reports its own
                    // index rather than the loop's last value.
                    int index = i;
                    Menus.DropdownMenuItem(String.valueOf(columnNames.get(i)), () -> {
                        // The menu closes before the callback runs, so a callback that throws
                        // still leaves it closed.
                        expanded.setValue(false);
                        onSelected.invoke(index);
                    }, composer, 4);
                }
            });
        });
        composer.endGroup(false);
    }
}
