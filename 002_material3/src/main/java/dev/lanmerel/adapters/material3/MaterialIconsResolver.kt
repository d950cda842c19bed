/*
 * Resolves fully qualified Material icon names to ImageVector objects by forwarding every
 * KBCImageVectorResolver call to a MapBackedKBCImageVectorResolver. The nested Builder's style
 * helpers turn a short icon name into a full key through prefixFor and then call register, so
 * every key reaches the backing builder by one path. The companion's prefixFor and canonicalFqName
 * produce exactly the keys those helpers store. Callers can therefore build a lookup name that
 * matches a registration. Instances exist only through Builder.build.
 */
@file:JvmName("MaterialIconsResolverKt")

package dev.lanmerel.adapters.material3

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector
import dev.lanmerel.runtime.compose.KBCImageVectorResolver
import dev.lanmerel.runtime.compose.MapBackedKBCImageVectorResolver

/**
 * [KBCImageVectorResolver] backed by a static `fqName → ImageVector` map.
 *
 * Names follow `androidx.compose.material.icons.(filled|rounded|outlined|sharp|
 * twotone|automirrored…).<Name>`; the `register<Style>` helpers of the
 * [Builder] build that prefix. Any other fq-name can be registered directly
 * via [Builder.register].
 */
public class MaterialIconsResolver private constructor(
    private val delegate: MapBackedKBCImageVectorResolver,
) : KBCImageVectorResolver by delegate {

    public val size: Int get() = delegate.size

    /**
     * The keys here are the full names built by the style helpers, not the short names passed to
     * them.
     */
    public val registeredFqNames: Set<String> get() = delegate.registeredFqNames

    /**
     * Each entry carries the package segment placed between the icons root package and the icon
     * name. The auto-mirrored styles use a dotted two-level segment, so their keys have one extra
     * package level.
     */
    public enum class IconStyle(public val packageSegment: String) {
        Filled("filled"),
        Rounded("rounded"),
        Outlined("outlined"),
        Sharp("sharp"),
        TwoTone("twotone"),
        /**
         * Example: registerAutoMirroredFilled("ArrowBack", v) stores the key
         * androidx.compose.material.icons.automirrored.filled.ArrowBack.
         */
        AutoMirroredFilled("automirrored.filled"),
        AutoMirroredRounded("automirrored.rounded"),
        AutoMirroredOutlined("automirrored.outlined"),
        AutoMirroredSharp("automirrored.sharp"),
        AutoMirroredTwoTone("automirrored.twotone");
    }

    public class Builder {
        /**
         * register and every style helper feed this one backing builder, so the same full name
         * reaches it under the same key whichever helper was used.
         */
        private val backing = MapBackedKBCImageVectorResolver.Builder()

        /** Explicit override: any fq-name → vector. */
        public fun register(fqName: String, vector: ImageVector): Builder = apply {
            // fqName is not checked here, so any string, whether a Material name or not, becomes a
            // key.
            backing.register(fqName, vector)
        }

        /** Registers [vector] as the filled-style Material icon [name]. */
        public fun registerFilled(name: String, vector: ImageVector): Builder =
            register(prefixFor(IconStyle.Filled) + name, vector)

        /** @see registerFilled */
        public fun registerRounded(name: String, vector: ImageVector): Builder =
            register(prefixFor(IconStyle.Rounded) + name, vector)

        /** @see registerFilled */
        public fun registerOutlined(name: String, vector: ImageVector): Builder =
            register(prefixFor(IconStyle.Outlined) + name, vector)

        /** @see registerFilled */
        public fun registerSharp(name: String, vector: ImageVector): Builder =
            register(prefixFor(IconStyle.Sharp) + name, vector)

        /** @see registerFilled */
        public fun registerTwoTone(name: String, vector: ImageVector): Builder =
            register(prefixFor(IconStyle.TwoTone) + name, vector)

        /** @see registerFilled */
        public fun registerAutoMirroredFilled(name: String, vector: ImageVector): Builder =
            register(prefixFor(IconStyle.AutoMirroredFilled) + name, vector)

        /** @see registerAutoMirroredFilled */
        public fun registerAutoMirroredRounded(name: String, vector: ImageVector): Builder =
            register(prefixFor(IconStyle.AutoMirroredRounded) + name, vector)

        /** @see registerAutoMirroredFilled */
        public fun registerAutoMirroredOutlined(name: String, vector: ImageVector): Builder =
            register(prefixFor(IconStyle.AutoMirroredOutlined) + name, vector)

        /** @see registerAutoMirroredFilled */
        public fun registerAutoMirroredSharp(name: String, vector: ImageVector): Builder =
            register(prefixFor(IconStyle.AutoMirroredSharp) + name, vector)

        /** @see registerAutoMirroredFilled */
        public fun registerAutoMirroredTwoTone(name: String, vector: ImageVector): Builder =
            register(prefixFor(IconStyle.AutoMirroredTwoTone) + name, vector)

        public fun build(): MaterialIconsResolver = MaterialIconsResolver(backing.build())
    }

    /**
     * Example: prefixFor(IconStyle.Filled) gives androidx.compose.material.icons.filled., and
     * canonicalFqName(IconStyle.AutoMirroredOutlined, "Help") gives
     * androidx.compose.material.icons.automirrored.outlined.Help. The name is appended unchanged,
     * so an empty name yields a key ending in a dot.
     */
    public companion object {
        /** Root package of the Material icon fq-names. */
        private const val ICONS_PACKAGE = "androidx.compose.material.icons"

        /** Compose the canonical fq-name prefix for an [IconStyle]. */
        public fun prefixFor(style: IconStyle): String =
            "$ICONS_PACKAGE.${style.packageSegment}."

        /**
         * Compose the canonical fq-name for [style] followed by the icon's
         * [name].
         */
        public fun canonicalFqName(style: IconStyle, name: String): String =
            "${prefixFor(style)}$name"

        /**
         * Convenience accessor for the static Material [Icons] namespace.
         * Apps can reference this when building their resolver:
         *
         * ```kotlin
         * materialIconsResolver { registerFilled("AddBox", Icons.Filled.AddBox) }
         * ```
         */
        public val composeIcons: Icons get() = Icons
    }
}

/**
 * Creates a MaterialIconsResolver by applying block to a new Builder, then building.
 */
public inline fun materialIconsResolver(block: MaterialIconsResolver.Builder.() -> Unit): MaterialIconsResolver =
    MaterialIconsResolver.Builder().apply(block).build()
