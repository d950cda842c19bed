/*
 * Lets callers register names against Android string resource ids through a builder, then hands
 * every lookup to the map-backed resolver that builder produces.
 */
package dev.lanmerel.adapters.material3

import android.content.Context

import androidx.annotation.StringRes

import dev.lanmerel.runtime.compose.KBCStringResolver
import dev.lanmerel.runtime.compose.MapBackedKBCStringResolver

/**
 * Thin wrapper around [MapBackedKBCStringResolver] for the Material adapter.
 * Internally it owns one delegate resolver and forwards every lookup to it.
 */
class MaterialStringResolver private constructor(
    private val delegate: MapBackedKBCStringResolver,
) : KBCStringResolver by delegate {

    /**
     * Read from the delegate on each access rather than cached here.
     */
    val size: Int
        get() = delegate.size

    val registeredNames: Set<String>
        get() = delegate.registeredNames

    class Builder(context: Context) {

        /**
         * Registrations go straight into this backing builder, so this class keeps no entries of
         * its own.
         */
        private val backing = MapBackedKBCStringResolver.Builder(context)

        fun register(name: String, @StringRes resourceId: Int): Builder = apply {
            backing.register(name, resourceId)
        }

        fun registerAll(map: Map<String, Int>): Builder = apply {
            backing.registerAll(map)
        }

        /**
         * Because the constructor is private, this is the only way to create an instance.
         */
        fun build(): MaterialStringResolver = MaterialStringResolver(backing.build())
    }
}
