package dev.lanmerel.adapters.catalog

/**
 * Thrown by [AdapterCatalogCodec] for a catalog whose format or content version is newer than
 * the reader supports.
 */
class AdapterCatalogVersionException(message: String) : RuntimeException(message)
