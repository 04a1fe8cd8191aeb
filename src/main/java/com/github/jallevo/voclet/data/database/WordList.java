/*
 * Describes one word list: its id, name and two language strings. Equality, hashing and the text
 * form cover all four fields. Either language may be null, and hashCode handles that case itself.
 */
package com.github.jallevo.voclet.data.database;

import kotlin.jvm.internal.Intrinsics;

import unnamed.HashUtils;
import unnamed.StringBuilderUtils;

public final class WordList {
    public final long id;
    public final String name;
    public final String language1;
    public final String language2;

    public WordList(long id, String name, String language1, String language2) {
        this.id = id;
        this.name = name;
        this.language1 = language1;
        this.language2 = language2;
    }

    @Override
    public final boolean equals(Object o) {
        // The name and both languages are compared with Intrinsics.areEqual, so a null language
        // equals only another null.
        if (this == o) {
            return true;
        }
        if (!(o instanceof WordList)) {
            return false;
        }
        WordList list = (WordList) o;
        if (id != list.id) {
            return false;
        }
        if (!Intrinsics.areEqual(name, list.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(language1, list.language1)) {
            return false;
        }
        if (!Intrinsics.areEqual(language2, list.language2)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The id is hashed first, then the name through the helper. Each language adds 0 when null
        // and its own hashCode otherwise, with a multiply by 31 between the two languages.
        int idHash = Long.hashCode(id) * 31;
        int nameHash = HashUtils.mixString(name, idHash, 31);
        String language1 = this.language1;
        int language1Hash = (nameHash + (language1 == null ? 0 : language1.hashCode())) * 31;
        String language2 = this.language2;
        return language1Hash + (language2 != null ? language2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Produces the form WordList(id=..., name=...); the two language labels and values are
        // passed to the helper before the closing parenthesis.
        StringBuilder builder = new StringBuilder("WordList(id=");
        builder.append(id);
        builder.append(", name=");
        builder.append(name);
        StringBuilderUtils.appendFields(builder, ", language1=", language1, ", language2=", language2);
        return builder.append(")").toString();
    }
}
