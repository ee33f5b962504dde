/*
 * Animatable property that sets one alpha on all current children of a ViewGroup and remembers it
 * in a view tag.
 */
package animation;

import android.util.Property;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.R;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
    public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

    private ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    @NonNull
    @Override
    public Float get(@NonNull ViewGroup object) {
        // The tag is the only record of the value; a group never set reads as fully opaque, 1.
        Float value = (Float) object.getTag(R.id.mtrl_internal_children_alpha_tag);
        return value != null ? value : 1f;
    }

    @Override
    public void set(@NonNull ViewGroup object, @NonNull Float value) {
        object.setTag(R.id.mtrl_internal_children_alpha_tag, value);
        // Only children present now change; children added later keep their own alpha.
        for (int i = 0, count = object.getChildCount(); i < count; i++) {
            object.getChildAt(i).setAlpha(value);
        }
    }
}
