// Stand-in for the Google Mobile Ads SDK's AdMobAdapter: only the key class under which the code
// adds its network extras (the collapsible banner extra) to an AdRequest.
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public final class AdMobAdapter implements MediationExtrasReceiver {
}
