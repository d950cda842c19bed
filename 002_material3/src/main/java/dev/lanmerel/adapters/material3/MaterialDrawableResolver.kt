/*
 * Maps names to Android drawable resource ids by forwarding every KBCDrawableResolver call to a
 * MapBackedKBCDrawableResolver. The nested Builder collects registrations in its own backing
 * builder, one at a time or as a whole map. build wraps what that builder produces, and it is the
 * only way to construct an instance. size and registeredNames read through to that delegate.
 */
@file:JvmName("MaterialDrawableResolverKt")

package dev.lanmerel.adapters.material3

import androidx.annotation.DrawableRes
import dev.lanmerel.runtime.compose.KBCDrawableResolver
import dev.lanmerel.runtime.compose.MapBackedKBCDrawableResolver

/**
 * [KBCDrawableResolver] backed by a static `name → @DrawableRes` map.
 *
 * Apps register names → drawable resource ids:
 * ```kotlin
 * val resolver = materialDrawableResolver {
 *     register("ic_logo",    R.drawable.ic_logo)
 *     register("ic_avatar",  R.drawable.ic_avatar)
 *     register("bg_card",    R.drawable.bg_card)
 * }
 * ```
 *
 * Thin wrapper over [MapBackedKBCDrawableResolver]; same builder shape.
 */
public class MaterialDrawableResolver private constructor(
    private val delegate: MapBackedKBCDrawableResolver,
) : KBCDrawableResolver by delegate {

    public val size: Int get() = delegate.size

    public val registeredNames: Set<String> get() = delegate.registeredNames

    public class Builder {
        private val backing = MapBackedKBCDrawableResolver.Builder()

        public fun register(name: String, @DrawableRes resourceId: Int): Builder = apply {
            backing.register(name, resourceId)
        }
        public fun registerAll(map: Map<String, Int>): Builder = apply {
            backing.registerAll(map)
        }
        public fun build(): MaterialDrawableResolver = MaterialDrawableResolver(backing.build())
    }
}

/**
 * Builds a MaterialDrawableResolver by running block on a fresh Builder, then calling build.
 */
public inline fun materialDrawableResolver(block: MaterialDrawableResolver.Builder.() -> Unit): MaterialDrawableResolver =
    MaterialDrawableResolver.Builder().apply(block).build()
