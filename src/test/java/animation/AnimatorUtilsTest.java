/*
 * Checks that AnimatorUtils.playTogetherPadded adds one filler animator to the set. The filler
 * lasts as long as the longest child, counting that child's start delay, so the whole set takes
 * that long.
 */
package animation;

import static org.junit.Assert.assertEquals;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimatorUtilsTest {

    @Test
    public void fillerSpansTheLongestChildIncludingItsStartDelay() {
        Animator delayed = ValueAnimator.ofInt(0, 1).setDuration(400);
        delayed.setStartDelay(300);
        Animator longer = ValueAnimator.ofInt(0, 1).setDuration(500);
        // Copied into an ArrayList because the helper puts the filler into this list; the
        // fixed-size list from Arrays.asList would not accept it.
        List<Animator> children = new ArrayList<>(Arrays.asList(delayed, longer));
        AnimatorSet set = new AnimatorSet();

        AnimatorUtils.playTogetherPadded(set, children);

        assertEquals(3, set.getChildAnimations().size());
        // The filler is now first in the list. Its 700 is max(300 + 400, 500): the delayed child
        // ends later than the longer one.
        assertEquals(700, children.get(0).getDuration());
        assertEquals(700, set.getTotalDuration());
    }
}
