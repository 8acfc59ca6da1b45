/*
 * Fragment that inflates a banner layout, loads an ad request built by AdsManager into its ad view
 * once the activity exists, and passes the pause, resume and destroy lifecycle calls on to that
 * view.
 */
package chess.dama.checkers.ads;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chess.dama.checkers.R;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class AdsBannerFragment extends Fragment {

	private PublisherAdView adView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.ads_banner_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// getView is non-null only if onCreateView returned a view. The lookup and the request run
    	// here, after the activity is created, because buildRequest reads its keyword string
    	// through the activity passed as context.
    	if(getView() != null) {
    		adView = getView().findViewById(R.id.adView);
    		PublisherAdRequest adRequest = AdsManager.buildRequest(getActivity());
        	adView.loadAd(adRequest);
		}
    }
    
    @Override
    public void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }
	
	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}
}
