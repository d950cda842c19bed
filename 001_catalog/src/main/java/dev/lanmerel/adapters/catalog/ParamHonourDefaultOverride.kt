package dev.lanmerel.adapters.catalog

/**
 * Declarative override marking the default of a (composableFqName, paramName) pair as
 * honoured.
 *
 * ```
 * ParamHonourDefaultOverride(
 *     composableFqName = "androidx.compose.ui.text.SpanStyle",
 *     paramName        = "fontFamily",
 * )
 * ```
 */
public data class ParamHonourDefaultOverride(
    val composableFqName: String,
    val paramName: String,
)
