/*
 * Gathers static helpers for a Compose UI: theme-token and alignment constants, cookie-style date
 * parsing, cloud AI configuration checks, tooltip composables with their change-tracking bitmasks,
 * remember-style effect helpers, Bundle building, a word-card grid layout, and a lock-free segment
 * lookup. Most methods stand alone. The links between them are these: parseDate splits its input
 * with indexOfNextDelimiter, findSegment compares links against CLOSED_TOKEN, and the tooltip
 * composables remember scopes from createSnapshotHolder. computeGridLayout produces the CardLayout
 * that computeItemOffset and zipIntoMap read. The composable and remember helpers must run inside
 * a composition, and their rememberedValue and updateRememberedValue calls rely on the same call
 * order on every pass.
 */
package unnamed;

import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;

import com.github.jallevo.voclet.data.database.WordPair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

import sun.misc.Unsafe;

public abstract class ComposeHelpers {

    /**
     * This is the only static field that is not final; nothing in this class assigns it or reads
     * it.
     */
    public static gf currentState;

    /**
     * A bias of -1 places content at the start edge and 1 at the end edge; topBias and bottomBias
     * do the same on the vertical axis.
     */
    public static final BiasAlignment.Horizontal startBias = new BiasAlignment.Horizontal(-1.0F);

    public static final BiasAlignment.Horizontal endBias = new BiasAlignment.Horizontal(1.0F);

    public static final BiasAlignment.Vertical topBias = new BiasAlignment.Vertical(-1.0F);

    public static final BiasAlignment.Vertical bottomBias = new BiasAlignment.Vertical(1.0F);

    public static final ColorSchemeKeyTokens surfaceColor = ColorSchemeKeyTokens.Surface;

    public static final ColorSchemeKeyTokens onSurfaceColor = ColorSchemeKeyTokens.OnSurface;

    public static final ColorSchemeKeyTokens surfaceContainerColor = ColorSchemeKeyTokens.SurfaceContainer;

    public static final ColorSchemeKeyTokens onSurfaceVariantColor = ColorSchemeKeyTokens.OnSurfaceVariant;

    /**
     * contentColor and secondaryContentColor alias OnSurface and OnSurfaceVariant, and most of the
     * text-field tokens below chain from these two.
     */
    public static final ColorSchemeKeyTokens contentColor = ComposeHelpers.onSurfaceColor;

    public static final ColorSchemeKeyTokens secondaryContentColor = ComposeHelpers.onSurfaceVariantColor;

    public static final Symbol RESUME_TOKEN = new Symbol("RESUME_TOKEN", (byte) 6);

    /**
     * The six ComposableLambdaImpl fields are built in the static block, each from a fixed key and
     * an EmptyComposable with its own byte tag.
     */
    public static final ComposableLambdaImpl fadeInSpec;

    public static final ComposableLambdaImpl scaleInSpec;

    public static final ComposableLambdaImpl slideInSpec;

    public static final ComposableLambdaImpl slideOutSpec;

    public static final ComposableLambdaImpl expandSpec;

    public static final ComposableLambdaImpl shrinkSpec;

    /**
     * findSegment compares next links against this Symbol by identity and returns it as soon as
     * one holds it.
     */
    public static final Symbol CLOSED_TOKEN;

    public static final ab0 defaultHolder;

    public static final gf sharedState;

    public static final ColorSchemeKeyTokens primaryColor;

    public static final ShapeKeyTokens cornerExtraSmallShape;

    public static final ColorSchemeKeyTokens inputTextColor;

    public static final ColorSchemeKeyTokens labelTextColor;

    public static final ColorSchemeKeyTokens leadingIconColor;

    public static final ColorSchemeKeyTokens trailingIconColor;

    public static final ColorSchemeKeyTokens supportingColor;

    public static final ColorSchemeKeyTokens placeholderColor;

    public static final ColorSchemeKeyTokens errorColor;

    public static final ColorSchemeKeyTokens prefixColor;

    public static final ColorSchemeKeyTokens errorLabelColor;

    public static final ColorSchemeKeyTokens variantIconColor;

    public static final ColorSchemeKeyTokens errorIconColor;

    public static final ColorSchemeKeyTokens errorSupportingColor;

    public static final ColorSchemeKeyTokens errorTrailingIconColor;

    public static final ColorSchemeKeyTokens suffixColor;

    public static final ColorSchemeKeyTokens caretColor;

    public static final ColorSchemeKeyTokens variantLabelColor;

    public static final ColorSchemeKeyTokens focusedLabelColor;

    public static final ColorSchemeKeyTokens focusedIconColor;

    public static final ColorSchemeKeyTokens focusedSupportingColor;

    public static final ColorSchemeKeyTokens focusedInputColor;

    public static final ColorSchemeKeyTokens hoverLabelColor;

    public static final ColorSchemeKeyTokens hoverIconColor;

    public static final ColorSchemeKeyTokens hoverSupportingColor;

    public static final ColorSchemeKeyTokens unfocusedLabelColor;

    public static final ColorSchemeKeyTokens unfocusedIconColor;

    public static final ColorSchemeKeyTokens outlineColor;

    public static final ColorSchemeKeyTokens unfocusedSupportingColor;

    public static final ColorSchemeKeyTokens unfocusedPlaceholderColor;

    /**
     * The pointer icon types are built in the static block from fixed type codes.
     */
    public static final AndroidPointerIconType pointerIconDefault;

    public static final AndroidPointerIconType pointerIconText;

    public static final AndroidPointerIconType pointerIconHand;

    /**
     * An empty LongObjectMap with size zero and zero-length key and value arrays, built once when
     * the class loads.
     */
    public static final LongObjectMap emptyEntries;

    public static final AndroidPointerIconType pointerIconHandwriting;

    static {
        // These assignments run in textual order when the class loads, so every alias below reads
        // a field that an earlier line has already set.
        fadeInSpec = new ComposableLambdaImpl(-1571120048, false, new EmptyComposable((byte) 0));
        scaleInSpec = new ComposableLambdaImpl(-1455401925, false, new EmptyComposable((byte) 8));
        slideInSpec = new ComposableLambdaImpl(1108327061, false, new EmptyComposable((byte) 18));
        slideOutSpec = new ComposableLambdaImpl(-1814693067, false, new EmptyComposable((byte) 19));
        expandSpec = new ComposableLambdaImpl(1924107999, false, new EmptyComposable((byte) 27));
        shrinkSpec = new ComposableLambdaImpl(-72936568, false, new EmptyComposable((byte) 28));
        CLOSED_TOKEN = new Symbol("CLOSED", (byte) 6);
        defaultHolder = new ab0();
        sharedState = new gf(null, null, null, (byte) 10);
        primaryColor = ColorSchemeKeyTokens.Primary;
        cornerExtraSmallShape = ShapeKeyTokens.CornerExtraSmall;
        // Following the chain gives these results. Input, label, leading, trailing, supporting,
        // placeholder, prefix, suffix and focused-input colors resolve to OnSurface. The error
        // tokens resolve to Error. Caret and focused-label resolve to Primary. The variant,
        // focused-icon, focused-supporting, hover and unfocused tokens resolve to
        // OnSurfaceVariant.
        inputTextColor = contentColor;
        labelTextColor = inputTextColor;
        leadingIconColor = labelTextColor;
        trailingIconColor = leadingIconColor;
        supportingColor = trailingIconColor;
        placeholderColor = supportingColor;
        errorColor = ColorSchemeKeyTokens.Error;
        prefixColor = placeholderColor;
        errorLabelColor = errorColor;
        variantIconColor = secondaryContentColor;
        errorIconColor = errorLabelColor;
        errorSupportingColor = errorIconColor;
        errorTrailingIconColor = errorSupportingColor;
        suffixColor = prefixColor;
        caretColor = primaryColor;
        variantLabelColor = variantIconColor;
        focusedLabelColor = caretColor;
        focusedIconColor = variantLabelColor;
        focusedSupportingColor = focusedIconColor;
        focusedInputColor = suffixColor;
        hoverLabelColor = focusedSupportingColor;
        hoverIconColor = hoverLabelColor;
        hoverSupportingColor = hoverIconColor;
        unfocusedLabelColor = hoverSupportingColor;
        unfocusedIconColor = unfocusedLabelColor;
        outlineColor = ColorSchemeKeyTokens.Outline;
        unfocusedSupportingColor = unfocusedIconColor;
        unfocusedPlaceholderColor = unfocusedSupportingColor;
        pointerIconDefault = new AndroidPointerIconType(1000);
        new AndroidPointerIconType(1007);
        pointerIconText = new AndroidPointerIconType(1008);
        pointerIconHand = new AndroidPointerIconType(1002);
        emptyEntries = new LongObjectMap(0, new long[0], new Object[0]);
        pointerIconHandwriting = new AndroidPointerIconType(1022);
    }

    /**
     * Parses a cookie-style date from input[0, end) into epoch milliseconds in UTC. Tokens are
     * runs of non-delimiter characters. Each token is tried as a time, then a day of month, then a
     * month, then a year. Each field takes its value from the first token that matches its
     * pattern, and later matches for a field already filled are ignored.
     */
    public static long parseDate(int end, String input) {

        // With invert false, indexOfNextDelimiter skips delimiter characters, so position lands on
        // the first character of the first token, or on end if there is none.
        int position = indexOfNextDelimiter(input, 0, end, false);

        // One Matcher is reused for every token, and region and usePattern swap its range and
        // pattern for each attempt.
        Matcher matcher = CookieDatePatterns.TIME_PATTERN.matcher(input);

        // A value of -1 marks a field not yet found, and any field still at -1 after the loop
        // fails its range check below.
        int year = -1;

        int hour = -1;

        int dayOfMonth = -1;

        int month = -1;

        int minute = -1;

        int second = -1;

        int tokenEnd;

        for (; position < end; position = indexOfNextDelimiter(input, tokenEnd, end, false)) {

            // tokenEnd is the first delimiter after the token start, or end. The search can begin
            // at position + 1 because position already holds a token character.
            tokenEnd = indexOfNextDelimiter(input, position + 1, end, true);

            // The region limits matches() to this token alone, so a pattern has to match the whole
            // token, not a part of it.
            matcher.region(position, tokenEnd);

            token:
            {
                // The hour == -1 guard lets only the first time-like token count, and hour, minute
                // and second are filled together from groups 1 to 3.
                if (hour == -1 && matcher.usePattern(CookieDatePatterns.TIME_PATTERN).matches()) {

                    hour = Integer.parseInt(matcher.group(1));

                    minute = Integer.parseInt(matcher.group(2));

                    second = Integer.parseInt(matcher.group(3));
                } else if (dayOfMonth == -1 && matcher.usePattern(CookieDatePatterns.DAY_OF_MONTH_PATTERN).matches()) {

                    dayOfMonth = Integer.parseInt(matcher.group(1));
                } else {

                    // When the month is already set, or the month pattern fails, the token falls
                    // through to the year test.
                    if (month == -1) {

                        Pattern monthPattern = CookieDatePatterns.MONTH_PATTERN;

                        if (matcher.usePattern(monthPattern).matches()) {

                            String monthName = matcher.group(1).toLowerCase(Locale.US);

                            // month names sit four characters apart in the pattern text
                            month = StringsKt.indexOf(monthPattern.pattern(), monthName, 0, false) / 4;

                            // Breaking out of the labelled block keeps a month token from also
                            // being tried as a year.
                            break token;
                        }
                    }

                    if (year == -1 && matcher.usePattern(CookieDatePatterns.YEAR_PATTERN).matches()) {

                        year = Integer.parseInt(matcher.group(1));
                    }
                }
            }

            // This skips the delimiter at tokenEnd before looking for the next token. At the last
            // token tokenEnd becomes end + 1, the search returns end at once, and the loop stops.
            tokenEnd++;
        }

        // two-digit years
        if (70 <= year && year < 100) {

            // Years 70 to 99 become 1970 to 1999, so 95 gives 1995.
            year += 1900;
        }

        if (year >= 0 && year < 70) {

            // Years 0 to 69 become 2000 to 2069, so 21 gives 2021. A four-digit year such as 1995
            // passes both adjustments unchanged.
            year += 2000;
        }

        // After adjustment the year has to be at least 1601. A year that was never found stays at
        // -1 and fails here.
        if (year >= 1601) {

            if (month != -1) {

                // The checks run in the order year, month, day (1 to 31), hour (0 to 23), minute
                // (0 to 59) and second (0 to 59). Day 31 passes this check even for months that do
                // not have it.
                if (1 <= dayOfMonth && dayOfMonth < 32) {

                    if (hour >= 0 && hour < 24) {

                        if (minute >= 0 && minute < 60) {

                            if (second >= 0 && second < 60) {

                                Calendar calendar = new GregorianCalendar(TimeZones.UTC);

                                // With leniency off, getTimeInMillis rejects impossible
                                // combinations such as February 30 with an
                                // IllegalArgumentException instead of rolling them over into the
                                // next month.
                                calendar.setLenient(false);

                                // The fields set are Calendar.YEAR, MONTH (zero-based, hence month
                                // - 1), DAY_OF_MONTH, HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
                                // The milliseconds are cleared so the result is a whole second.
                                calendar.set(1, year);

                                calendar.set(2, month - 1);

                                calendar.set(5, dayOfMonth);

                                calendar.set(11, hour);

                                calendar.set(12, minute);

                                calendar.set(13, second);

                                calendar.set(14, 0);

                                return calendar.getTimeInMillis();
                            }

                            // Each failing range check reports "Failed requirement." through ThrowHelpers.throwIllegalArgument
                            // and returns 0. So 0 is also the result for input with no usable
                            // date.
                            ThrowHelpers.throwIllegalArgument("Failed requirement.");

                            return 0L;
                        }

                        ThrowHelpers.throwIllegalArgument("Failed requirement.");

                        return 0L;
                    }

                    ThrowHelpers.throwIllegalArgument("Failed requirement.");

                    return 0L;
                }

                ThrowHelpers.throwIllegalArgument("Failed requirement.");

                return 0L;
            }

            ThrowHelpers.throwIllegalArgument("Failed requirement.");

            return 0L;
        }

        ThrowHelpers.throwIllegalArgument("Failed requirement.");

        return 0L;
    }

    /**
     * A CompletedExceptionally becomes a Kotlin Result failure carrying its cause. Any other
     * object, null included, is returned unchanged.
     */
    public static final Object unwrapValue(Object obj) {

        return obj instanceof CompletedExceptionally ? ResultKt.createFailure(((CompletedExceptionally) obj).cause) : obj;
    }

    /**
     * Trims each argument, and an empty base URL or model falls back to the provider's default. The
     * checks run key, then base URL, then model, so only the first missing value is reported.
     */
    public static final Object createApiClient(AiProvider config, String baseUrl, String apiKey, String model) {

        String trimmedKey = StringsKt.trim(apiKey).toString();

        if (trimmedKey.length() == 0) {

            return new ResultFailure(new IncompleteCloudAiConfigException(MissingCloudAiSetting.MISSING_API_KEY));
        }

        String resolvedBaseUrl = StringsKt.trim(baseUrl).toString();

        if (resolvedBaseUrl.length() == 0) {

            // An empty trimmed value falls back to config.defaultBaseUrl, which is then used as it
            // is, without trimming.
            resolvedBaseUrl = config.defaultBaseUrl;
        }

        if (resolvedBaseUrl.length() == 0) {

            return new ResultFailure(new IncompleteCloudAiConfigException(MissingCloudAiSetting.MISSING_BASE_URL));
        }

        String resolvedModel = StringsKt.trim(model).toString();

        if (resolvedModel.length() == 0) {

            // An empty trimmed model falls back to config.defaultModel in the same way, again
            // without trimming.
            resolvedModel = config.defaultModel;
        }

        if (resolvedModel.length() == 0) {

            return new ResultFailure(new IncompleteCloudAiConfigException(MissingCloudAiSetting.MISSING_MODEL));
        }

        // Returns either a CloudAiConfig or a ResultFailure, typed as Object. A slash is appended
        // when the URL lacks one, so a base URL ending in v1 becomes v1/ and one already ending in
        // / is kept.
        return new CloudAiConfig(!resolvedBaseUrl.endsWith("/") ? resolvedBaseUrl.concat("/") : resolvedBaseUrl, trimmedKey, resolvedModel);
    }

    /**
     * Appends two things to target in this order: a clip whose shape depends on orientation, then
     * a ScrollableElement built from the remaining arguments with false as its last flag.
     */
    public static final Modifier applyScrollableModifier(Modifier target, ScrollableState scrollState, Orientation orientation, OverscrollEffect overscrollEffect, boolean reverseDirection, FlingBehavior flingBehavior, MutableInteractionSource interactionSource, BringIntoViewSpec bringIntoViewSpec) {

        ModifierChain modifier = ModifierCompanion.Default;

        return target.then(orientation == Orientation.Vertical ? ClipKt.clip(modifier, ScrollableClipShapes.Vertical) : ClipKt.clip(modifier, ScrollableClipShapes.Horizontal)).then(new ScrollableElement(overscrollEffect, bringIntoViewSpec, flingBehavior, interactionSource, orientation, scrollState, reverseDirection, false));
    }

    /**
     * Returns the index of an entry in table.directory equal to index + 1 or, when none matches, the
     * position where index + 1 would be inserted. With directory = [3, 7, 10], both index 6 and index 4
     * give 1. Only the first table.segments.length entries of directory are searched.
     */
    public static final int binarySearchIndex(SegmentedByteString table, int index) {

        int[] offsets = table.directory;

        // The search looks for index + 1, so an exact hit means directory holds index + 1 at that
        // position.
        int target = index + 1;

        int high = table.segments.length - 1;

        int low = 0;

        int mid;

        while (true) {

            if (low > high) {

                // When the value is not found, mid encodes the insertion point low as -low - 1,
                // and ~mid at the end turns it back into low.
                mid = -low - 1;

                break;
            }

            // The unsigned shift keeps the midpoint correct even when low + high overflows int.
            mid = (low + high) >>> 1;

            int value = offsets[mid];

            if (value < target) {

                low = mid + 1;

                continue;
            }

            if (value <= target) {

                break;
            }

            high = mid - 1;
        }

        if (mid >= 0) {

            return mid;
        }

        // Tracing index 4 (target 5) on [3, 7, 10]: mid 1 holds 7, which is above 5, so high
        // becomes 0. Mid 0 holds 3, which is below 5, so low becomes 1. The loop then ends with
        // mid -2, and ~(-2) is 1.
        return ~mid;
    }

    /**
     * Returns values whose low six bits are 15 or less unchanged. For larger ids, it either
     * returns ColorConversions.convertToSrgb(value) or lowers the id by one while leaving the
     * upper bits as they are, depending on the id and Build.VERSION.SDK_INT.
     */
    public static final long normalizeEdgeFlags(long value) {

        // lowBits holds the colour space id taken from the low six bits, a value from 0 to 63.
        long lowBits = 0x3fL & value;

        int id = (int) lowBits;

        if (id <= 15) {

            return value;
        }

        if (id == ColorSpaces.Oklab.id) {

            return ColorConversions.convertToSrgb(value);
        }

        // Oklab always goes through ColorConversions.convertToSrgb, Bt2020Hlg and Bt2020Pq do below
        // API 34, and ColorSpaces.x does below API 36.
        if (id != ColorSpaces.Bt2020Hlg.id && id != ColorSpaces.Bt2020Pq.id || Build.VERSION.SDK_INT >= 34) {

            if (id == ColorSpaces.x.id && Build.VERSION.SDK_INT < 36) {

                return ColorConversions.convertToSrgb(value);
            }

            // Every bit above the low six is kept and the id is replaced with id - 1, so id 20
            // becomes 19.
            return value & ~0x3fL | lowBits - 1L;
        }

        return ColorConversions.convertToSrgb(value);
    }

    /**
     * A composable with nine parameter slots: layoutScope, enterTransition, state, the default
     * modifier, null, false, true, false and exitTransition. It lays out a top-start box node.
     * While state.isVisible() it shows TooltipContent, it always emits TooltipLabel, and it then
     * remembers a dispose callback keyed on state.
     */
    public static final void TooltipScaffold(PopupPositionProvider layoutScope, ComposableLambdaImpl enterTransition, TooltipState state, ComposableLambdaImpl exitTransition, ComposerImpl composer, int changed) {

        composer.startRestartGroup(-1221877520);

        int dirty;

        // Each parameter has a three-bit slot in changed, and its low two bits are tested with
        // masks 6, 0x30, 0x180 and so on, shifting by three each time. A slot the caller already
        // set is kept. An empty slot becomes 4 when the composer reports a change and 2 otherwise.
        if ((changed & 6) == 0) {

            dirty = (composer.changed(layoutScope) ? 4 : 2) | changed;
        } else {

            dirty = changed;
        }

        if ((changed & 0x30) == 0) {

            dirty |= composer.changedInstance(enterTransition) ? 32 : 16;
        }

        if ((changed & 0x180) == 0) {

            // When bit 0x200 of changed is set, the state slot is checked with
            // composer.changedInstance instead of composer.changed.
            dirty |= ((changed & 0x200) == 0 ? composer.changed(state) : composer.changedInstance(state)) ? 256 : 128;
        }

        ModifierChain modifier = ModifierCompanion.Default;

        if ((changed & 0xc00) == 0) {

            dirty |= composer.changed(modifier) ? 2048 : 1024;
        }

        // The null, false, true and false slots track fixed arguments that are passed on to
        // TooltipContent and TooltipLabel, so they still count in the skip test below.
        if ((changed & 0x6000) == 0) {

            dirty |= composer.changedInstance(null) ? 16384 : 8192;
        }

        if ((changed & 0x30000) == 0) {

            dirty |= composer.changed(false) ? 131072 : 65536;
        }

        if ((0x180000 & changed) == 0) {

            dirty |= composer.changed(true) ? 1048576 : 524288;
        }

        if ((0xc00000 & changed) == 0) {

            dirty |= composer.changed(false) ? 8388608 : 4194304;
        }

        // exitTransition is the ninth slot, checked under mask 0x6000000.
        int flags = (0x6000000 & changed) == 0 ? dirty | (composer.changedInstance(exitTransition) ? 67108864 : 33554432) : dirty;

        // 0x2492493 keeps bit 0 and the 2 bit of all nine slots. The second argument is false only
        // when every slot has that bit and bit 0 is clear; in that case composer.skipToGroupEnd()
        // runs instead of the body.
        if (composer.shouldExecute(flags & 1, (0x2492493 & flags) != 38347922)) {

            // scopeValue and visibleValue come from two rememberedValue calls in a row, so these reads
            // and their updateRememberedValue writes must stay in this order. Composer.Empty is the
            // value of a slot not yet written.
            Object scopeValue = composer.rememberedValue();

            EmptyValue empty = Composer.Empty;

            if (scopeValue == empty) {

                // The scope is created only on the first composition at this position; later
                // passes reuse the remembered one.
                scopeValue = createSnapshotHolder(composer);

                composer.updateRememberedValue(scopeValue);
            }

            CoroutineScope snapshotStateScope = (CoroutineScope) scopeValue;

            Object visibleValue = composer.rememberedValue();

            if (visibleValue == empty) {

                // The flag starts false, and the same MutableState is handed to both
                // TooltipContent and TooltipLabel as tooltipState.
                visibleValue = Remember.mutableStateOf(Boolean.FALSE);

                composer.updateRememberedValue(visibleValue);
            }

            MutableState tooltipState = (MutableState) visibleValue;

            MeasurePolicy measurePolicy = BoxMeasurePolicies.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false);

            int compositeKey = CompositeKeys.currentKeyHash(composer);

            CompositionLocalMap localMap = composer.currentCompositionLocalMap();

            Modifier materialized = ComposedModifiers.materializeModifier(composer, modifier);

            ComposeUiNode.Companion.getClass();

            composer.Z();

            if (composer.S) {

                composer.k(ComposeUiNode.Constructor);
            } else {

                composer.j0();
            }

            Updater.set(ComposeUiNode.SetMeasurePolicy, composer, measurePolicy);

            Updater.set(ComposeUiNode.SetResolvedCompositionLocals, composer, localMap);

            Function2 setCompositeKey = ComposeUiNode.SetCompositeKeyHash;

            // The key hash is written only while inserting or when the remembered value differs
            // from compositeKey.
            if (composer.S || !Intrinsics.areEqual(composer.rememberedValue(), compositeKey)) {

                Updater.updateCompositeKeyHash(compositeKey, composer, compositeKey, setCompositeKey);
            }

            Updater.set(ComposeUiNode.SetModifier, composer, materialized);

            // The two branches open replace groups with different keys, so toggling visibility
            // swaps the group instead of reusing the content's slots. The else group is left empty
            // on purpose.
            if (state.isVisible()) {

                composer.startReplaceGroup(-1891243071);

                // Each term moves one caller slot to the callee's slot for the same argument:
                // layoutScope stays in slot 0, state moves from slot 2 to 1, the null argument
                // from 4 to 2, and enterTransition from 1 to 6. The constant 0x30000 presets the
                // tooltipState slot, so TooltipContent skips its own change check for it.
                TooltipContent(layoutScope, state, snapshotStateScope, false, tooltipState, enterTransition, composer,
                        flags & 0xe | 0x30000 | flags >> 3 & 0x70 | flags >> 6 & 0x380 | flags << 15 & 0x380000);

                composer.end(false);
            } else {

                composer.startReplaceGroup(-1890863476);

                composer.end(false);
            }

            // The packing moves the true slot from 6 to 0, state from 2 to 1, false from 7 to 3,
            // the modifier from 3 to 4, and exitTransition from 8 to 5. The constant 0x180 presets
            // the tooltipState slot.
            TooltipLabel(state, tooltipState, exitTransition, composer,
                    flags >> 18 & 0xe | 0x180 | flags >> 3 & 0x70 | flags >> 12 & 0x1c00 | 0xe000 & flags << 3 | flags >> 9 & 0x70000);

            composer.end(true);

            // A 4 in the state slot, or bit 0x200 with composer.changedInstance(state) true, rebuilds
            // the stored callback.
            boolean stateChanged = (flags & 0x380) == 256 || (flags & 0x200) != 0 && composer.changedInstance(state);

            Object callback = composer.rememberedValue();

            if (stateChanged || callback == empty) {

                callback = new TooltipDismissOnDispose(state, (byte) 12);

                composer.updateRememberedValue(callback);
            }

            // rememberCallbackState keys on state again, and it builds its DisposableEffectImpl
            // from the callback remembered just above.
            rememberCallbackState(state, (Function1) callback, composer);
        } else {

            composer.skipToGroupEnd();
        }

        RecomposeScopeImpl scope = composer.r();

        if (scope != null) {

            // The restart block keeps the original changed rather than flags, so a restart repeats
            // the same slot checks.
            scope.block = new TooltipScaffoldRestart(layoutScope, enterTransition, state, exitTransition, changed);
        }
    }

    /**
     * Draws callback behind a Spacer whose size comes from modifier.
     */
    public static final void DecorateContent(Modifier modifier, Function1 callback, ComposerImpl composer, int changed) {

        composer.startRestartGroup(-932836462);

        // The callback slot is always recomputed with changedInstance, even when the caller has
        // already set that slot.
        int dirty = ((changed & 6) == 0 ? (composer.changed(modifier) ? 4 : 2) | changed : changed) | (composer.changedInstance(callback) ? 32 : 16);

        // The mask 0x13 covers bit 0 and the 2 bits of both slots. A value of 18 means both are
        // unchanged and bit 0 is clear, which skips drawing.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {

            SpacerKt.Spacer(composer, ModifierExtensions.drawBehind(modifier, callback));
        } else {

            composer.skipToGroupEnd();
        }

        RecomposeScopeImpl scope = composer.r();

        if (scope != null) {

            scope.block = new DecorateContentRestart(modifier, callback, changed, (byte) 0);
        }
    }

    /**
     * Stores a new DisposableEffectImpl when composer.changed(key) is true or nothing is stored
     * yet. Otherwise the stored one is kept, even if callback is a different object.
     */
    public static final void rememberCallbackState(Object key, Function1 callback, ComposerImpl composer) {

        // The key's slot is read before the remembered value. Swapping these two reads would make
        // each one read the other's stored value on later passes.
        boolean keyChanged = composer.changed(key);

        Object cached = composer.rememberedValue();

        if (keyChanged || cached == Composer.Empty) {

            cached = new DisposableEffectImpl(callback);

            composer.updateRememberedValue(cached);
        }
    }

    /**
     * Works like rememberCallbackState with two keys. The non-short-circuit | makes both changed
     * calls run on every pass, so the number of slots read stays fixed.
     */
    public static final void rememberTwoKeyCallback(Object key, Object key2, Function1 callback, ComposerImpl composer) {

        boolean keysChanged = composer.changed(key) | composer.changed(key2);

        Object cached = composer.rememberedValue();

        if (keysChanged || cached == Composer.Empty) {

            cached = new DisposableEffectImpl(callback);

            composer.updateRememberedValue(cached);
        }
    }

    public static final void rememberArrayKeyCallback(Object[] keys, Function1 callback, ComposerImpl composer) {

        Object[] copy = Arrays.copyOf(keys, keys.length);

        // The key count is compared first, so a call with a different number of keys invalidates
        // even when its leading keys match. Using |= keeps every key's slot read on every pass.
        boolean keysChanged = composer.changed(copy.length);

        for (Object key : copy) {

            keysChanged |= composer.changed(key);
        }

        Object cached = composer.rememberedValue();

        if (!keysChanged && cached != Composer.Empty) {

            return;
        }

        composer.updateRememberedValue(new DisposableEffectImpl(callback));
    }

    /**
     * Remembers a LaunchedEffectImpl that runs block in the composer's applyCoroutineContext. A
     * changed key replaces it with a new instance.
     */
    public static final void rememberScopedState(Function2 block, ComposerImpl composer, Object key) {

        CoroutineContext scopeContext = composer.applyCoroutineContext;

        boolean keyChanged = composer.changed(key);

        Object cached = composer.rememberedValue();

        if (keyChanged || cached == Composer.Empty) {

            cached = new LaunchedEffectImpl(scopeContext, block);

            composer.updateRememberedValue(cached);
        }
    }

    /**
     * The two-key form of rememberScopedState, with the same rule that both changed calls always
     * run.
     */
    public static final void rememberTwoKeyScopedState(Object key, Object key2, Function2 block, ComposerImpl composer) {

        CoroutineContext scopeContext = composer.applyCoroutineContext;

        boolean keysChanged = composer.changed(key) | composer.changed(key2);

        Object cached = composer.rememberedValue();

        if (keysChanged || cached == Composer.Empty) {

            cached = new LaunchedEffectImpl(scopeContext, block);

            composer.updateRememberedValue(cached);
        }
    }

    public static final AndroidPaint createPaint() {

        // Paint flags 7 combine ANTI_ALIAS_FLAG, FILTER_BITMAP_FLAG and DITHER_FLAG.
        return new AndroidPaint(new Paint(7));
    }

    public static final void applyStyle(Function0 block, ComposerImpl composer) {

        // Adds a SideEffect operation to the composer's change list and stores block as that
        // operation's first object argument. The block itself is not invoked here.
        Operations applier = composer.changeListWriter.changeList.operations;

        applier.push(Operations.SideEffect);

        Operations.setObject(applier, 0, block);
    }

    /**
     * A composable with seven parameter slots: layoutScope, state, null, scope, shouldTrap,
     * tooltipState and enterTransition. It shows a Popup placed by layoutScope, and its content is
     * a remembered composable lambda built from the tooltip description and enterTransition.
     */
    public static final void TooltipContent(PopupPositionProvider layoutScope, TooltipState state, CoroutineScope scope, boolean shouldTrap, MutableState tooltipState, ComposableLambdaImpl enterTransition, ComposerImpl composer, int changed) {

        composer.startRestartGroup(-1413720282);

        int dirty;

        if ((changed & 6) == 0) {

            dirty = (composer.changed(layoutScope) ? 4 : 2) | changed;
        } else {

            dirty = changed;
        }

        if ((changed & 0x30) == 0) {

            // Bit 0x40 makes the state check use changedInstance; it plays the same role as the
            // caller's 0x200 bit, one slot lower.
            dirty |= ((changed & 0x40) == 0 ? composer.changed(state) : composer.changedInstance(state)) ? 32 : 16;
        }

        if ((changed & 0x180) == 0) {

            dirty |= composer.changedInstance(null) ? 256 : 128;
        }

        if ((changed & 0xc00) == 0) {

            dirty |= composer.changedInstance(scope) ? 2048 : 1024;
        }

        if ((changed & 0x6000) == 0) {

            dirty |= composer.changed(shouldTrap) ? 16384 : 8192;
        }

        if ((0x30000 & changed) == 0) {

            dirty |= composer.changed(tooltipState) ? 131072 : 65536;
        }

        if ((0x180000 & changed) == 0) {

            dirty |= composer.changedInstance(enterTransition) ? 1048576 : 524288;
        }

        // As in the other composables, the body is skipped only when all seven slots hold the
        // unchanged value 2 and bit 0 is clear.
        if (composer.shouldExecute(dirty & 1, (0x92493 & dirty) != 599186)) {

            String description = StringResources.get(com.github.jallevo.voclet.R.string.tooltip_description, composer);

            boolean nullKeyChanged = (dirty & 0x380) == 256;

            // onDismiss is rebuilt when any of these holds: the state slot reads changed, the null
            // slot is 4, scope is a new instance, or the tooltipState slot is 4.
            boolean invalid = ((dirty & 0x70) == 32 || (dirty & 0x40) != 0 && composer.changedInstance(state)) | nullKeyChanged | composer.changedInstance(scope) | (0x70000 & dirty) == 131072;

            Object onDismiss = composer.rememberedValue();

            if (invalid || onDismiss == Composer.Empty) {

                onDismiss = new TooltipDismissRequest(state, scope, tooltipState, (byte) 1);

                composer.updateRememberedValue(onDismiss);
            }

            // dirty & 0xe passes layoutScope's slot on to Popup, and 0xc00 presets the slot of its
            // fourth argument.
            PopupKt.Popup(layoutScope, (Function0) onDismiss, new PopupProperties(shouldTrap), ComposableLambdas.rememberComposableLambda(-1287705660, new TooltipPopupContent(description, enterTransition, (byte) 0), composer), composer, dirty & 0xe | 0xc00, 0);
        } else {

            composer.skipToGroupEnd();
        }

        RecomposeScopeImpl restartScope = composer.r();

        if (restartScope != null) {

            restartScope.block = new TooltipContentRestart(layoutScope, state, scope, shouldTrap, tooltipState, enterTransition, changed);
        }
    }

    /**
     * A composable with six parameter slots: the fixed true, state, tooltipState, the fixed false,
     * the default modifier and the content lambda. It builds the anchor modifier from pointer
     * input, long-click semantics with the tooltip_label text, anchor events and anchor bounds,
     * then lays the content out in a top-start box.
     */
    public static final void TooltipLabel(TooltipState state, MutableState tooltipState, ComposableLambdaImpl enterTransition, ComposerImpl composer, int changed) {

        composer.startRestartGroup(1873232064);

        int dirty;

        if ((changed & 6) == 0) {

            dirty = (composer.changed(true) ? 4 : 2) | changed;
        } else {

            dirty = changed;
        }

        if ((changed & 0x30) == 0) {

            dirty |= ((changed & 0x40) == 0 ? composer.changed(state) : composer.changedInstance(state)) ? 32 : 16;
        }

        if ((changed & 0x180) == 0) {

            dirty |= composer.changed(tooltipState) ? 256 : 128;
        }

        if ((changed & 0xc00) == 0) {

            dirty |= composer.changed(false) ? 2048 : 1024;
        }

        ModifierChain modifier = ModifierCompanion.Default;

        if ((changed & 0x6000) == 0) {

            dirty |= composer.changed(modifier) ? 16384 : 8192;
        }

        if ((0x30000 & changed) == 0) {

            dirty |= composer.changedInstance(enterTransition) ? 131072 : 65536;
        }

        if (composer.shouldExecute(dirty & 1, (0x12493 & dirty) != 74898)) {

            Object scopeValue = composer.rememberedValue();

            // This scope is remembered separately from the one in TooltipScaffold, so the two
            // composables hold distinct RememberedCoroutineScope instances.
            if (scopeValue == Composer.Empty) {

                scopeValue = createSnapshotHolder(composer);

                composer.updateRememberedValue(scopeValue);
            }

            CoroutineScope snapshotStateScope = (CoroutineScope) scopeValue;

            String plainText = StringResources.get(com.github.jallevo.voclet.R.string.tooltip_label, composer);

            // Two pointerInput layers both keyed on state, one for each TooltipGestureHandler tag;
            // the second wraps the first.
            Modifier anchored = PointerInputModifiers.pointerInput(PointerInputModifiers.pointerInput(modifier, state, new TooltipGestureHandler(state, (byte) 0)), state, new TooltipGestureHandler(state, (byte) 1));

            TooltipLongClickAction semantics = new TooltipLongClickAction(plainText, snapshotStateScope, state, (byte) 4);

            Modifier anchorModifier = ModifierExtensions.withAnchorBounds(ModifierExtensions.withAnchorEvents(anchored.then(new AppendedSemanticsElement(semantics)), new TooltipAnchorEvents(snapshotStateScope, state, (byte) 8)), new TooltipAnchorBounds(state, tooltipState, (byte) 3));

            MeasurePolicy measurePolicy = BoxMeasurePolicies.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false);

            int compositeKey = CompositeKeys.currentKeyHash(composer);

            CompositionLocalMap localMap = composer.currentCompositionLocalMap();

            Modifier materialized = ComposedModifiers.materializeModifier(composer, anchorModifier);

            ComposeUiNode.Companion.getClass();

            composer.Z();

            if (composer.S) {

                composer.k(ComposeUiNode.Constructor);
            } else {

                composer.j0();
            }

            Updater.set(ComposeUiNode.SetMeasurePolicy, composer, measurePolicy);

            Updater.set(ComposeUiNode.SetResolvedCompositionLocals, composer, localMap);

            Function2 setCompositeKey = ComposeUiNode.SetCompositeKeyHash;

            if (composer.S || !Intrinsics.areEqual(composer.rememberedValue(), compositeKey)) {

                Updater.updateCompositeKeyHash(compositeKey, composer, compositeKey, setCompositeKey);
            }

            Updater.set(ComposeUiNode.SetModifier, composer, materialized);

            // dirty >> 15 & 0xe moves the content lambda's slot, bits 15 to 17, down to slot 0 for
            // invokeContent.
            ContentHelpers.invokeContent(dirty >> 15 & 0xe, enterTransition, composer, true);
        } else {

            composer.skipToGroupEnd();
        }

        RecomposeScopeImpl restartScope = composer.r();

        if (restartScope != null) {

            restartScope.block = new TooltipLabelRestart(state, tooltipState, enterTransition, changed);
        }
    }

    /**
     * Converts key/value pairs into a Bundle sized to the number of pairs, picking the typed put
     * method from the value's runtime class. Each key is cast to String.
     */
    public static final Bundle bundleOf(Pair... pairs) {

        Bundle bundle = new Bundle(pairs.length);

        for (Pair pair : pairs) {

            String key = (String) pair.getFirst();

            Object value = pair.getSecond();

            if (value == null) {

                // A null value is stored through putString, whatever type the caller meant.
                bundle.putString(key, null);
            } else if (value instanceof Boolean) {

                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Byte) {

                bundle.putByte(key, ((Number) value).byteValue());
            } else if (value instanceof Character) {

                bundle.putChar(key, (Character) value);
            } else if (value instanceof Double) {

                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Float) {

                bundle.putFloat(key, ((Number) value).floatValue());
            } else if (value instanceof Integer) {

                bundle.putInt(key, ((Number) value).intValue());
            } else if (value instanceof Long) {

                bundle.putLong(key, ((Number) value).longValue());
            } else if (value instanceof Short) {

                bundle.putShort(key, ((Number) value).shortValue());
            } else if (value instanceof Bundle) {

                // Bundle is tested before Parcelable, which it also implements, so a nested bundle
                // goes through putBundle.
                bundle.putBundle(key, (Bundle) value);
            } else if (value instanceof CharSequence) {

                // String is both a CharSequence and Serializable, and because this branch comes
                // first, strings are stored with putCharSequence.
                bundle.putCharSequence(key, (CharSequence) value);
            } else if (value instanceof Parcelable) {

                bundle.putParcelable(key, (Parcelable) value);
            } else if (value instanceof boolean[]) {

                bundle.putBooleanArray(key, (boolean[]) value);
            } else if (value instanceof byte[]) {

                bundle.putByteArray(key, (byte[]) value);
            } else if (value instanceof char[]) {

                bundle.putCharArray(key, (char[]) value);
            } else if (value instanceof double[]) {

                bundle.putDoubleArray(key, (double[]) value);
            } else if (value instanceof float[]) {

                bundle.putFloatArray(key, (float[]) value);
            } else if (value instanceof int[]) {

                bundle.putIntArray(key, (int[]) value);
            } else if (value instanceof long[]) {

                bundle.putLongArray(key, (long[]) value);
            } else if (value instanceof short[]) {

                bundle.putShortArray(key, (short[]) value);
            } else if (value instanceof Object[]) {

                // Object arrays are handled before the plain Serializable branch because every
                // array is Serializable. The array's element type chooses the put method.
                Class<?> componentType = value.getClass().getComponentType();

                if (Parcelable.class.isAssignableFrom(componentType)) {

                    bundle.putParcelableArray(key, (Parcelable[]) value);
                } else if (String.class.isAssignableFrom(componentType)) {

                    // String[] is checked before CharSequence[] because String implements
                    // CharSequence.
                    bundle.putStringArray(key, (String[]) value);
                } else if (CharSequence.class.isAssignableFrom(componentType)) {

                    bundle.putCharSequenceArray(key, (CharSequence[]) value);
                } else {

                    if (!Serializable.class.isAssignableFrom(componentType)) {

                        // An unsupported type is reported through ThrowHelpers.throwIllegalArgument, and the method returns null
                        // rather than a partly filled Bundle.
                        ThrowHelpers.throwIllegalArgument("Illegal value array type ", componentType.getCanonicalName(), " for key \"", key, 34);

                        return null;
                    }

                    bundle.putSerializable(key, (Serializable) value);
                }
            } else if (value instanceof Serializable) {

                bundle.putSerializable(key, (Serializable) value);
            } else if (value instanceof IBinder) {

                bundle.putBinder(key, (IBinder) value);
            } else if (value instanceof Size) {

                bundle.putSize(key, (Size) value);
            } else {

                if (!(value instanceof SizeF)) {

                    ThrowHelpers.throwIllegalArgument("Illegal value type ", value.getClass().getCanonicalName(), " for key \"", key, 34);

                    return null;
                }

                bundle.putSizeF(key, (SizeF) value);
            }
        }

        // A repeated key keeps only its last value, since each put replaces any earlier entry with
        // the same key.
        return bundle;
    }

    /**
     * x is the origin plus dragOffset.column steps of layout.cellWidth plus particle.jitterX. With
     * origin 16, step 150, column 2 and jitter 5, this gives 321. y is built the same way from
     * dragOffset.row, layout.cellHeight and particle.jitterY.
     */
    public static final CardOffset computeItemOffset(CardInfo particle, CardKey dragOffset, CardLayout layout) {

        float originX = layout.originX;

        float x = dragOffset.column * layout.cellWidth + originX + particle.jitterX;

        float originY = layout.originY;

        float y = dragOffset.row * layout.cellHeight + originY + particle.jitterY;

        float rotation = particle.rotation;

        // The rotation is copied unchanged from particle.
        return new CardOffset(x, y, rotation);
    }

    /**
     * Picks a grid for 140 by 80 cards inside a 16-unit margin on each side, then centres it. A
     * candidate needs 4 to 14 cells and padding of 8 to 60 per side. Example: 400 by 300 gives an
     * inner area of 368 by 268, with at most 2 columns and 2 rows. Only 2 by 2 passes (cells 184
     * by 134, padding 22 and 27), and the origin comes out at 16, 16.
     */
    public static final CardLayout computeGridLayout(float totalWidth, float totalHeight) {

        float width = totalWidth - 32.0F;

        float height = totalHeight - 32.0F;

        // 156 is the card width 140 plus the minimum padding of 8 on each side, so it is the
        // narrowest cell allowed. At least one column is always tried.
        int maxColumns = (int) (width / 156.0F);

        if (maxColumns < 1) {

            maxColumns = 1;
        }

        // 96 is 80 plus twice 8. The truncated count is kept separately from maxRows because the
        // fallback below uses it.
        int fittingRows = (int) (height / 96.0F);

        int maxRows;

        if (fittingRows < 1) {

            maxRows = 1;
        } else {

            maxRows = fittingRows;
        }

        ArrayList candidates = new ArrayList<>();

        if (1 <= maxColumns) {

            int columns = 1;

            while (true) {

                if (1 <= maxRows) {

                    int rows = 1;

                    while (true) {

                        int cells = columns * rows;

                        // Cell counts above 14 are capped, so larger grids compete as 14-cell
                        // layouts. Grids with fewer than 4 cells are never candidates.
                        if (cells > 14) {

                            cells = 14;
                        }

                        if (cells >= 4) {

                            float cellWidth = width / columns;

                            float cellHeight = height / rows;

                            float paddingX = (cellWidth - 140.0F) / 2.0F;

                            float paddingY = (cellHeight - 80.0F) / 2.0F;

                            // A single-column layout accepts padding from 8 upward, but a layout
                            // with two or more columns needs at least 10 on both axes.
                            if (Float.compare(paddingX, 8.0F) >= 0 && Float.compare(paddingX, 60.0F) <= 0 && Float.compare(paddingY, 8.0F) >= 0
                                    && Float.compare(paddingY, 60.0F) <= 0 && (columns < 2 || !(paddingX < 10.0F) && !(paddingY < 10.0F))) {

                                candidates.add(new GridCandidate(columns, rows, cellWidth, cellHeight, paddingX, paddingY, cells));
                            }
                        }

                        if (rows == maxRows) {

                            break;
                        }

                        rows++;
                    }
                }

                if (columns == maxColumns) {

                    break;
                }

                columns++;
            }
        }

        GridCandidateComparator baseComparator = new GridCandidateComparator();

        SortComparator scoreComparator = new SortComparator(baseComparator, (byte) 1);

        // Candidates are sorted with GridCandidateComparator wrapped twice in SortComparator, and
        // the first one wins. An empty list gives null here.
        GridCandidate best = (GridCandidate) CollectionsKt.firstOrNull(CollectionsKt.sortedWith(candidates, new SortComparator(scoreComparator, (byte) 0)));

        // no layout met the padding limits: fall back to one or two columns
        if (best == null) {

            int columns;

            // 312 is two minimum cells of 156.
            if (Float.compare(width, 312.0F) >= 0) {

                columns = 2;
            } else {

                columns = 1;
            }

            if (fittingRows < 2) {

                // The fallback uses at least 2 rows even when fewer fit, and its cell count is not
                // capped at 14.
                fittingRows = 2;
            }

            float cellWidth = width / columns;

            float cellHeight = height / fittingRows;

            // No padding limit is checked in this path, so the padding can fall outside 8 to 60,
            // even below zero.
            best = new GridCandidate(columns, fittingRows, cellWidth, cellHeight, (cellWidth - 140.0F) / 2.0F, (cellHeight - 80.0F) / 2.0F, columns * fittingRows);
        }

        float cellWidth = best.cellWidth;

        int columns = best.columns;

        float cellHeight = best.cellHeight;

        int rows = best.rows;

        // Each origin centres the grid inside the inner area and adds back the 16-unit margin.
        // Because cellWidth is width / columns and cellHeight is height / rows, both origins come
        // to about 16 on every path.
        return new CardLayout((width - columns * cellWidth) / 2.0F + 16.0F, (height - rows * cellHeight) / 2.0F + 16.0F, cellWidth, cellHeight, columns, rows);
    }

    /**
     * An Integer.MAX_VALUE maximum in the scroll direction is reported through ThrowHelpers.throwIllegalState.
     */
    public static final void checkScrollConstraints(long constraints, Orientation orientation) {

        if (orientation == Orientation.Vertical) {

            if (PackedConstraints.maxHeight(constraints) == Integer.MAX_VALUE) {

                ThrowHelpers.throwIllegalState("Vertically scrollable component was measured with an infinity maximum height constraints, which is disallowed. One of the common reasons is nesting layouts like LazyColumn and Column(Modifier.verticalScroll()). If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyColumn scope. There could be other reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to remove the source of infinite constraints in the hierarchy above the scrolling container.");

                return;
            }
        } else if (PackedConstraints.maxWidth(constraints) == Integer.MAX_VALUE) {

            // Any orientation other than Vertical is checked against maxWidth.
            ThrowHelpers.throwIllegalState("Horizontally scrollable component was measured with an infinity maximum width constraints, which is disallowed. One of the common reasons is nesting layouts like LazyRow and Row(Modifier.horizontalScroll()). If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyRow scope. There could be other reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to remove the source of infinite constraints in the hierarchy above the scrolling container.");

            return;
        }
    }

    /**
     * The edges are inclusive, so a point lying on any border counts as inside. A NaN coordinate
     * fails every comparison and gives false.
     */
    public static final boolean containsPoint(Rect bounds, float x, float y) {

        float left = bounds.left;

        if (x <= bounds.right && left <= x) {

            float top = bounds.top;

            if (y <= bounds.bottom && top <= y) {

                return true;
            }
        }

        return false;
    }

    /**
     * Returns a new RememberedCoroutineScope on the composer's applyCoroutineContext. The tooltip
     * composables remember the result, so one scope lives at each call site.
     */
    public static final CoroutineScope createSnapshotHolder(ComposerImpl composer) {

        CoroutineContext scopeContext = composer.applyCoroutineContext;

        return new RememberedCoroutineScope(scopeContext);
    }

    /**
     * Scans input from position up to end. Token characters are digits, ASCII letters, ':',
     * control characters other than tab, and characters from 0x7f upward; everything else, such as
     * tab, space and most punctuation, is a delimiter. With invert false it returns the first
     * token character, with invert true the first delimiter, and end when neither is found.
     */
    public static int indexOfNextDelimiter(String input, int position, int end, boolean invert) {

        for (; position < end; position++) {

            char charAt = input.charAt(position);

            if ((charAt < ' ' && charAt != '\t' || charAt >= '\u007f' || '0' <= charAt && charAt < ':'
                    || 'a' <= charAt && charAt < '{' || 'A' <= charAt && charAt < '[' || charAt == ':') == !invert) {

                return position;
            }
        }

        return end;
    }

    /**
     * Walks the segment chain from start and returns the first segment whose id is at least id
     * and that is not removed. When the chain runs out, it appends a segment whose id is one greater
     * than its predecessor's. It returns CLOSED_TOKEN as soon as a link holds it.
     */
    public static final Object findSegment(Segment start, long id, Function2 createNext) {

        while (true) {

            Segment segment = start;

            while (true) {

                if (segment.id >= id && !segment.isRemoved()) {

                    return segment;
                }

                // The next link is read with a volatile load, so a segment that another thread has
                // linked is seen here.
                Object next = UnsafeHolder.UNSAFE.getObjectVolatile(segment, ConcurrentLinkedListNode.NEXT_OFFSET);

                Symbol closed = CLOSED_TOKEN;

                if (next == closed) {

                    return closed;
                }

                // A non-null next breaks out to the outer loop, which restarts the scan from that
                // segment.
                start = (Segment) next;

                if (start != null) {

                    break;
                }

                // createNext receives the id one past the current tail, together with the tail
                // itself.
                Segment created = (Segment) createNext.invoke(segment.id + 1L, segment);

                Unsafe unsafe;

                long offset;

                // link the new segment unless another thread already did
                do {

                    unsafe = UnsafeHolder.UNSAFE;

                    offset = ConcurrentLinkedListNode.NEXT_OFFSET;

                    // If the swap fails because another thread linked a segment first, the
                    // do-while condition sees a non-null link and exits, and the inner loop then
                    // re-reads that link.
                    if (unsafe.compareAndSwapObject(segment, offset, null, created)) {

                        // isRemoved() can turn true for segment after the check at the top, so it is
                        // tested again once the new segment is linked.
                        if (segment.isRemoved()) {

                            segment.remove();
                        }

                        // The scan continues from the new segment. If its id is still below id,
                        // another segment is appended after it.
                        segment = created;

                        break;
                    }
                } while (unsafe.getObjectVolatile(segment, offset) == null);
            }
        }
    }

    public static final Modifier applyPointerInput(Modifier modifier, PointerInputHandler handler) {

        return modifier.then(new PointerInputElement(handler));
    }

    /**
     * Builds a card for pair and places it at a random spot with a small random tilt.
     */
    public static final CardInfo createWordParticle(CardIdCounter state, WordPair pair, float maxX, float maxY, boolean flag) {

        // The post-increment gives this card the counter's current value and advances the counter
        // for the next card.
        int id = state.next++;

        Random random = Random.Default;

        // Random.nextInt needs a positive bound, so maxX and maxY must be at least 1 after
        // truncation. Positions are whole numbers in [0, maxX) and [0, maxY).
        float x = random.nextInt((int) maxX);

        float y = random.nextInt((int) maxY);

        // The rotation is uniform in [-10, 10); for example, nextFloat 0.25 gives -5.
        float rotation = (random.nextFloat() - 0.5F) * 10.0F * 2.0F;

        return new CardInfo(id, pair, flag, x, y, rotation);
    }

    /**
     * Returns the layout id only when node.getParentData() is a LayoutIdParentData; any other
     * value, null included, gives null.
     */
    public static final Object extractPayload(Measurable node) {

        Object data = node.getParentData();

        LayoutIdParentData layoutIdData;

        if (data instanceof LayoutIdParentData) {

            layoutIdData = (LayoutIdParentData) data;
        } else {

            layoutIdData = null;
        }

        if (layoutIdData != null) {

            return layoutIdData.layoutId;
        }

        return null;
    }

    public static final Paint getNativePaint(AndroidPaint paint) {

        if (paint == null) {

            ThrowHelpers.throwIllegalArgument("Extracting native reference is only supported from androidx.compose.ui.graphics.AndroidPaint instances but received "
                    + kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(paint.getClass()).getSimpleName());
        }

        // Returns the android.graphics.Paint that paint wraps.
        return paint.internalPaint;
    }

    /**
     * Searches map.hashes for hash and compares key against map.array at the same positions, scanning both
     * ways through neighbours with an equal hash. Returns the index found, or a negative value
     * whose complement is the insertion point.
     */
    public static final int indexOfKey(ArraySet map, Object key, int hash) {

        int size = map.size;

        if (size == 0) {

            return -1;
        }

        int index;

        try {

            // The binary search covers the first size hashes. An IndexOutOfBoundsException, which
            // arises when size and hashes disagree, is rethrown as
            // ConcurrentModificationException.
            index = ContainerHelpers.binarySearch(size, hash, map.hashes);
        } catch (IndexOutOfBoundsException exception) {

            throw new ConcurrentModificationException();
        }

        // A negative result from ContainerHelpers.binarySearch is passed back unchanged.
        if (index < 0 || Intrinsics.areEqual(key, map.array[index])) {

            return index;
        }

        int after;

        // Scans forward through the run of equal hashes. When this loop ends, after sits just past
        // that run, which is where a new entry would go.
        for (after = index + 1; after < size && map.hashes[after] == hash; after++) {

            if (Intrinsics.areEqual(key, map.array[after])) {

                return after;
            }
        }

        index--;

        for (; index >= 0 && map.hashes[index] == hash; index--) {

            if (Intrinsics.areEqual(key, map.array[index])) {

                return index;
            }
        }

        // Example: with hashes [5, 7, 7, 9] and a hash-7 key that is absent, the forward scan
        // stops at 3, the backward scan checks the lower neighbours, and ~3 = -4 is returned.
        return ~after;
    }

    /**
     * Takes up to layout.rows * layout.columns pairs, capped at 14 like the cell count in
     * computeGridLayout, removing them from the front of both lists. It stops adding once values
     * is empty, and keys must hold at least as many entries as are taken. A repeated key keeps its
     * first position but gets the later value.
     */
    public static final CardPositions zipIntoMap(ArrayList values, ArrayList keys, CardLayout layout) {

        // 3 columns and 2 rows give 6 pairs, while 4 by 4 gives 16, which is capped to 14.
        int count = layout.rows * layout.columns;

        if (count > 14) {

            count = 14;
        }

        Map map = new LinkedHashMap<>();

        // When values runs out early, the remaining iterations do nothing, so the map can hold
        // fewer than count entries.
        for (int index = 0; index < count; index++) {

            if (!values.isEmpty()) {

                // Java evaluates arguments left to right, so keys.remove(0) runs before
                // values.remove(0), and the two lists are drained in step.
                map.put(keys.remove(0), values.remove(0));
            }
        }

        return new CardPositions(MapsKt.toMap(map));
    }

    /**
     * Appends a TestTagElement carrying tag to modifier.
     */
    public static final Modifier applyTestTag(Modifier modifier, String tag) {

        return modifier.then(new TestTagElement(tag));
    }
}
