/*
 * Lock-guarded list of Glide encoders by data class; lookup returns the first registered encoder
 * whose class equals or is a supertype of the requested one.
 */
package registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Encoder;

import java.util.ArrayList;
import java.util.List;

public class ClassHandlerRegistry {
    private final List<ClassHandlerEntry<?>> handlers = new ArrayList<>();

    public synchronized <T> void register(@NonNull Class<T> dataClass, @NonNull Encoder<T> handler) {
        handlers.add(new ClassHandlerEntry<>(dataClass, handler));
    }

    @Nullable
    public synchronized <T> Encoder<T> getHandler(@NonNull Class<T> clazz) {
        // Registration order decides: with an Object encoder added before a String one, a String
        // lookup gets the Object encoder. No match returns null.
        for (ClassHandlerEntry<?> entry : handlers) {
            if (entry.accepts(clazz)) {
                return (Encoder<T>) entry.handler;
            }
        }
        return null;
    }

    private static final class ClassHandlerEntry<T> {
        private final Class<T> dataClass;
        final Encoder<T> handler;

        ClassHandlerEntry(@NonNull Class<T> dataClass, @NonNull Encoder<T> handler) {
            this.dataClass = dataClass;
            this.handler = handler;
        }

        boolean accepts(@NonNull Class<?> dataClass) {
            return this.dataClass.isAssignableFrom(dataClass);
        }
    }
}
