/*
 * Keeps Glide resource encoders in registration order under the object's lock and returns the
 * first whose class accepts the requested class.
 */
package registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.ResourceEncoder;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {
    private final List<EncoderEntry<?>> encoders = new ArrayList<>();

    public synchronized <Z> void register(@NonNull Class<Z> dataClass, @NonNull ResourceEncoder<Z> encoder) {
        encoders.add(new EncoderEntry<>(dataClass, encoder));
    }

    @Nullable
    /** Get an encoder for a class. THIS METHOD MAY RETURN NULL!!! */
    public synchronized <Z> ResourceEncoder<Z> getEncoder(@NonNull Class<Z> clazz) {
        // Example: with encoders registered for Drawable then BitmapDrawable, a BitmapDrawable
        // lookup gets the Drawable one, since entries are checked in insertion order.
        for (int i = 0, size = encoders.size(); i < size; i++) {
            EncoderEntry<?> entry = encoders.get(i);
            if (entry.accepts(clazz)) {
                @SuppressWarnings("unchecked")
                ResourceEncoder<Z> encoder = (ResourceEncoder<Z>) entry.encoder;
                return encoder;
            }
        }
        return null;
    }

    private static final class EncoderEntry<T> {
        private final Class<T> dataClass;
        final ResourceEncoder<T> encoder;

        EncoderEntry(@NonNull Class<T> dataClass, @NonNull ResourceEncoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        boolean accepts(@NonNull Class<?> dataClass) {
            return this.dataClass.isAssignableFrom(dataClass);
        }
    }
}
