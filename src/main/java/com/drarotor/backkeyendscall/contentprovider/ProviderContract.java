package com.drarotor.backkeyendscall.contentprovider;

/**
 * Contract class for interacting with {@link BackContentProvider}.
 */
public final class ProviderContract
{

    // Authority is the identifier for the ContentProvider.
    public static final String AUTHORITY = "com.drarotor.backkeyendscall.contentprovider.BackContentProvider";

}
