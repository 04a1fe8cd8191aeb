/*
 * Builds a data-access object on the held database each time it is invoked, picking the
 * implementation by the kind byte. Every call makes a new instance.
 */
package unnamed;

import com.github.jallevo.voclet.data.database.VocletDatabase_Impl;

import kotlin.jvm.functions.Function0;

/** Creates the DAO implementation that kind names: 0 word lists, 1 word pairs, 2 practice results, 3 settings. */
public final class DaoProvider implements Function0<Object> {
    public final VocletDatabase_Impl database;
    public final byte kind;

    public DaoProvider(VocletDatabase_Impl database, byte kind) {
        this.database = database;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return new WordListDao_Impl(database);
            case 1:
                return new WordPairDao_Impl(database);
            case 2:
                return new PracticeDao_Impl(database);
            // Every kind other than 0, 1 and 2, negative bytes included, falls through to the
            // settings DAO.
            default:
                return new SettingsDao_Impl(database);
        }
    }
}
