// Stand-in for the Google Mobile Ads SDK's MediationExtrasReceiver: the marker of the adapter
// classes that AdRequest.Builder.addNetworkExtrasBundle takes.
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
