/*
 * Draws the icon slot for one option inside a Compose-style composable lambda. When its key equals
 * the selected key it draws an icon chosen by the option's first string; otherwise it emits an
 * empty group. The accepted strings are "all", "hard" and "starred". The "all" vector is built
 * from path commands on first use and cached in a static field, while the other two icons come
 * from getters. Any other string is reported through Errors.invalidValue, and the call then
 * returns null instead of Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DifficultyIcon implements Function2 {
    public final int $key;
    public final int $selectedKey;
    /**
     * Its first element is the string that selects which icon is drawn.
     */
    public final WordListWithPairs $option;

    public DifficultyIcon(int key, int selectedKey, WordListWithPairs wordListWithPairs) {
        this.$key = key;
        this.$selectedKey = selectedKey;
        this.$option = wordListWithPairs;
    }


    @Override
    public Object invoke(Object composer, Object obj) {
        ImageVector icon;
        Composer groupComposer = (Composer) composer;
        // The first flag is the low bit of the second argument, and the second flag is whether its
        // low two bits differ from 2, so 3 gives (1, true) and 2 gives (0, false). When
        // shouldExecute rejects these flags, the whole body is skipped through skipToGroupEnd.
        if (groupComposer.shouldExecute(((Integer) obj) & 1, (((Integer) obj) & 3) != 2)) {
            if (this.$key == this.$selectedKey) {
                // Each branch opens a replace group under its own key and ends it before leaving,
                // so the selected and unselected states have distinct group structure.
                groupComposer.startReplaceGroup(-1001290682);
                String str = (String) this.$option.first;
                // The hash switch only narrows the choice and equals then confirms it, so a string
                // whose hash collides with one of the three still reaches the invalid-value path.
                switch (str.hashCode()) {
                    case 96673:
                        if (str.equals("all")) {
                            // The static field is shared by every instance, so the path below runs
                            // only while the field is null.
                            ImageVector cached = AnimationSpecs.allInclusiveIcon;
                            if (cached == null) {
                                // Build the icon once and cache it for later calls.
                                IconVectorBuilder builder = new IconVectorBuilder("Outlined.AllInclusive", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                                int fillType = PathDefaults.fillType;
                                SolidFill fill = new SolidFill(IconColors.fill);
                                IconPathBuilder path = new IconPathBuilder((byte) 1);
                                path.moveTo(18.6f, 6.62f);
                                path.curveToRelative(-1.44f, 0.0f, -2.8f, 0.56f, -3.77f, 1.53f);
                                path.lineTo(7.8f, 14.39f);
                                path.curveToRelative(-0.64f, 0.64f, -1.49f, 0.99f, -2.4f, 0.99f);
                                path.curveToRelative(-1.87f, 0.0f, -3.39f, -1.51f, -3.39f, -3.38f);
                                path.reflectiveCurveTo(3.53f, 8.62f, 5.4f, 8.62f);
                                path.curveToRelative(0.91f, 0.0f, 1.76f, 0.35f, 2.44f, 1.03f);
                                path.lineToRelative(1.13f, 1.0f);
                                path.lineToRelative(1.51f, -1.34f);
                                path.lineTo(9.22f, 8.2f);
                                path.curveTo(8.2f, 7.18f, 6.84f, 6.62f, 5.4f, 6.62f);
                                path.curveTo(2.42f, 6.62f, 0.0f, 9.04f, 0.0f, 12.0f);
                                path.reflectiveCurveToRelative(2.42f, 5.38f, 5.4f, 5.38f);
                                path.curveToRelative(1.44f, 0.0f, 2.8f, -0.56f, 3.77f, -1.53f);
                                path.lineToRelative(7.03f, -6.24f);
                                path.curveToRelative(0.64f, -0.64f, 1.49f, -0.99f, 2.4f, -0.99f);
                                path.curveToRelative(1.87f, 0.0f, 3.39f, 1.51f, 3.39f, 3.38f);
                                path.reflectiveCurveToRelative(-1.52f, 3.38f, -3.39f, 3.38f);
                                path.curveToRelative(-0.9f, 0.0f, -1.76f, -0.35f, -2.44f, -1.03f);
                                path.lineToRelative(-1.14f, -1.01f);
                                path.lineToRelative(-1.51f, 1.34f);
                                path.lineToRelative(1.27f, 1.12f);
                                path.curveToRelative(1.02f, 1.01f, 2.37f, 1.57f, 3.82f, 1.57f);
                                path.curveToRelative(2.98f, 0.0f, 5.4f, -2.41f, 5.4f, -5.38f);
                                path.reflectiveCurveToRelative(-2.42f, -5.37f, -5.4f, -5.37f);
                                path.close();
                                IconVectorBuilder.addPath(builder, path.nodes, fill);
                                ImageVector built = builder.build();
                                // Storing the built vector in the static field lets later calls
                                // reuse it instead of rebuilding the path.
                                AnimationSpecs.allInclusiveIcon = built;
                                icon = built;
                            } else {
                                icon = cached;
                            }
                            IconComponent.draw(icon, null, null, 0L, groupComposer, 48, 12);
                            groupComposer.endReplaceGroup(false);
                            break;
                        } else {
                            // Reached when the hash matches "all" but the text differs; the option
                            // value is reported with the message prefix and nothing is drawn.
                            Errors.invalidValue(this.$option.first, "Invalid difficulty option: ");
                            return null;
                        }
                    case 3195115:
                        if (str.equals("hard")) {
                            IconComponent.draw(HardIcon.get(), null, null, 0L, groupComposer, 48, 12);
                            groupComposer.endReplaceGroup(false);
                            break;
                        } else {
                            Errors.invalidValue(this.$option.first, "Invalid difficulty option: ");
                            return null;
                        }
                    case -1897187073:
                        if (str.equals("starred")) {
                            IconComponent.draw(StarredIcon.get(), null, null, 0L, groupComposer, 48, 12);
                            groupComposer.endReplaceGroup(false);
                            break;
                        } else {
                            Errors.invalidValue(this.$option.first, "Invalid difficulty option: ");
                            return null;
                        }
                    default:
                        Errors.invalidValue(this.$option.first, "Invalid difficulty option: ");
                        return null;
                }
            } else {
                // Unselected options draw nothing but still emit an empty group.
                groupComposer.startReplaceGroup(-974747727);
                groupComposer.endReplaceGroup(false);
            }
        } else {
            groupComposer.skipToGroupEnd();
        }
        // Unit is returned on every path that finishes normally, whether the icon was drawn or the
        // body was skipped.
        return Unit.INSTANCE;
    }
}
