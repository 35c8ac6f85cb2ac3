package com.kwad.sdk.contentalliance.profile.home;

/**
 * The author whose profile is opened, and the scene it is opened from.
 */
public class ProfileHomeParam {
    /**
     * Passed on unchanged as the scene the profile is opened from.
     */
    public int mEntryScene;
    public String mAuthorId;
    public String mAuthorIcon;
    public String mAuthorName;
}
