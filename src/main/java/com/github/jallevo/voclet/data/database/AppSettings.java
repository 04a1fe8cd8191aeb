/*
 * Holds one immutable set of app settings: theme, text-to-speech defaults and per-language
 * overrides, whether the AI hint was shown, and the cloud AI provider, base URL and model. New
 * values are made with copy, which takes each field either from an existing instance or from an
 * argument, depending on a bit mask. Equality, hashing and the text form all cover the same eight
 * fields in declaration order.
 */
package com.github.jallevo.voclet.data.database;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

import unnamed.AiProvider;
import unnamed.EmptyMap;
import unnamed.HashUtils;
import unnamed.StringBuilderUtils;
import unnamed.ThemeMode;

public final class AppSettings {
    /**
     * The no-argument constructor sets this to 1, and copy never changes it, so every copy keeps
     * the id of its source.
     */
    public final long id;
    public final ThemeMode themeMode;
    public final boolean ttsEnabledByDefault;
    public final Map ttsLanguageOverrides;
    public final boolean aiHintShown;
    public final AiProvider aiCloudProvider;
    public final String aiCloudBaseUrl;
    public final String aiCloudModel;

    /**
     * The defaults are id 1, the system theme, text-to-speech on, an empty override map, hint not
     * shown, the default provider constant, and empty base URL and model strings.
     */
    public AppSettings() {
        this(1L, ThemeMode.SYSTEM, true, EmptyMap.INSTANCE, false, AiProvider.GEMINI, "", "");
    }

    public AppSettings(long id, ThemeMode themeMode, boolean ttsEnabledByDefault, Map ttsLanguageOverrides,
            boolean aiHintShown, AiProvider aiCloudProvider, String aiCloudBaseUrl, String aiCloudModel) {
        this.id = id;
        this.themeMode = themeMode;
        this.ttsEnabledByDefault = ttsEnabledByDefault;
        this.ttsLanguageOverrides = ttsLanguageOverrides;
        this.aiHintShown = aiHintShown;
        this.aiCloudProvider = aiCloudProvider;
        this.aiCloudBaseUrl = aiCloudBaseUrl;
        this.aiCloudModel = aiCloudModel;
    }

    // A set bit in mask keeps the field of settings; aiHintShown becomes true unless kept.
    public static AppSettings copy(AppSettings settings, ThemeMode themeMode, boolean ttsEnabledByDefault,
            Map ttsLanguageOverrides, AiProvider aiCloudProvider, String aiCloudBaseUrl, String aiCloudModel,
            int mask) {
        // No mask bit applies to the id, so bit 1 is unused, and each remaining field has its own
        // bit from 2 up to 0x80.
        long newId = settings.id;
        // For example, mask 0xFC sets every bit except 1 and 2, so only themeMode comes from the
        // argument. Mask 0 takes every field from the arguments and sets aiHintShown to true.
        ThemeMode newThemeMode = (mask & 2) != 0 ? settings.themeMode : themeMode;
        boolean newTtsEnabled = (mask & 4) != 0 ? settings.ttsEnabledByDefault : ttsEnabledByDefault;
        Map newOverrides = (mask & 8) != 0 ? settings.ttsLanguageOverrides : ttsLanguageOverrides;
        boolean newHintShown = (mask & 0x10) != 0 ? settings.aiHintShown : true;
        AiProvider newProvider = (mask & 0x20) != 0 ? settings.aiCloudProvider : aiCloudProvider;
        String newBaseUrl = (mask & 0x40) != 0 ? settings.aiCloudBaseUrl : aiCloudBaseUrl;
        String newModel = (mask & 0x80) != 0 ? settings.aiCloudModel : aiCloudModel;
        return new AppSettings(newId, newThemeMode, newTtsEnabled, newOverrides, newHintShown, newProvider,
                newBaseUrl, newModel);
    }

    @Override
    public final boolean equals(Object o) {
        // The enum fields are compared by identity. The map and the strings go through
        // Intrinsics.areEqual, which treats two nulls as equal.
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppSettings)) {
            return false;
        }
        AppSettings settings = (AppSettings) o;
        if (id != settings.id) {
            return false;
        }
        if (themeMode != settings.themeMode) {
            return false;
        }
        if (ttsEnabledByDefault != settings.ttsEnabledByDefault) {
            return false;
        }
        if (!Intrinsics.areEqual(ttsLanguageOverrides, settings.ttsLanguageOverrides)) {
            return false;
        }
        if (aiHintShown != settings.aiHintShown) {
            return false;
        }
        if (aiCloudProvider != settings.aiCloudProvider) {
            return false;
        }
        if (!Intrinsics.areEqual(aiCloudBaseUrl, settings.aiCloudBaseUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(aiCloudModel, settings.aiCloudModel)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The fields are folded in declaration order with multiplier 31, as in equals. themeMode,
        // ttsLanguageOverrides, aiCloudProvider and aiCloudModel have hashCode called on them
        // directly, so those fields must be non-null before hashing, even though equals accepts
        // nulls.
        int idHash = Long.hashCode(id) * 31;
        int ttsHash = HashUtils.mixBoolean((themeMode.hashCode() + idHash) * 31, 31, ttsEnabledByDefault);
        int hintHash = HashUtils.mixBoolean((ttsLanguageOverrides.hashCode() + ttsHash) * 31, 31, aiHintShown);
        int providerHash = (aiCloudProvider.hashCode() + hintHash) * 31;
        int baseUrlHash = HashUtils.mixString(aiCloudBaseUrl, providerHash, 31);
        return aiCloudModel.hashCode() + baseUrlHash;
    }

    @Override
    public final String toString() {
        // Produces the form AppSettings(id=1, themeMode=SYSTEM, ...). The last two labels and
        // values are passed to the helper before the closing parenthesis is added.
        StringBuilder builder = new StringBuilder("AppSettings(id=");
        builder.append(id);
        builder.append(", themeMode=");
        builder.append(themeMode);
        builder.append(", ttsEnabledByDefault=");
        builder.append(ttsEnabledByDefault);
        builder.append(", ttsLanguageOverrides=");
        builder.append(ttsLanguageOverrides);
        builder.append(", aiHintShown=");
        builder.append(aiHintShown);
        builder.append(", aiCloudProvider=");
        builder.append(aiCloudProvider);
        StringBuilderUtils.appendFields(builder, ", aiCloudBaseUrl=", aiCloudBaseUrl, ", aiCloudModel=", aiCloudModel);
        return builder.append(")").toString();
    }
}
