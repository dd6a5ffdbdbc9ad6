package com.cybevik.ads.mobileads;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

/**
 * Builds the ad config URL of a unit, carrying its keywords and location when they are given.
 */
public class UrlBuilder
{
    private String mAdUnitId;
    private String mKeywords;
    private Location mLocation;

    /**
     * The URL carries nothing from the context or the storage permission.
     */
    public UrlBuilder(Context context, boolean hasStoragePermission)
    {
    }

    public UrlBuilder withAdUnitId(String adUnitId)
    {
        mAdUnitId = adUnitId;
        return this;
    }

    public UrlBuilder withKeywords(String keywords)
    {
        mKeywords = keywords;
        return this;
    }

    public UrlBuilder withLocation(Location location)
    {
        mLocation = location;
        return this;
    }

    public String generateUrlString(String host)
    {
        Uri.Builder builder = new Uri.Builder().scheme("http").authority(host).path("config")
                .appendQueryParameter("id", mAdUnitId);
        if (mKeywords != null)
        {
            builder.appendQueryParameter("q", mKeywords);
        }
        if (mLocation != null)
        {
            builder.appendQueryParameter("ll", mLocation.getLatitude() + "," + mLocation.getLongitude());
        }
        return builder.build().toString();
    }
}
