/*
 * Resolves color names to Compose colors by forwarding every KBCColorResolver call to a
 * MapBackedKBCColorResolver. The only way to get an instance is Builder.build, so every name is
 * registered before the resolver exists. size and registeredNames read straight through to the
 * delegate.
 */
@file:JvmName("MaterialColorResolverKt")

package dev.lanmerel.adapters.material3

import androidx.compose.ui.graphics.Color
import dev.lanmerel.runtime.compose.KBCColorResolver
import dev.lanmerel.runtime.compose.MapBackedKBCColorResolver

/**
 * [KBCColorResolver] backed by a static `name → () -> Color` map.
 *
 * Thin wrapper over [MapBackedKBCColorResolver].
 */
public class MaterialColorResolver private constructor(
    private val delegate: MapBackedKBCColorResolver,
) : KBCColorResolver by delegate {

    /** Number of registered color names. */
    public val size: Int get() = delegate.size

    /** Set of registered color names. */
    public val registeredNames: Set<String> get() = delegate.registeredNames

    public class Builder {
        private val backing = MapBackedKBCColorResolver.Builder()

        /**
         * The provider lambda is handed on without being invoked, so registering a color produces
         * no Color value at this point.
         */
        public fun register(name: String, provider: () -> Color): Builder = apply {
            backing.register(name, provider)
        }

        public fun build(): MaterialColorResolver = MaterialColorResolver(backing.build())
    }
}

/** DSL helper. See [MaterialColorResolver] for usage. */
public inline fun materialColorResolver(block: MaterialColorResolver.Builder.() -> Unit): MaterialColorResolver =
    MaterialColorResolver.Builder().apply(block).build()
