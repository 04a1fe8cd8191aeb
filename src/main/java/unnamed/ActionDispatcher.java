/*
 * Packs many unrelated one-argument callbacks into one Function1. The kind byte, fixed at
 * construction, picks a branch of invoke, which casts the argument to the type that branch expects
 * and returns a result or Unit. Branches range from simple predicates and do-nothing handlers to
 * reading Compose composition locals, building an ImageView and loading the single app_settings
 * row from a SQLite database. Every throwable raised in a branch, including a ClassCastException
 * from a wrong argument type, leaves through rethrow unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.github.jallevo.voclet.data.database.AppSettings;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActionDispatcher implements Function1 {
    /**
     * Selects the branch of invoke and never changes afterwards, so one instance always performs
     * the same action.
     */
    public final byte kind;

    public ActionDispatcher(byte b) {
        this.kind = b;
    }

    /**
     * Fixes kind 21, so invoke treats its argument as a SupportSQLiteDatabase and loads the
     * settings row.
     */
    public ActionDispatcher(SettingsDao settingsDao) {
        this.kind = (byte) 21;
    }

    @Override
    public final Object invoke(Object p) {
        // The try covers the whole switch, so a failure in any branch, including a bad cast of p,
        // goes through rethrow.
        try {
            switch (this.kind) {
                case 0: {
                    ItemHolder holder = (ItemHolder) p;
                    // True unless a non-null holder has type 2; a null holder also gives true.
                    return Boolean.valueOf(!(holder != null && holder.type == 2));
                }
                case 1: {
                    Environment environment = (Environment) p;
                    return Unit.INSTANCE;
                }
                case 2: {
                    Environment environment = (Environment) p;
                    return Unit.INSTANCE;
                }
                case 3: {
                    Context context = (Context) p;
                    // getClass throws NullPointerException for a null context before anything else
                    // runs.
                    context.getClass();
                    // Unwraps one level only: a ContextWrapper yields its base context, and any
                    // other context yields null.
                    return context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
                }
                case 4:
                    ((String) p).getClass();
                    return Constants.NO_VALUE;
                case 5: {
                    Operation operation = (Operation) p;
                    return Boolean.TRUE;
                }
                case 6:
                    return ComposeHelper.resolve((ValueProvider) p);
                case 7:
                    return (ValueHolder) p;
                case 8: {
                    CompositionLocalAccessorScope composeHost = (CompositionLocalAccessorScope) p;
                    LocalKey firstKey = AndroidCompositionLocals_androidKt.LocalConfiguration;
                    composeHost.getClass();
                    // Read only for its side effect; the value is not used
                    CompositionLocalReader.currentValueOf(composeHost, firstKey);
                    // The returned Resources come from the context that is current in the
                    // composition at this point.
                    return ((Context) CompositionLocalReader.currentValueOf(composeHost, AndroidCompositionLocals_androidKt.LocalContext)).getResources();
                }
                case 9:
                    return ComposeHelper.resolve((ValueProvider) p);
                case 10:
                    ((Environment) p).set(Keys.PrimaryKey, Unit.INSTANCE);
                    return Unit.INSTANCE;
                case 11:
                    ((Long) p).getClass();
                    return Unit.INSTANCE;
                case 12:
                    ((Environment) p).set(Keys.SecondaryKey, Unit.INSTANCE);
                    return Unit.INSTANCE;
                case 13:
                    ((Long) p).getClass();
                    return Unit.INSTANCE;
                case 14: {
                    ValueReceiver receiver = (ValueReceiver) p;
                    return Unit.INSTANCE;
                }
                case 15: {
                    HostView hostView = (HostView) p;
                    // Posts the runnable to the view's handler instead of running it inline, so it
                    // runs later on that handler's thread.
                    hostView.getHandler().post(new ActionRunnable(hostView.action, (byte) 4));
                    return Unit.INSTANCE;
                }
                case 16: {
                    Environment environment = (Environment) p;
                    return Unit.INSTANCE;
                }
                case 17: {
                    ValueReceiver receiver = (ValueReceiver) p;
                    return Unit.INSTANCE;
                }
                case 18: {
                    View view = (View) p;
                    return Unit.INSTANCE;
                }
                case 19: {
                    Context context = (Context) p;
                    context.getClass();
                    ImageView imageView = new ImageView(context);
                    // A new ImageView is built on every call and scales its content to fit,
                    // centered, inside its bounds.
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    return imageView;
                }
                case 20:
                    // True for every element except ExcludedType instances.
                    return Boolean.valueOf(!(((Element) p) instanceof ExcludedType));
                case 21: {
                    SupportSQLiteDatabase supportSQLiteDatabase = (SupportSQLiteDatabase) p;
                    supportSQLiteDatabase.getClass();
                    // Only the row with id 1 is selected, so all settings are kept in that one
                    // row.
                    Cursor query = supportSQLiteDatabase.query("SELECT * FROM app_settings WHERE id = 1 LIMIT 1");
                    try {
                        // All column indices are resolved before any value is read; a missing
                        // column throws here, and the finally block still closes the cursor.
                        int idIndex = BatchInserter.getColumnIndexOrThrow(query, "id");
                        int themeModeIndex = BatchInserter.getColumnIndexOrThrow(query, "themeMode");
                        int ttsEnabledIndex = BatchInserter.getColumnIndexOrThrow(query, "ttsEnabledByDefault");
                        int ttsOverridesIndex = BatchInserter.getColumnIndexOrThrow(query, "ttsLanguageOverrides");
                        int aiHintShownIndex = BatchInserter.getColumnIndexOrThrow(query, "aiHintShown");
                        int aiProviderIndex = BatchInserter.getColumnIndexOrThrow(query, "aiCloudProvider");
                        int aiBaseUrlIndex = BatchInserter.getColumnIndexOrThrow(query, "aiCloudBaseUrl");
                        int aiModelIndex = BatchInserter.getColumnIndexOrThrow(query, "aiCloudModel");
                        AppSettings appSettings = null;
                        // An empty result leaves appSettings null, and null is what the caller
                        // gets.
                        if (query.moveToFirst()) {
                            // Boolean columns are stored as integers, with any nonzero value
                            // meaning true; theme and provider names go through enum valueOf,
                            // which throws for a name with no matching constant.
                            appSettings = new AppSettings(query.getLong(idIndex), ThemeMode.valueOf(query.getString(themeModeIndex)), ((int) query.getLong(ttsEnabledIndex)) != 0, JsonMaps.parseMap(query.getString(ttsOverridesIndex)), ((int) query.getLong(aiHintShownIndex)) != 0, AiProvider.valueOf(query.getString(aiProviderIndex)), query.getString(aiBaseUrlIndex), query.getString(aiModelIndex));
                        }
                        return appSettings;
                    } finally {
                        query.close();
                    }
                }
                case 22:
                    Databases.execute((Database) p);
                    return Unit.INSTANCE;
                case 23:
                    ((Database) p).close();
                    return Unit.INSTANCE;
                case 24: {
                    Handle handle = (Handle) p;
                    return Unit.INSTANCE;
                }
                case 25:
                    ((Releasable) p).release();
                    return Unit.INSTANCE;
                case 26: {
                    Token token = (Token) p;
                    return Boolean.TRUE;
                }
                case 27: {
                    ValueReceiver receiver = (ValueReceiver) p;
                    return Unit.INSTANCE;
                }
                case 28: {
                    ValueReceiver receiver = (ValueReceiver) p;
                    return Unit.INSTANCE;
                }
                default: {
                    // Handles every kind value not listed above, including any value above 28.
                    CompositionLocalAccessorScope composeHost = (CompositionLocalAccessorScope) p;
                    LocalKey localKey = AndroidCompositionLocals_androidKt.LocalContext;
                    composeHost.getClass();
                    Object colors;
                    // Devices reporting the leanback feature get the TV color preset; all others
                    // get the default spec.
                    if (!((Context) CompositionLocalReader.currentValueOf(composeHost, localKey)).getPackageManager().hasSystemFeature("android.software.leanback")) {
                        Defaults.INSTANCE.getClass();
                        colors = Defaults.DEFAULT_SPEC;
                    } else {
                        colors = LeanbackPresets.leanbackColors;
                    }
                    return colors;
                }
            }
        } catch (Throwable throwable) {
            // Passes on the original throwable, checked or not, without wrapping, so callers see
            // the exact exception the branch raised.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails at runtime; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
