/*
 * Picks the dark or light colour scheme from one flag and provides it to everything composed
 * below, along with the default style. Inside that, a full-size box on the scheme's background
 * holds a column with the snackbar host above the navigation host, which starts at home. The AI
 * hint collector comes after the column, with the activity, the snackbar state and the navigator.
 */
package unnamed;

import com.github.jallevo.voclet.MainActivity;

/**
 * The app's root composable: the theme that follows the dark-theme flag, around the navigation host
 * whose graph DispatchFunction kind 10 builds.
 */
public final class ThemeSwitch {
    private ThemeSwitch() {
    }

    public static void render(boolean darkTheme, Composer composer, int changed) {
        ColorScheme scheme = darkTheme ? ColorScheme.DARK : ColorScheme.LIGHT;
        ProvidedValue[] locals = {ColorLocals.LocalColors.provides(scheme), StyleLocals.LocalStyle.provides(ResolvedStyle.DEFAULT)};
        Remember.provide(composer, locals, () -> {
            ModifierChain background = ClickModifiers.background(SizeModifiers.fillMaxSize(ModifierCompanion.Default, 1.0F), scheme.background);
            // The composer's context must be MainActivity, or this cast fails.
            MainActivity activity = (MainActivity) composer.getContext();
            // Remembered, so the same instance survives recomposition.
            ApiClient snackbars = (ApiClient) Remember.remember(composer, ApiClient::new);
            LayoutComposables.Box(background, composer, 1, () -> {
                Navigator navigator = NavHosts.rememberNavigator(composer);
                // The navigator is written to the activity on every composition of the box, so the
                // activity holds the one currently in use.
                activity.navigator = navigator;
                LayoutComposables.Column(SizeModifiers.fillMaxSize(ModifierCompanion.Default, 1.0F), composer, 2, () -> {
                    Snackbars.SnackbarHost(snackbars, composer, 3);
                    NavHosts.NavHost(navigator, "home", new DispatchFunction(navigator, (byte) 10), composer);
                });
                AiHint.collect(composer, activity, snackbars, navigator);
            });
        });
    }
}
