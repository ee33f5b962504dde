package animation;

import android.util.Property;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * ViewGroup has no children-alpha field, so the last value is kept in a view tag. Reading before
 * any set returns 1.
 */
public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
    public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

    private ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    @NonNull
    @Override
    public Float get(@NonNull ViewGroup object) {
        Float value = (Float) object.getTag(resids.Ids.childrenAlphaTag);
        return value != null ? value : 1f;
    }

    @Override
    public void set(@NonNull ViewGroup object, @NonNull Float value) {
        object.setTag(resids.Ids.childrenAlphaTag, value);
        // Only the current children are changed. Children added later keep their own alpha.
        for (int i = 0, count = object.getChildCount(); i < count; i++) {
            object.getChildAt(i).setAlpha(value);
        }
    }
}
