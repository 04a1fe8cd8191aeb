/*
 * Composable body that lays out an optional leading content slot and a main slot, each under its
 * own content color. The enabled flag picks the enabled or disabled color from ContentColors. The
 * leading slot is provided only when content is non-null. Each slot is wrapped by
 * LambdaFactory.remember under a fixed key and handed to LocalProvider.provide, which supplies
 * CONTENT_COLOR to it.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ConditionalContentBlock implements Function2 {
    public final Function1 $content;
    public final ContentColors $colors;
    public final boolean $enabled;
    public final ClickAction $onClick;

    public ConditionalContentBlock(Function1 content, ContentColors colors, boolean enabled, ClickAction onClick) {
        this.$content = content;
        this.$colors = colors;
        this.$enabled = enabled;
        this.$onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // When the low two bits of changed equal 2, the second argument is false and the composer
        // may skip to the end of the group instead of running the body.
        if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            boolean enabled = this.$enabled;
            ContentColors colors = this.$colors;
            Function1 content = this.$content;
            if (content != null) {
                composer.startReplaceGroup(-864613220);
                ProvidableCompositionLocal local = ContentLocals.CONTENT_COLOR;
                long color = enabled ? colors.iconColor : colors.disabledIconColor;
                LocalProvider.provide(local.provides(new ColorValue(color)), LambdaFactory.remember(1241781204, new SingleSlotLambda(content, (byte) 2), composer), composer, 56);
                composer.endGroup(false);
            } else {
                composer.startReplaceGroup(-864293207);
                composer.endGroup(false);
            }
            ProvidableCompositionLocal local = ContentLocals.CONTENT_COLOR;
            long color = enabled ? colors.contentColor : colors.disabledContentColor;
            LocalProvider.provide(local.provides(new ColorValue(color)), LambdaFactory.remember(-893579015, new DoubleSlotLambda(content, this.$onClick, (byte) 2), composer), composer, 56);
            composer.startReplaceGroup(-863072055);
            composer.endGroup(false);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
