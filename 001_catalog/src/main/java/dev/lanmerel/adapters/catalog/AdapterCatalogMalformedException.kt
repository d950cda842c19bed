package dev.lanmerel.adapters.catalog

/**
 * Thrown by [AdapterCatalogCodec] for bytes that are not a well-formed catalog: wrong magic,
 * truncated stream or an unknown discriminator.
 */
class AdapterCatalogMalformedException(
    message: String,
    cause: Throwable? = null,
) : RuntimeException(message, cause)
