/*
 * Checks two composer rules under Robolectric. A value made by Remember.remember inside composed
 * content is kept when that content runs again. Writing a MutableState the content read makes it
 * run again, so the shown text follows the new value. The content lambda logs every remember
 * result, so the number of entries shows how often the content ran.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The composer's rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ComposerTest {
    @Test
    public void rememberedValueSurvivesAndStateChangeRerunsItsReader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MutableState title = Remember.mutableStateOf("one");
        List<Object> remembered = new ArrayList<>();
        Composition composition = ComposeContent.setContent(activity, (composer, changed) -> {
            Composer c = (Composer) composer;
            remembered.add(Remember.remember(c, Object::new));
            TextComposables.Text((String) title.getValue(), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c, 0, 0, 0);
            return null;
        });

        title.setValue("two");
        // Draining the main looper's queued work lets the state change reach the content before
        // the asserts run.
        shadowOf(Looper.getMainLooper()).idle();

        // Two entries: one from the first composition and one from the rerun; without the rerun
        // there would be one, and the text would still read one.
        assertEquals(2, remembered.size());
        assertSame(remembered.get(0), remembered.get(1));
        assertEquals("two", ((TextView) ((ViewGroup) composition.root).getChildAt(0)).getText().toString());
    }
}
