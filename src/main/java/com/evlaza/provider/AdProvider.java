package com.evlaza.provider;

/**
 * Marker interface for ad providers.
 */
public interface AdProvider {
}
