/*
 * Groups Glide resource decoders under string keys and answers which decoders, or which output
 * classes, can turn a given data class into a given resource class. keys holds the priority order
 * and transformersByKey the entries; lookups walk keys in that order, so reorderKeys changes
 * result priority. Every public method locks on the registry.
 */
package registry;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransformerRegistry {
    private final List<String> keys = new ArrayList<>();
    private final Map<String, List<TransformEntry<?, ?>>> transformersByKey = new HashMap<>();

    /**
     * Creates the key's list on first use and appends the key at the end of the order.
     */
    @NonNull
    private synchronized List<TransformEntry<?, ?>> listFor(@NonNull String key) {
        // Add key to keys list if it doesn't exist
        if (!keys.contains(key)) {
            keys.add(key);
        }
        // Get existing list or create new one
        List<TransformEntry<?, ?>> entries = transformersByKey.get(key);
        if (entries == null) {
            entries = new ArrayList<>();
            transformersByKey.put(key, entries);
        }
        return entries;
    }

    public synchronized <T, R> void register(
            @NonNull String key,
            @NonNull ResourceDecoder<T, R> transform,
            @NonNull Class<T> dataClass, @NonNull Class<R> resourceClass
    ) {
        listFor(key).add(new TransformEntry<>(dataClass, resourceClass, transform));
    }

    @NonNull
    public synchronized <T, R> List<ResourceDecoder<T, R>> getTransformers(
            @NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        List<ResourceDecoder<T, R>> result = new ArrayList<>();
        // Iteration follows keys, not the map, so results come in key priority, then registration
        // order within a key.
        for (String key : keys) {
            List<TransformEntry<?, ?>> entries = transformersByKey.get(key);
            // reorderKeys can add keys with no entries yet; those are skipped.
            if (entries == null) continue;
            for (TransformEntry<?, ?> entry : entries) {
                if (entry.matches(dataClass, resourceClass)) {
                    result.add(((TransformEntry<T, R>) entry).transformer);
                }
            }
        }
        return result;
    }

    @NonNull
    public synchronized <T, R> List<Class<R>> getOutputClasses(
            @NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        List<Class<R>> result = new ArrayList<>();
        for (String key : keys) {
            List<TransformEntry<?, ?>> entries = transformersByKey.get(key);
            if (entries == null) continue;
            for (TransformEntry<?, ?> entry : entries) {
                if (entry.matches(dataClass, resourceClass)) {
                    Class<R> outputClass = ((TransformEntry<T, R>) entry).resourceClass;
                    // Each output class appears once even when several decoders produce it.
                    if (!result.contains(outputClass)) {
                        result.add(outputClass);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Keys in newOrder come first as given, then unnamed old keys in their previous order: old [a,
     * b, c] with newOrder [c, x] gives [c, x, a, b].
     */
    public synchronized void reorderKeys(@NonNull List<String> newOrder) {
        List<String> oldOrder = new ArrayList<>(keys);

        keys.clear();
        for (String key : newOrder) {
            keys.add(key);
        }

        for (String oldKey : oldOrder) {
            if (!newOrder.contains(oldKey)) {
                keys.add(oldKey);
            }
        }
    }

    private static class TransformEntry<T, R> {
        private final Class<T> dataClass;
        final Class<R> resourceClass;
        final ResourceDecoder<T, R> transformer;

        public TransformEntry(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass, ResourceDecoder<T, R> transformer) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.transformer = transformer;
        }

        /**
         * Data side: the registered class must accept the requested one. Resource side is
         * reversed: the registered output must fit the requested class, so an (InputStream,
         * BitmapDrawable) entry matches (FileInputStream, Drawable).
         */
        public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
            return this.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }
}
