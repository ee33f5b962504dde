/*
 * Plays animators together, led by a no-op animator as long as the latest-ending one.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AnimatorUtils {
    public static void playTogetherPadded(@NonNull AnimatorSet animatorSet, @NonNull List<Animator> list) {
        // Longest delay plus duration: (100, 200) and (0, 250) give 300. The padding goes into the
        // caller's list, which must be mutable and grows by one.
        long maxDuration = 0;
        for(int i = 0, size = list.size(); i < size; i++) {
            Animator animator = list.get(i);
            maxDuration = Math.max(maxDuration, animator.getStartDelay() + animator.getDuration());
        }

        Animator empty = ValueAnimator.ofInt(0,0);
        empty.setDuration(maxDuration);
        list.add(0, empty);
        
        animatorSet.playTogether(list);
    }
}
