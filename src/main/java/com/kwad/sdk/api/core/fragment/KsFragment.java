package com.kwad.sdk.api.core.fragment;

import android.support.v4.app.Fragment;

/**
 * The fragment every page of the content SDK is.
 */
public class KsFragment extends Fragment {
}
