/*
 * Composable content for the settings About section, chosen by kind. Kind 0 draws a section titled
 * from a string resource, and its content is a kind 1 instance wrapped by LambdaFactory.remember.
 * Kind 1 draws one item with an info icon, the app name, a formatted version line and a link icon.
 * The item's click runs an ActionLambda over the navigator.
 */
package unnamed;

import com.github.jallevo.voclet.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class SettingsAboutContent implements Function3 {
    public final byte kind;
    public final ScreenNavigator navigator;

    public SettingsAboutContent(ScreenNavigator navigator, byte kind) {
        this.kind = kind;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ScreenNavigator it = this.navigator;
        Composer composer = (Composer) obj2;
        switch (this.kind) {
            case 0: {
                int changed = (Integer) obj3;
                // When bits 1 and 16 of changed read as exactly 16, the second argument is false
                // and the composer may skip the group.
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    String title = StringLookup.string(R.string.settings_about, composer);
                    SettingsAboutContent settingsAboutContent = new SettingsAboutContent(it, (byte) 1);
                    SettingsWidgets.section(title, null, LambdaFactory.remember(-1855744939, settingsAboutContent, composer), composer, 384, 2);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                int changed = (Integer) obj3;
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    VectorIcon icon = SettingsWidgets.infoIcon();
                    String title = StringLookup.string(R.string.app_name, composer);
                    String version = StringLookup.formatted(R.string.app_version, new Object[]{"1.0"}, composer);
                    VectorIcon trailingIcon = SettingsWidgets.linkIcon();
                    // The click lambda is rebuilt only when the navigator changed or nothing has
                    // been remembered yet; otherwise recomposition reuses the same instance.
                    boolean navigatorChanged = composer.changed(it);
                    Object onClick = composer.rememberedValue();
                    if (navigatorChanged || onClick == Composer.Empty) {
                        onClick = new ActionLambda(it, (byte) 18);
                        composer.updateRememberedValue(onClick);
                    }
                    SettingsWidgets.item(icon, title, version, null, null, trailingIcon, false, (Function0) onClick, composer, 0, 88);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
