/* Stand-in for the SDK's repackaged Glide (com.kwad.sdk.glide): short names over the real Glide. */
package com.kwad.sdk.glide.load.resource.bitmap;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.i;

/** Center crop. */
public class g extends CenterCrop implements i {
}
